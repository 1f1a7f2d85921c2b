/*
 * Main screen that pairs a bottom tab bar with a ViewPager2 whose pages can only be changed by
 * tapping tabs or posting MainTabSwitchEvent. One check, isDocument, isRzxkofficeflow or
 * isKykjeditor, is repeated in initView, initViewPager and initTab. It picks between the simple
 * flow with three pages and WorkMainFlows with four pages. As the MainFlowCallback it shows the
 * privacy and VIP dialogs and reports each choice back to the block chain it was given. While
 * resumed, and on WordCovertEvent, it refreshes the user's asset info.
 */
package com.welveno.android.word.ui

import android.graphics.Typeface
import android.view.Gravity
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.blankj.utilcode.util.ResourceUtils
import com.welveno.android.ad.core.AdLoaders
import com.welveno.android.ad.core.PrivacyDialogBlockChain
import com.welveno.android.ad.core.VipDialogBlockChain
import com.welveno.android.ad.workflow.WorkFlows
import com.welveno.android.repository.datastore.UserDataStore
import com.welveno.android.repository.network.Result
import com.welveno.android.word.R
import com.welveno.android.word.ad.work.WorkMainFlows
import com.welveno.android.word.databinding.ActivityMainBinding
import com.welveno.android.word.dialog.PrivacyDialog
import com.welveno.android.word.dialog.VipDialog
import com.welveno.android.word.entity.MainTabEntity
import com.welveno.android.word.event.MainTabSwitchEvent
import com.welveno.android.word.event.WordCovertEvent
import com.welveno.android.word.extensions.isDocument
import com.welveno.android.word.extensions.isKykjeditor
import com.welveno.android.word.extensions.isRzxkofficeflow
import com.welveno.android.word.extensions.isVisible
import com.welveno.android.word.extensions.toast
import com.welveno.android.word.ui.adapter.ViewPagerFragmentAdapter
import com.welveno.android.word.ui.fragment.TabFileFragment
import com.welveno.android.word.ui.fragment.TabHomeFragment
import com.welveno.android.word.ui.fragment.TabLocalFragment
import com.welveno.android.word.ui.fragment.TabMineFragment
import com.welveno.android.word.ui.fragment.WhxmjyHomeFragment
import com.welveno.android.word.viewmodel.UserInfoViewModel
import com.gyf.immersionbar.ImmersionBar
import com.qmuiteam.qmui.kotlin.sp
import com.qmuiteam.qmui.widget.tab.QMUITab
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

class MainActivity : BaseActivity(), WorkFlows.MainFlowCallback {


    /**
     * Set only in getContentViewBinding, so that must run before initView, initTab or the EventBus
     * handlers touch it.
     */
    lateinit var binding: ActivityMainBinding

    val mViewModel: UserInfoViewModel by inject()
    private val userDataStore: UserDataStore by inject()
    /**
     * Per-activity ViewModel queried by tab index to decide whether a tab click shows an
     * interstitial, and told the last clicked index.
     */
    val tabSwitchInsertAdViewModel: TabSwitchInsertAdViewModel by viewModel()
    val vipDialog: VipDialog by inject()

    override fun hasTopBar(): Boolean {
        return false
    }

    override fun getContentViewBinding(): View {
        binding = ActivityMainBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun regEvent(): Boolean {
        return true
    }

    override fun initView() {
        super.initView()
        if (isDocument() || isRzxkofficeflow() || isKykjeditor()) {
            // The activity is passed twice, once as the host and once as the MainFlowCallback that
            // receives showPrivacyDialog and showVipDialog.
            WorkFlows.startSimpleMainFlow(this, this)
        } else {
            WorkMainFlows.startMainFlow(this, this)
        }
        initViewPager()
        initTab()
    }

    fun initViewPager() {
        // Swiping is off, so the page changes only through tab clicks or toMainTabSwitchEvent.
        binding.viewPager.isUserInputEnabled = false
        val fragments = if (isDocument() || isRzxkofficeflow() || isKykjeditor()) {
            mutableListOf(
                WhxmjyHomeFragment(),
                TabFileFragment(),
                TabMineFragment()
            )
        } else {
            mutableListOf(
                TabHomeFragment(),
                TabLocalFragment(),
                TabFileFragment(),
                TabMineFragment()
            )
        }
        // The limit equals the page count, 3 or 4, so every fragment stays alive and switching
        // tabs never recreates one.
        binding.viewPager.offscreenPageLimit = fragments.size
        binding.viewPager.adapter = ViewPagerFragmentAdapter(this, fragments)
    }

    fun initTab() {
        val tabSegment = binding.tabSegment
        // Converts 5dp of top padding to pixels, for example 15 px at density 3.0.
        tabSegment.setPadding(0, (5 * tabSegment.context.resources.displayMetrics.density).toInt(), 0, 0)
        // Tab 配置
        val builder = tabSegment.tabBuilder()
            .setGravity(Gravity.TOP)
            .setIconPosition(QMUITab.ICON_POSITION_TOP)
            .setTypeface(Typeface.DEFAULT, Typeface.DEFAULT)
            .setNormalColor(getColor(R.color.main_tab_normal))
            .setSelectColor(getColor(R.color.main_tab_select))
            .setNormalIconSizeInfo(
                (24 * tabSegment.context.resources.displayMetrics.density).toInt(),
                (24 * tabSegment.context.resources.displayMetrics.density).toInt()
            )
            .setTextSize(tabSegment.sp(12), tabSegment.sp(12))
            .setDynamicChangeIconColor(false)
            .skinChangeNormalWithTintColor(false)
            .skinChangeSelectedWithTintColor(false)

        val defaultTabEntity = MainTabEntity(
            getString(R.string.main_tab_1),
            ResourceUtils.getDrawable(R.mipmap.ic_main_tab_home_normal),
            ResourceUtils.getDrawable(R.mipmap.ic_main_tab_home_select),
        )
        val localToolTab = MainTabEntity(
            getString(R.string.main_tab_2),
            ResourceUtils.getDrawable(R.mipmap.ic_main_tab_local_normal),
            ResourceUtils.getDrawable(R.mipmap.ic_main_tab_local_select),
        )
        val fileTab = MainTabEntity(
            getString(R.string.main_tab_3),
            ResourceUtils.getDrawable(R.mipmap.ic_main_tab_file_normal),
            ResourceUtils.getDrawable(R.mipmap.ic_main_tab_file_select),
        )
        val meTab = MainTabEntity(
            getString(R.string.main_tab_4),
            ResourceUtils.getDrawable(R.mipmap.ic_main_tab_mine_normal),
            ResourceUtils.getDrawable(R.mipmap.ic_main_tab_mine_select),
        )

        binding.divider.isVisible()

        // Replaces the sp(12) text sizes set on the builder above with 12 × density pixels, so
        // tabs built afterwards use these values; at density 2.75 that is 33 px after toInt
        // truncates 33.0.
        builder.setTextSize(
            (12 * tabSegment.context.resources.displayMetrics.density).toInt(),
            (12 * tabSegment.context.resources.displayMetrics.density).toInt()
        )
        builder.setIconTextGap((2 * tabSegment.context.resources.displayMetrics.density).toInt())
        // Chosen by the same condition and in the same order as the fragments in initViewPager, so
        // tab i maps to page i.
        val tabs = if (isDocument() || isRzxkofficeflow() || isKykjeditor()) {
            listOf(
                defaultTabEntity,
                fileTab,
                meTab
            )
        } else {
            listOf(
                defaultTabEntity,
                localToolTab,
                fileTab,
                meTab
            )

        }
        // One builder is reused for every tab, and each pass overwrites only the text and
        // drawables, so all tabs share the styling set above.
        for (tabEntity in tabs) {
            tabSegment.addTab(
                builder
                    .setText(tabEntity.text)
                    .setNormalDrawable(tabEntity.normalDrawable)
                    .setSelectedDrawable(tabEntity.selectDrawable)
                    .build(this)
            )
        }
        tabSegment.notifyDataChanged()
        // Runs on each tap, including a tap on the tab that is already selected, before the page
        // changes. Returning false does not consume the click, so the tab still switches the page.
        tabSegment.setOnTabClickListener { _, index ->
            if (tabSwitchInsertAdViewModel.isInsertAdEnabled(index)) {
                // 插屏广告
                AdLoaders.startInterstitialAd(this@MainActivity)
            }
            // Clears the flag for this index right after checking it. A tab therefore shows the
            // interstitial at most once until updateInsertAdEnable sets it again.
            tabSwitchInsertAdViewModel.updateInsertAdEnable(index, false)
            tabSwitchInsertAdViewModel.setLastPosition(index)
            false
        }
        // Bound after all tabs are added, so each tab pairs with the page at the same index.
        tabSegment.setupWithViewPager(binding.viewPager)
    }

    override fun showPrivacyDialog(chain: PrivacyDialogBlockChain, strictMode: Boolean) {
        // The first callback accepts the chain with an empty continuation, and the trailing one
        // denies it.
        PrivacyDialog(
            this,
            strictMode,
            {
                chain.onAccept {}
            }
        ) { chain.onDenied() }.show()
    }

    override fun showVipDialog(chain: VipDialogBlockChain) {
        // A null user or any is_give other than 0 denies the chain at once. Only is_give == 0
        // shows the VIP dialog.
        val isGive = userDataStore.getUserInfo()?.is_give
        if (isGive != 0) {
            chain.onDenied()
        } else {
            vipDialog.showVipDialog(this, { agree, onDismiss ->
                if (agree) {
                    // When checkLogin returns false, nothing is reported to the chain and the
                    // dialog stays open.
                    if (mViewModel.checkLogin(this)) {
                        chain.onAccept({
                            // Only code 200 triggers giveNew. A Result.Success shows the success
                            // toast, and any other result shows the already-claimed toast. Both
                            // paths dismiss the dialog.
                            if (it == 200) {
                                lifecycleScope.launch {
                                    val giveNew = mViewModel.giveNew()
                                    if (giveNew is Result.Success) {
                                        toast("领取成功")
                                        onDismiss()
                                    } else {
                                        toast("您已领取过免费次数")
                                        onDismiss()
                                    }
                                }
                            }
                        }, false)
                    }
                } else {
                    // Declining goes through deniedWithAd. Only code 200 dismisses the dialog and
                    // shows a toast, and other codes leave it open.
                    chain.deniedWithAd({ code ->
                        if (code == 200) {
                            onDismiss()
                            toast("支持成功")
                        }
                    }, false)
                }
            }) {
                // The trailing callback of showVipDialog denies the chain without going through an
                // ad.
                chain.onDenied()
            }
        }
    }

    override fun collectFlow() {
        super.collectFlow()
        lifecycleScope.launch {
            // Collection starts on each resume and is cancelled when the activity leaves the
            // resumed state.
            repeatOnLifecycle(Lifecycle.State.RESUMED) {
                launch {
                    // collectLatest cancels the handling of a previous token when a new token
                    // arrives.
                    userDataStore.tokenFlow().collectLatest {
                        // A null or empty token skips the asset refresh.
                        if (!it.isNullOrEmpty()) {
                            mViewModel.getAssetInfo()
                        }
                    }
                }
            }
        }
    }

    override fun initImmersionBar() {
        // Asks for dark status-bar text and icons.
        ImmersionBar.with(this)
            .statusBarDarkFont(true)
            .init()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onWordCovertEvent(event: WordCovertEvent) {
        // Launched in lifecycleScope, so the refresh is cancelled if the activity is destroyed
        // first.
        lifecycleScope.launch { mViewModel.getAssetInfo() }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun toMainTabSwitchEvent(event: MainTabSwitchEvent) {
        // Jumps without smooth scrolling. ViewPager2 clamps an out-of-range position to the last
        // of the 3 or 4 pages, or to 0.
        binding.viewPager.setCurrentItem(event.position, false)
    }
}
