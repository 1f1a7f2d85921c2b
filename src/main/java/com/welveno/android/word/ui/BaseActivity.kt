/*
 * Base screen that places each subclass's content inside a shared layout with a top bar, and pins
 * the font scale. It runs setup hooks in a fixed order. It can register with EventBus. AdFeedEvent
 * either drops ads, reloads them now, or sets a flag that onResume consumes.
 */
package com.welveno.android.word.ui

import android.content.Context
import android.content.res.Configuration
import android.graphics.Typeface
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.LinearLayout
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import com.welveno.android.word.R
import com.welveno.android.word.databinding.ActivityBaseBinding
import com.welveno.android.word.event.AdFeedEvent
import com.welveno.android.word.extensions.onThrottleClick
import com.gyf.immersionbar.ImmersionBar
import com.qmuiteam.qmui.arch.QMUIActivity
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

abstract class BaseActivity : QMUIActivity() {

    lateinit var mBaseBinding: ActivityBaseBinding

    /**
     * Pending-reload flag. AdFeedEvent sets it when the reload is deferred, and onResume clears it
     * after calling onChangeLoadAd.
     */
    @JvmField
    var isOnChangeLoadAd = false

    /**
     * The returned view is added into llBaseContent, filling it in both directions.
     */
    abstract fun getContentViewBinding(): View

    open fun setListener() {}

    open fun initData() {}

    open fun collectFlow() {}

    open fun onChangeLoadAd() {}

    open fun onChangeRemoveAd() {}

    /**
     * Returning true makes a non-VIP ad event call onChangeLoadAd at once instead of waiting for
     * the next onResume.
     */
    open fun isAtOnceChangeLoadAd(): Boolean = false

    /**
     * 是否可以使用顶部bar
     */
    open fun hasTopBar(): Boolean = true

    /**
     * 是否开启eventbus
     */
    open fun regEvent(): Boolean = false


    /**
     * The override configuration is applied before super.attachBaseContext, since
     * ContextThemeWrapper rejects it once resources are in use.
     */
    override fun attachBaseContext(newBase: Context?) {
        val configuration: Configuration? = newBase?.resources?.configuration
        val newConfiguration = Configuration(configuration)
        // app 字体大小设置统一为 1.0
        newConfiguration.fontScale = 1.0f
        applyOverrideConfiguration(newConfiguration)
        super.attachBaseContext(newBase)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // getContentViewBinding is called here, before initView and the other hooks, so subclasses
        // must create their binding inside it.
        mBaseBinding = ActivityBaseBinding.inflate(layoutInflater)
        mBaseBinding.llBaseContent.addView(
            getContentViewBinding(),
            LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT
            )
        )
        setContentView(mBaseBinding.root)
        initImmersionBar()
        initView()
        setListener()
        initData()
        collectFlow()
        // Registration comes after all setup hooks, so events are not delivered while they run;
        // the isRegistered check avoids EventBus rejecting a second register.
        if (regEvent() && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }

        // The keyboard stays hidden on entry, and the window is neither resized nor panned when it
        // appears.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN or WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
    }

    /**
     * The top bar and back button are set up only when hasTopBar is true; otherwise the bar keeps
     * its layout-defined visibility.
     */
    open fun initView() {
        if (hasTopBar()) {
            mBaseBinding.layoutTopBar.visibility = View.VISIBLE
            mBaseBinding.ivBack.onThrottleClick {
                finish()
            }
        }
    }

    /**
     * An empty title leaves the current text unchanged.
     */
    open fun setTitle(title: String) {
        if (title.isNotEmpty()) {
            mBaseBinding.tvTitle.text = title
        }
    }

    open fun setTitle(title: String, typeface: Typeface) {
        if (title.isNotEmpty()) {
            mBaseBinding.tvTitle.text = title
            mBaseBinding.tvTitle.typeface = typeface
        }
    }

    /**
     * Each call replaces the previous icon and click callback.
     */
    open fun showRightImage(@DrawableRes drawable: Int, callback: () -> Unit) {
        mBaseBinding.ivRight.setImageResource(drawable)
        mBaseBinding.ivRight.visibility = View.VISIBLE
        mBaseBinding.ivRight.onThrottleClick {
            callback()
        }
    }

    open fun getActContext(): Context = this

    /**
     * Colours the status-bar spacer top_view too, so the bar and status area match.
     */
    open fun setTopBarBgColor(bgColorRes: Int) {
        mBaseBinding.layoutTopBar.setBackgroundColor(ContextCompat.getColor(this, bgColorRes))
        mBaseBinding.topView.setBackgroundColor(ContextCompat.getColor(this, bgColorRes))
    }

    /**
     * ImmersionBar is pointed at top_view as the status bar placeholder, with dark status text.
     */
    open fun initImmersionBar() {
        ImmersionBar.with(this)
            .statusBarColorTransformEnable(true)
            .statusBarView(R.id.top_view)
            .statusBarDarkFont(true, 0.5f)
            .init()
    }

    override fun finish() {
        super.finish()
        // Applied after super.finish so the closing screen slides out to the right while the one
        // beneath stays still.
        overridePendingTransition(
            com.qmuiteam.qmui.arch.R.anim.slide_still,
            com.qmuiteam.qmui.arch.R.anim.slide_out_right
        )
    }

    /**
     * A reload deferred while the screen was hidden runs once here, and the flag is cleared.
     */
    override fun onResume() {
        super.onResume()
        // 处理界面展示时最新的广告事件
        if (isOnChangeLoadAd) {
            onChangeLoadAd()
            isOnChangeLoadAd = false
        }
    }

    override fun onDestroy() {
        if (regEvent()) {
            EventBus.getDefault().unregister(this)
        }
        super.onDestroy()

    }

    /**
     * Delivered on the main thread. VIP events remove ads; otherwise ads reload now or on the next
     * onResume, depending on isAtOnceChangeLoadAd.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun AdFeedEvent(event: AdFeedEvent) {
        if (event.isVip) {
            onChangeRemoveAd()
        } else {
            if (isAtOnceChangeLoadAd()) {
                onChangeLoadAd()
            } else {
                isOnChangeLoadAd = true
            }

        }
    }
}
