package com.welveno.android.word.ui.file

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope
import com.welveno.android.word.databinding.FragmentPreviewBinding
import com.welveno.android.word.dialog.LoadingImportDialog
import com.welveno.android.word.event.CropImageEvent
import com.welveno.android.word.event.RotateImageEvent
import com.welveno.android.word.extensions.gone
import com.welveno.android.word.extensions.toast
import com.welveno.android.word.extensions.visible
import com.welveno.android.word.ui.BaseFragment
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class PreviewFragment : BaseFragment<FragmentPreviewBinding>() {

    var imagePath: String = ""
    var loadingDialog: LoadingImportDialog? = null

    companion object {
        const val IMAGE_PATH = "IMAGE_PATH"

        /**
         * The path travels in the arguments so initView can read it back after the fragment is
         * recreated.
         */
        fun launch(imagePath: String): PreviewFragment {
            return PreviewFragment().apply {
                val bundle = Bundle().apply {
                    putString(IMAGE_PATH, imagePath)
                }
                arguments = bundle
            }
        }
    }

    override fun getContentViewBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentPreviewBinding {
        return FragmentPreviewBinding.inflate(layoutInflater)
    }

    override fun lazyLoad() {

    }

    /**
     * Returning true registers this fragment for the two image events handled below.
     */
    override fun regEvent(): Boolean {
        return true
    }

    override fun initView() {
        super.initView()
        // A missing argument becomes an empty path, and showCoverByNeed then does nothing.
        imagePath = arguments?.getString(IMAGE_PATH).orEmpty()

        showCoverByNeed()
    }

    /**
     * 图像旋转并保存的函数
     */
    fun rotateImageAndSave(path: String, outputPath: String) {
        // A single dialog is reused if a rotation is already running; it is cleared only after the
        // work finishes or the fragment is destroyed.
        if (loadingDialog == null) {
            loadingDialog = LoadingImportDialog(requireContext())
        }
        loadingDialog?.show()
        lifecycleScope.launch(Dispatchers.IO) {
            // 异步解码图像
            val options = BitmapFactory.Options().apply {
                inPreferredConfig = Bitmap.Config.ARGB_8888
            }
            // 以 ARGB_8888 格式解码图像，设定图像的质量
            val inputBitmap = BitmapFactory.decodeFile(path, options)

            if (inputBitmap != null) {
                // 创建一个新的旋转结果位图对象
                val rotatedBitmap: Bitmap

                // 创建旋转矩阵
                val matrix = Matrix()
                matrix.postRotate(90f) // 设置旋转角度

                // 应用旋转矩阵
                rotatedBitmap = Bitmap.createBitmap(
                    inputBitmap,
                    0, 0, inputBitmap.width, inputBitmap.height,
                    matrix,
                    true
                )

                // 释放原始位图资源
                inputBitmap.recycle()
                // Written beside the page and moved over it only when complete, so a failed write
                // leaves the original page in place.
                val tempFile = File("$outputPath.tmp")
                var saved = false
                try {
                    // 打开文件输出流以写入旋转后的图像
                    val outputStream = FileOutputStream(tempFile)

                    // 使用 JPEG 格式压缩旋转后的位图并写入到输出流
                    saved = rotatedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream)

                    // 关闭输出流
                    outputStream.flush()
                    outputStream.close()
                    saved = saved && tempFile.renameTo(File(outputPath))

                } catch (e: IOException) {
                    e.printStackTrace()
                } finally {
                    rotatedBitmap.recycle()
                    if (!saved) tempFile.delete()
                    // Runs on the main thread whether or not the write failed, so the preview is
                    // redecoded from disk and the dialog always closes; a failed write is told.
                    withContext(Dispatchers.Main) {
                        if (!saved) toast("旋转失败")
                        showCoverByNeed()
                        loadingDialog?.dismiss()
                        loadingDialog = null
                    }

                }
            } else {
                // Decoding failed, so nothing is written; only the dialog is closed.
                withContext(Dispatchers.Main) {
                    loadingDialog?.dismiss()
                    loadingDialog = null
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRotateImageEvent(event: RotateImageEvent) {

        if (event.filePath == imagePath) {
            // 调用函数进行图像旋转和保存
            rotateImageAndSave(event.filePath, event.filePath)

        }
    }

    var needCropBitmap: Boolean = false

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCropImageEvent(event: CropImageEvent) {

        if (event.filePath == imagePath) {
            // Each crop event toggles between the crop view and the plain cover; a second event
            // turns cropping off again.
            needCropBitmap = !needCropBitmap

            showCoverByNeed()

        }
    }

    /**
     * 根据是否需要裁剪图片来显示封面或裁剪后的图片
     */
    fun showCoverByNeed() {

        // The height is scaled to keep the image's aspect ratio at the view's set width, e.g. a
        // 1000x2000 file in a 540-wide view gives height 1080. This assumes a fixed pixel width; a
        // match-constraint or wrap width (0 or negative) would give a zero or negative height. A
        // file that does not decode leaves the view as it is.
        if (imagePath.isNotEmpty()) {
            val bitmap = BitmapFactory.decodeFile(imagePath) ?: return
            if (needCropBitmap) {
                val rawLayoutParams = binding.ivCropImage.layoutParams as ConstraintLayout.LayoutParams
                rawLayoutParams.height =
                    (bitmap.height * rawLayoutParams.width / bitmap.width)
                binding.ivCropImage.layoutParams = rawLayoutParams

                binding.ivCropImage.setImageBitmap(bitmap)

                binding.ivCropImage.visible()
                binding.ivCover.gone()
            } else {
                val rawLayoutParams = binding.ivCover.layoutParams as ConstraintLayout.LayoutParams

                rawLayoutParams.height =
                    (bitmap.height * rawLayoutParams.width / bitmap.width)
                binding.ivCover.layoutParams = rawLayoutParams

                binding.ivCover.setImageBitmap(bitmap)

                binding.ivCover.visible()
                binding.ivCropImage.gone()
            }
        }
    }

    /**
     * Returns the same path in both modes; when cropping is on, the file at that path is first
     * replaced with the cropped region as JPEG at quality 100 (left as it was if the write fails).
     */
    fun getCropBitmap(): String {
        if (needCropBitmap) {
            // 从裁剪控件获取 Bitmap
            val croppedBitmap = binding.ivCropImage.getCroppedImage()
            // As in rotateImageAndSave: only a complete file replaces the page.
            val tempFile = File("$imagePath.tmp")
            try {
                // 打开文件输出流以写入裁剪后的图像
                val outputStream = FileOutputStream(tempFile)

                // 使用 JPEG 格式压缩裁剪后的位图并写入到输出流
                val saved = croppedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream)

                // 关闭输出流
                outputStream.flush()
                outputStream.close()
                if (saved) tempFile.renameTo(File(imagePath))

            } catch (e: IOException) {
                e.printStackTrace()
            } finally {
                croppedBitmap.recycle()
                tempFile.delete()
            }

        }
        return imagePath
    }

    override fun onDestroy() {
        super.onDestroy()
        loadingDialog?.dismiss()
        loadingDialog = null
    }
}
