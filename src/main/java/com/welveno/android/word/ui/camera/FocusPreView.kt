/*
 * Hosts a camera preview with a tap-to-focus overlay: a tap on the preview or on the open focus
 * menu places the focus marker there, anchors a brightness seek bar beside it, shows the menu and
 * starts the marker's focus animation. Both touch listeners share one pair of press coordinates.
 * Seek bar changes, including the reset to 50 on each placement, go to the registered
 * FocusMenuInterface.
 */
package com.welveno.android.word.ui.camera

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.ViewConfiguration
import android.widget.FrameLayout
import android.widget.SeekBar

import androidx.camera.core.Preview
import androidx.constraintlayout.widget.ConstraintLayout

import com.welveno.android.word.databinding.LayoutFocusPreviewBinding
import com.welveno.android.word.extensions.gone
import com.welveno.android.word.extensions.visible
import com.welveno.android.word.utils.checkCameraPermission

import kotlin.math.abs

@SuppressLint("ClickableViewAccessibility")
class FocusPreView
@JvmOverloads
constructor(context: Context, attrs: AttributeSet) : FrameLayout(context, attrs) {

    // Stays null until setFocusMenuInterface is called; every callback goes through a safe call,
    // so events before then are dropped.
    private var interfaceImpl: FocusMenuInterface? = null

    lateinit var binding: LayoutFocusPreviewBinding

    interface FocusMenuInterface : CommonMenuInterface {

        /**
         * 亮度调节
         */
        fun onBrightnessChanged(progress: Int)
    }

    init {
        binding = LayoutFocusPreviewBinding.inflate(context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater,
            this,
            true)

        var x: Float = 0f
        var y: Float = 0f
        // A release that moves this many pixels or more from the press on either axis counts as a
        // drag, not a tap.
        val touchSlop: Int = ViewConfiguration.get(context).scaledTouchSlop
        binding.preview.setOnTouchListener { _, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    x = event.x
                    y = event.y
                }
                MotionEvent.ACTION_UP -> {
                    val deltaX = abs(event.x - x)
                    val deltaY = abs(event.y - y)
                    if (deltaX < touchSlop && deltaY < touchSlop) {
                        // Doubling the tap and subtracting the preview size turns the tap into a
                        // start and top margin; a tap at x = 700 on a 1000 px wide preview gives
                        // marginStart 400.
                        setPositionAndShow(
                            2 * x - binding.preview.width,
                            2 * y - binding.preview.height
                        )
                        // Only a tap's release returns false; every other event returns true and
                        // is consumed here.
                        return@setOnTouchListener false
                    }
                }
            }
            true
        }

        binding.focusMenu.setOnTouchListener { _, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    x = event.x
                    y = event.y
                }
                MotionEvent.ACTION_UP -> {
                    val deltaX = abs(event.x - x)
                    val deltaY = abs(event.y - y)
                    if (deltaX < touchSlop && deltaY < touchSlop) {
                        // Taps on the open menu are measured against the preview's size, not the
                        // menu's.
                        setPositionAndShow(2 * x - binding.preview.width,
                            2 * y - binding.preview.height)
                        return@setOnTouchListener false
                    }
                }
            }
            true
        }

        binding.seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                interfaceImpl?.onBrightnessChanged(progress)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
            }
        })
    }

    // x and y are margins, not tap coordinates. Without camera permission nothing moves or shows.
    fun setPositionAndShow(x: Float, y: Float) {
        if (!checkCameraPermission(context)) {
            return
        }
        // With start and end, and top and bottom, all tied to focusMenu, the marker is centered in
        // it, and a margin shifts that center by half its value, so 400 moves it 200 px right of
        // 500, back onto the tap at 700.
        val focusViewLayoutParams = binding.focusView.layoutParams as ConstraintLayout.LayoutParams
        focusViewLayoutParams.run {
            startToStart = binding.focusMenu.id
            endToEnd = binding.focusMenu.id
            topToTop = binding.focusMenu.id
            bottomToBottom = binding.focusMenu.id

            marginStart = x.toInt()
            topMargin = y.toInt()
        }
        binding.focusView.layoutParams = focusViewLayoutParams

        // 根据焦点位置设定 progress bar 位置
        val seekBarLayoutParams = binding.seekBar.layoutParams as ConstraintLayout.LayoutParams
        seekBarLayoutParams.run {
            startToStart = binding.focusView.id
            topToTop = binding.focusView.id
            bottomToBottom = binding.focusView.id
            // The seek bar hangs 75 px off the marker's start edge, vertically centered on it, so
            // it follows every placement.
            marginStart = 75
        }
        binding.seekBar.layoutParams = seekBarLayoutParams
        binding.focusMenu.visible()
        binding.seekBar.progress = 50
        // Setting progress notifies the listener only when the value changes, so this call makes
        // sure the callback hears 50 each time; if the bar was elsewhere, it hears 50 twice.
        interfaceImpl?.onBrightnessChanged(50)
        binding.focusView.startFocus()
    }

    fun hideFocusMenu() {
        binding.focusMenu.gone()
    }

    fun getProvider(): Preview.SurfaceProvider {
        // Exposes the preview view's surface provider for a CameraX Preview to render into.
        return binding.preview.surfaceProvider
    }

    fun setFocusMenuInterface(interfaceImpl: FocusMenuInterface) {
        this.interfaceImpl = interfaceImpl
    }
}
