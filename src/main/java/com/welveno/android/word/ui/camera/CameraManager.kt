/*
 * Runs a CameraX camera with preview and still capture for the scan screen. openCamera waits for
 * the ProcessCameraProvider, then binds a preview and a capture use case to the activity's
 * lifecycle; toggleCamera rebinds with the other lens, and the flash and brightness calls adjust
 * what is bound. takePhoto needs a bound capture and hands an upright bitmap, plus a target file
 * from getCameraImagePath, to the callback, or a message on failure. After releaseCamera,
 * takePhoto only reports failure and setBrightness returns at once.
 */
package com.welveno.android.word.ui.camera

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Matrix
import android.util.Log
import androidx.camera.core.Camera
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageCaptureException
import androidx.camera.core.ImageProxy
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import com.welveno.android.word.extensions.getCameraImagePath
import java.io.File

/**
 * The scan camera on CameraX: preview and capture bound to the capture screen's lifecycle.
 * A captured photo goes to the callback with the folder it is to be saved in.
 */
class CameraManager(private val context: Context) {

    private var callback: CameraInterface? = null
    private var cameraProvider: ProcessCameraProvider? = null
    private var camera: Camera? = null
    private var imageCapture: ImageCapture? = null
    private var surfaceProvider: Preview.SurfaceProvider? = null
    /**
     * Lens and flash mode are kept here rather than in the use cases, so each rebinding starts
     * with the current choices.
     */
    private var lensFacing = CameraSelector.LENS_FACING_BACK
    private var flashMode = ImageCapture.FLASH_MODE_OFF

    fun setCallback(callback: CameraInterface) {
        this.callback = callback
    }

    fun openCamera(activity: FragmentActivity, surfaceProvider: Preview.SurfaceProvider) {
        this.surfaceProvider = surfaceProvider
        // The provider becomes ready asynchronously, and binding happens in the listener on the
        // main thread; takePhoto before then reports that the camera is not open.
        val future = ProcessCameraProvider.getInstance(activity)
        future.addListener({
            try {
                cameraProvider = future.get()
                bindCamera(activity)
            } catch (e: Exception) {
                Log.e(TAG, "openCamera failed", e)
            }
        }, ContextCompat.getMainExecutor(activity))
    }

    private fun bindCamera(activity: FragmentActivity) {
        val provider = cameraProvider ?: return
        val preview = Preview.Builder().build().also { it.setSurfaceProvider(surfaceProvider) }
        val capture = ImageCapture.Builder()
            .setCaptureMode(ImageCapture.CAPTURE_MODE_MINIMIZE_LATENCY)
            .setFlashMode(flashMode)
            .build()
        val selector = CameraSelector.Builder().requireLensFacing(lensFacing).build()
        // Unbinding first leaves only this preview and capture bound, so a lens switch replaces
        // the old pair.
        provider.unbindAll()
        camera = provider.bindToLifecycle(activity, selector, preview, capture)
        imageCapture = capture
    }

    fun takePhoto() {
        val capture = imageCapture
        if (capture == null) {
            callback?.onPhotoFailure("camera is not open")
            return
        }
        capture.takePicture(
            ContextCompat.getMainExecutor(context),
            object : ImageCapture.OnImageCapturedCallback() {
                override fun onCaptureSuccess(image: ImageProxy) {
                    // use closes the ImageProxy once the bitmap is made; a frame reported at 90
                    // degrees gives a bitmap turned 90 degrees, with width and height swapped.
                    val bitmap = image.use { it.toBitmap().rotate(it.imageInfo.rotationDegrees) }
                    callback?.onOriginPhoto(bitmap, File(context.getCameraImagePath()))
                }

                override fun onError(exception: ImageCaptureException) {
                    callback?.onPhotoFailure(exception.message.toString())
                }
            })
    }

    /**
     * Moves the flash to its next mode (off, auto, on, off ...) and returns it.
     */
    fun getNextFlashMode(activity: FragmentActivity): Int {
        flashMode = when (flashMode) {
            ImageCapture.FLASH_MODE_OFF -> ImageCapture.FLASH_MODE_AUTO
            ImageCapture.FLASH_MODE_AUTO -> ImageCapture.FLASH_MODE_ON
            else -> ImageCapture.FLASH_MODE_OFF
        }
        // Applies the new mode to the bound capture at once; bindCamera also reads flashMode, so a
        // later rebinding keeps it.
        imageCapture?.flashMode = flashMode
        return flashMode
    }

    /**
     * @param progress 0..100 over the camera's exposure range; 50 is its middle
     */
    fun setBrightness(progress: Int) {
        val camera = camera ?: return
        val range = camera.cameraInfo.exposureState.exposureCompensationRange
        // Equal bounds mean the camera offers no exposure steps to choose from.
        if (range.lower == range.upper) return
        // Maps progress linearly in integer arithmetic. A range of -12..12 at progress 50 gives
        // -12 + 24*50/100 = 0, and a range of -2..2 at progress 30 gives -2 + 120/100 = -1.
        camera.cameraControl.setExposureCompensationIndex(
            range.lower + (range.upper - range.lower) * progress / 100
        )
    }

    fun toggleCamera(activity: FragmentActivity) {
        lensFacing = if (lensFacing == CameraSelector.LENS_FACING_BACK) {
            CameraSelector.LENS_FACING_FRONT
        } else {
            CameraSelector.LENS_FACING_BACK
        }
        try {
            bindCamera(activity)
        } catch (e: Exception) {
            Log.e(TAG, "toggleCamera failed", e)
        }
    }

    fun releaseCamera() {
        cameraProvider?.unbindAll()
        camera = null
        imageCapture = null
    }

    private fun Bitmap.rotate(degrees: Int): Bitmap {
        // Zero degrees returns the same bitmap without making a copy.
        if (degrees == 0) return this
        val matrix = Matrix().apply { postRotate(degrees.toFloat()) }
        return Bitmap.createBitmap(this, 0, 0, width, height, matrix, true)
    }

    companion object {
        private const val TAG = "CameraManager"
    }
}
