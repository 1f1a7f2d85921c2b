/*
 * Renders the "mine" tab: a header with the user's avatar, name and remaining page count, plus
 * entries that open settings, purchase, feedback, contact, about and two browser pages.
 * observerData collects the data store's user info while the fragment is resumed, and each
 * emission redraws the header through showUserInfoView. Settings and purchase first pass the view
 * model's login check. The contact dialog's save action runs in the view model's scope and closes
 * the dialog only when saving reports success.
 */
package com.welveno.android.word.ui.fragment

import android.annotation.SuppressLint
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.lifecycle.viewModelScope
import coil.load
import com.welveno.android.ad.core.AdLoaders
import com.welveno.android.repository.datastore.UserDataStore
import com.welveno.android.repository.network.api.model.UserInfoResponse
import com.welveno.android.word.R
import com.welveno.android.word.databinding.FragmentTabMineBinding
import com.welveno.android.word.extensions.successToast
import com.welveno.android.word.extensions.isDocument
import com.welveno.android.word.extensions.isKykjeditor
import com.welveno.android.word.extensions.isRzxkofficeflow
import com.welveno.android.word.extensions.onThrottleClick
import com.welveno.android.word.extensions.textColor
import com.welveno.android.word.ui.BaseFragment
import com.welveno.android.word.ui.SimpleBrowserActivity
import com.welveno.android.word.ui.mine.AboutUsActivity
import com.welveno.android.word.ui.mine.FeedbackActivity
import com.welveno.android.word.ui.mine.SettingActivity
import com.welveno.android.word.ui.mine.VipActivity
import com.welveno.android.word.utils.DialogUtils
import com.welveno.android.word.utils.ToolUtils
import com.welveno.android.word.utils.getThirdInfoUrl
import com.welveno.android.word.utils.getUserInfoUrl
import com.welveno.android.word.viewmodel.UserInfoViewModel
import com.gyf.immersionbar.ImmersionBar
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.collectLatest
import org.koin.android.ext.android.inject

/**
 * Description: 我的
 */
class TabMineFragment : BaseFragment<FragmentTabMineBinding>() {

    /**
     * Both dependencies are resolved through Koin's inject, so each lookup happens on first
     * access, not at construction.
     */
    private val mViewModel: UserInfoViewModel by inject()
    private val userDataStore: UserDataStore by inject()

    override fun lazyLoad() {
        // A feed ad is loaded into the flAd container; requireActivity throws if the fragment is
        // not attached to an activity.
        AdLoaders.startFeedAd(requireActivity(), binding.flAd)
    }

    /**
     * 设置点击事件
     */
    override fun setListener() {
        super.setListener()
        // 点击设置
        binding.clInfo.onThrottleClick {
            // When checkLogin returns false, no activity is started here.
            if (mViewModel.checkLogin(requireContext())) {
                startActivity(Intent(activity, SettingActivity::class.java))
            }
        }
        // 点击购买
        binding.tvBuy.onThrottleClick {
            if (mViewModel.checkLogin(requireContext())) {
                startActivity(Intent(activity, VipActivity::class.java))
            }
        }
        // 点击反馈
        binding.tvFeedBack.onThrottleClick {
            startActivity(Intent(activity, FeedbackActivity::class.java))
        }
        // 点击联系客服
        binding.tvContactService.onThrottleClick {
            DialogUtils.showContactServiceDialog(
                requireContext(),
                onSave = {
                    mViewModel.viewModelScope.launch {
                        // Saving runs in the view model's coroutine scope; on a false result the
                        // dialog stays open and no toast is shown.
                        if (mViewModel.save(requireContext())
                        ) {
                            // it is the dialog handed to onSave, so it is dismissed only after a
                            // successful save.
                            it.dismiss()
                            successToast("保存成功")
                        }
                    }
                })
        }

        // 点击关于我们
        binding.tvAboutUs.onThrottleClick {
            startActivity(Intent(activity, AboutUsActivity::class.java))
        }

        // 个人信息收集清单
        binding.root.findViewById<View?>(R.id.tv_user_info)?.onThrottleClick {
            SimpleBrowserActivity.launch(requireContext(), getUserInfoUrl(), "个人信息收集清单")
        }

        // 第三方信息共享清单
        binding.root.findViewById<View?>(R.id.tv_third_info)?.onThrottleClick {
            SimpleBrowserActivity.launch(requireContext(), getThirdInfoUrl(), "第三方信息共享清单")
        }
    }

    /**
     * 监听数据变化
     */
    override fun observerData() {
        super.observerData()
        lifecycleScope.launch {
            // Collection is cancelled when the fragment leaves the resumed state and started again
            // on each resume.
            repeatOnLifecycle(Lifecycle.State.RESUMED) {
                launch {
                    // collectLatest cancels an unfinished redraw when a newer user info value
                    // arrives.
                    userDataStore.userInfoFlow().collectLatest { userInfo ->
                        withContext(Dispatchers.Main){
                            // View updates are made on the main dispatcher.
                            showUserInfoView(userInfo)
                        }
                    }
                }
            }
        }
    }

    @SuppressLint("SetTextI18n")
    fun showUserInfoView(userInfo: UserInfoResponse?) {
        // A missing user info and a guest account both get the logged-out header.
        if (userInfo == null || userInfo.isGuest) {
            // 游客
            binding.ivAvatar.setImageResource(R.drawable.ic_avatar_default)
            binding.tvName.text = "请登录"
            // In the three variants checked here, guests see the no-membership text; otherwise the
            // text colour is set to transparentWhite80 before the page count of 0 is shown.
            binding.tvDesc.text =
                if (isDocument() || isRzxkofficeflow() || isKykjeditor()) {
                    "您暂未开通会员"
                } else {
                    binding.tvDesc.textColor(R.color.transparentWhite80)
                    "剩余页数：0页"
                }
        } else {
            // 正式用户
            binding.ivAvatar.setImageResource(R.drawable.icon_app_logo)
            binding.tvName.text =
                userInfo.nickname.ifEmpty { ToolUtils.formatPhoneStr(userInfo.mobile) }
            binding.tvDesc.text =
                if (isDocument() || isRzxkofficeflow()  || isKykjeditor()) {
                    // Only in the three variants is the app logo set above replaced: Coil loads
                    // head_img_url, or the default avatar when the URL is empty.
                    if (userInfo.head_img_url.isNotEmpty()) {
                        binding.ivAvatar.load(userInfo.head_img_url)
                    } else {
                        binding.ivAvatar.load(R.drawable.ic_avatar_default)
                    }
                    "剩余页数：${userInfo.usable_count}页"
                } else {
                    // Both branches show usable_count, for example 5 gives "剩余页数：5页"; only this
                    // branch changes the text colour, to col_vip.
                    binding.tvDesc.textColor(R.color.col_vip)
                    "剩余页数：${userInfo.usable_count}页"
                }
        }
    }

    override fun onResume() {
        super.onResume()
        // The status bar font is set to light, which is applied again on every resume.
        ImmersionBar.with(this).statusBarDarkFont(false).init()
    }

    /**
     * Inflated without the container, so the root view gets no layout params from a parent at
     * inflation time.
     */
    override fun getContentViewBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentTabMineBinding = FragmentTabMineBinding.inflate(inflater)
}
