/*
 * Camera-screen top bar that inflates its own layout and turns the finish, flash and settings
 * button clicks into calls on a listener given through setTopMenuInterface. Each call goes through
 * a nullable field, so clicks before a listener is set do nothing. The flash button first checks
 * camera permission; if it is missing, the listener is asked for a permission request instead.
 * updateFlashMode maps an ImageCapture flash constant to the matching icon.
 */
package com.welveno.android.word.ui.camera

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout

import androidx.camera.core.ImageCapture

import com.welveno.android.word.R
import com.welveno.android.word.databinding.LayoutTopMenuBinding
import com.welveno.android.word.extensions.onThrottleClick
import com.welveno.android.word.utils.checkCameraPermission
import com.qmuiteam.qmui.kotlin.throttleClick

class TopMenuView(context: Context, attrs: AttributeSet) : FrameLayout(context, attrs) {
    /**
     * Null until setTopMenuInterface is called; every button handler reads it with a safe call.
     */
    private var interfaceImpl: TopMenuInterface? = null

    private val topBinding: LayoutTopMenuBinding

    init {
        val inflater =
            context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // attachToParent is true, so the inflated layout is added as this FrameLayout's child.
        topBinding = LayoutTopMenuBinding.inflate(inflater, this, true)

        topBinding.btnFinish.onThrottleClick {
            interfaceImpl?.onFinishActivity()
        }

        topBinding.btnFlash.onCameraPermissionClick {
            interfaceImpl?.onSwitchFlashlight()
        }
        topBinding.btnSetting.onThrottleClick {
            interfaceImpl?.onShowSettingView()
        }
    }

    fun updateFlashMode(type: Int) {
        with(topBinding.btnFlash) {
            when (type) {
                ImageCapture.FLASH_MODE_AUTO -> setImageResource(R.drawable.icon_flash_auto)
                ImageCapture.FLASH_MODE_ON -> setImageResource(R.drawable.icon_flash_on)
                else -> setImageResource(R.drawable.icon_flash_off)
            }
        }
    }

    /**
     * 检查相机权限
     */
    fun View.onCameraPermissionClick(wait: Long = 200L, block: (View) -> Unit) {
        setOnClickListener {
            // Permission is checked on every click; only when it is granted does block run,
            // throttled by wait milliseconds.
            if (checkCameraPermission(context)) {
                throttleClick(wait) { block(it) }.onClick(this)
            } else {
                // Without permission the flash action is skipped and the listener gets request
                // code 1.
                interfaceImpl?.onPermissionRequest(1)
            }
        }
    }

    fun setTopMenuInterface(interfaceImpl: TopMenuInterface) {
        this.interfaceImpl = interfaceImpl
    }

    interface TopMenuInterface : CommonMenuInterface {

        /** 切换闪光灯状态 **/
        fun onSwitchFlashlight()


        /**
         * 展示设置页面
         */
        fun onShowSettingView()

    }
}
