/*
 * Bottom bar of the capture screen: it inflates its own layout, wires four buttons to a host
 * listener, and switches between an initial state and a preview state that shows a cover image and
 * a file count. Every button click first checks a permission helper on the context. On success the
 * action runs through a throttled click wrapper and reaches the BottomMenuInterface. Otherwise the
 * host gets onPermissionRequest with a numeric code. The host must set interfaceImpl before clicks
 * have any effect, because every callback is a null-safe call.
 */
package com.welveno.android.word.ui.camera

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import coil.load
import com.welveno.android.word.R
import com.welveno.android.word.databinding.LayoutBottomMenuBinding
import com.welveno.android.word.extensions.gone
import com.welveno.android.word.extensions.visible
import com.welveno.android.word.utils.checkCameraPermission
import com.welveno.android.word.utils.checkPermission
import com.qmuiteam.qmui.kotlin.throttleClick
import org.koin.core.component.KoinComponent
import java.io.File
import kotlin.math.min

class BottomMenuView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet
) : FrameLayout(context, attrs), KoinComponent {

    lateinit var bottomBinding: LayoutBottomMenuBinding

    /**
     * Exposed as a plain Java field, so it can be set directly or through setBottomMenuInterface.
     */
    @JvmField
    var interfaceImpl: BottomMenuInterface? = null

    init {
        val inflater = this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        bottomBinding = LayoutBottomMenuBinding.inflate(inflater, this, true)

        // Album and complete are gated by checkPermission, while shutter and redo are gated by
        // checkCameraPermission.
        bottomBinding.btnAlbum.onPhotoPermissionClick {
            interfaceImpl?.onLaunchAlbum()
        }

        bottomBinding.btnShutter.onPermissionClick {
            interfaceImpl?.onStartCapture()
        }

        bottomBinding.btnRedo.onPermissionClick() {
            interfaceImpl?.onRedo()
        }

        bottomBinding.tvComplete.onPhotoPermissionClick {
            interfaceImpl?.onComplete()
        }
    }

    /**
     * 重置UI
     */
    fun resetView() {
        bottomBinding.btnRedo.gone()
        bottomBinding.clPreview.gone()
        bottomBinding.btnAlbum.visible()
    }

    /**
     * A non-empty list shows redo and the preview and hides the album button.
     */
    fun showPreviewContent(list: List<File>) {
        // 有拍摄过图片
        if (list.isNotEmpty()) {
            bottomBinding.btnRedo.visible()
            bottomBinding.clPreview.visible()
            bottomBinding.btnAlbum.gone()

            // The cover is the list's last file; coil uses the default drawable when loading fails
            // or the model is null.
            val coverFile = list[list.size - 1]
            bottomBinding.ivCover.load(coverFile) {
                fallback(R.drawable.ic_image_default)
                error(R.drawable.ic_image_default)
            }
            // The badge is capped at 99, so a list of 150 files displays "99".
            bottomBinding.tvNum.text = min(list.size, 99).toString()
        } else {
            resetView()
        }
    }

    interface BottomMenuInterface : CommonMenuInterface {

        /**
         * 开始拍摄
         */
        fun onStartCapture()

        /**
         * 重拍
         */
        fun onRedo()

        /**
         * 结束拍摄
         */
        fun onComplete()

        /**
         * 打开相册
         */
        fun onLaunchAlbum()
    }

    /**
     * On each click, if the camera check passes, it builds a throttleClick listener with the given
     * wait in milliseconds and invokes it immediately on this view. Otherwise it requests code 2.
     */
    fun View.onPermissionClick(wait: Long = 200L, block: (View) -> Unit) {
        setOnClickListener {
            if (context.checkCameraPermission()) {
                throttleClick(wait) {
                    block(it)
                }.onClick(this)
            } else {
                interfaceImpl?.onPermissionRequest(2)
            }
        }
    }

    /**
     * Same flow as onPermissionClick, but gated by checkPermission and requesting code 0.
     */
    fun View.onPhotoPermissionClick(wait: Long = 200L, block: (View) -> Unit) {
        setOnClickListener {
            if (context.checkPermission()) {
                throttleClick(wait) {
                    block(it)
                }.onClick(this)
            } else {
                interfaceImpl?.onPermissionRequest(0)
            }
        }
    }

    /**
     * Same camera check as onPermissionClick, but requesting code 1.
     */
    fun View.onCameraPermissionClick(wait: Long = 200L, block: (View) -> Unit) {
        setOnClickListener {
            if (context.checkCameraPermission()) {
                throttleClick(wait) {
                    block(it)
                }.onClick(this)
            } else {
                interfaceImpl?.onPermissionRequest(1)
            }
        }
    }

    fun setBottomMenuInterface(interfaceImpl: BottomMenuInterface) {
        this.interfaceImpl = interfaceImpl
    }
}
