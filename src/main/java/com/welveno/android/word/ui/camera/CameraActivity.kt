/*
 * Full-screen host for the capture screen: it supplies its view binding to the base class, hides
 * the top bar, uses light status bar text and places a CaptureFragment into fragment_container.
 * Because regEvent returns true, it receives a WordCovertEvent on the main thread and finishes
 * itself.
 */
package com.welveno.android.word.ui.camera

import android.view.View
import android.view.WindowManager
import com.welveno.android.word.R
import com.welveno.android.word.databinding.ActivityCameraBinding
import com.welveno.android.word.event.WordCovertEvent
import com.welveno.android.word.ui.BaseActivity
import com.welveno.android.word.utils.checkPermission
import com.gyf.immersionbar.ImmersionBar
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class CameraActivity : BaseActivity() {
    lateinit var mDataBinding: ActivityCameraBinding

    override fun initView() {
        super.initView()
        // The screen is kept on only when checkPermission passes.
        if (checkPermission()) {
            //保持屏幕常亮
            window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        }
        val transaction = supportFragmentManager.beginTransaction()
        transaction.replace(R.id.fragment_container, CaptureFragment())
        // The commit runs synchronously, so the fragment is attached before initView returns.
        transaction.commitNowAllowingStateLoss()
    }

    override fun hasTopBar(): Boolean {
        return false
    }

    override fun getContentViewBinding(): View {
        mDataBinding = ActivityCameraBinding.inflate(layoutInflater)
        return mDataBinding.root
    }

    override fun initImmersionBar() {
        // 状态栏使用浅色字体
        ImmersionBar.with(this).statusBarDarkFont(false).init()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onWordCovertEvent(event: WordCovertEvent) {
        finish()
    }

    override fun regEvent(): Boolean {
        return true
    }
}
