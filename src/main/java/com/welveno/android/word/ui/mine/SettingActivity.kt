/*
 * Account settings screen. It shows the user's name once, from a stored snapshot, and keeps the
 * avatar in step with the user-info flow while the screen is resumed. Two buttons open
 * confirmation dialogs. One cancels the account through the view model, and the other signs out.
 * Both paths clear the user data store and request a guest login, and the screen closes only after
 * that request succeeds. mDataBinding must be assigned in getContentViewBinding before initView,
 * initData or collectFlow read it.
 */
package com.welveno.android.word.ui.mine

import android.view.View
import android.widget.ImageView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.lifecycle.viewModelScope
import coil.Coil
import coil.request.ImageRequest
import com.welveno.android.repository.datastore.UserDataStore
import com.welveno.android.repository.network.Result
import com.welveno.android.repository.repo.login.LoginRepository
import com.welveno.android.word.R
import com.welveno.android.word.databinding.ActivitySettingBinding
import com.welveno.android.word.extensions.isDocument
import com.welveno.android.word.extensions.isKykjeditor
import com.welveno.android.word.extensions.isRzxkofficeflow
import com.welveno.android.word.extensions.onThrottleClick
import com.welveno.android.word.ui.BaseActivity
import com.welveno.android.word.utils.DialogUtils
import com.welveno.android.word.utils.ToolUtils
import com.welveno.android.word.viewmodel.LoginViewModel
import com.gyf.immersionbar.ImmersionBar
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.koin.android.ext.android.inject

class SettingActivity : BaseActivity() {

    /**
     * Assigned by getContentViewBinding; reading it earlier throws because it is lateinit.
     */
    lateinit var mDataBinding: ActivitySettingBinding

    internal val userDataStore: UserDataStore by inject()
    private val loginRepository: LoginRepository by inject()
    val mViewModel: LoginViewModel by inject()

    override fun getContentViewBinding(): View {
        mDataBinding = ActivitySettingBinding.inflate(layoutInflater)
        return mDataBinding.root
    }

    override fun initView() {
        super.initView()
        setTitle("账户管理")

        // The logoff button leads to logout(), which cancels the account on the server. The logout
        // button below leads to signOut(), which only signs out locally. Throttled clicks keep a
        // quick double tap from opening two dialogs.
        mDataBinding.tvLogoff.onThrottleClick {
            DialogUtils.showLogoffDialog(this) {
                logout()
            }
        }

        mDataBinding.tvLogout.onThrottleClick {
            DialogUtils.showLogoutDialog(this) {
                signOut()
            }
        }

        // Safe-call on the lookup, so a layout without iv_back simply gets no back handler.
        mDataBinding.root.findViewById<View>(R.id.iv_back)?.onThrottleClick { finish() }
    }

    override fun initData() {
        super.initData()
        // Read once here, so a later change to the stored user does not update the name. If there
        // is no stored user, the name view is left as the layout sets it.
        val userInfo = userDataStore.getUserInfo()
        userInfo?.let {
            // An empty nickname falls back to the phone number formatted by ToolUtils.
            mDataBinding.tvName.text =
                if (it.nickname.isEmpty()) ToolUtils.formatPhoneStr(userInfo.mobile) else it.nickname
        }
    }

    /**
     * 退出登录
     */
    fun signOut() {
        // Runs on an IO scope not tied to this activity. If the guest login fails, the stored data
        // stays cleared and the screen stays open. Unlike logout(), the guest response is not
        // saved here.
        CoroutineScope(Dispatchers.IO).launch {
            userDataStore.clearAll()
            val guestLogin = loginRepository.guestLogin()
            if (guestLogin is Result.Success) {
                withContext(Dispatchers.Main) {
                    finish()
                }
            }
        }
    }

    /**
     * 注销
     */
    fun logout() {
        // The stored data is cleared only after the server confirms the account cancellation. Any
        // non-success result at either step leaves the screen open with no feedback.
        mViewModel.viewModelScope.launch {
            val logoutResult = mViewModel.logout()
            when (logoutResult) {
                is Result.Success -> {
                    userDataStore.clearAll()
                    val guestLogin = loginRepository.guestLogin()
                    when (guestLogin) {
                        is Result.Success -> {
                            //游客登录成功 保存数据
                            val data = guestLogin.data
                            // Saves the guest login response in place of the cleared user, passing
                            // true as its second argument.
                            userDataStore.saveLoginResponse(data, true)
                            // finish() is switched to the main thread explicitly, whatever
                            // dispatcher the scope is using.
                            withContext(Dispatchers.Main) {
                                finish()
                            }
                        }

                        else -> {}
                    }
                }

                else -> {}
            }
        }
    }

    override fun hasTopBar(): Boolean {
        return !isDocument() || !isRzxkofficeflow() || !isKykjeditor()
    }

    override fun initImmersionBar() {
        // Dark status-bar icons are used when any of the three checks holds; otherwise the base
        // styling applies.
        if (isDocument() || isRzxkofficeflow() || isKykjeditor()) {
            ImmersionBar.with(this).statusBarDarkFont(true).init()
        } else {
            super.initImmersionBar()
        }
    }

    /**
     * 获取用户信息
     */
    override fun collectFlow() {
        super.collectFlow()
        lifecycleScope.launch {
            // Collection starts each time the screen resumes and is cancelled when it pauses, so
            // the avatar reloads from the latest stored user after each return.
            repeatOnLifecycle(Lifecycle.State.RESUMED) {
                launch {
                    // collectLatest drops the handling of an older emission when a newer user
                    // value arrives.
                    userDataStore.userInfoFlow().collectLatest {
                        withContext(Dispatchers.Main) {
                            val ivAvatar = mDataBinding.root.findViewById<ImageView>(R.id.ivAvatar)!!
                            // A null user and an empty image URL both load the default avatar
                            // drawable.
                            if (it != null) {
                                if (it.head_img_url.isNotEmpty()) {
                                    Coil.imageLoader(ivAvatar.context).enqueue(
                                        ImageRequest.Builder(ivAvatar.context).data(it.head_img_url)
                                            .target(ivAvatar).build()
                                    )
                                } else {
                                    Coil.imageLoader(ivAvatar.context).enqueue(
                                        ImageRequest.Builder(ivAvatar.context).data(R.drawable.ic_avatar_default)
                                            .target(ivAvatar).build()
                                    )
                                }
                            } else {
                                Coil.imageLoader(ivAvatar.context).enqueue(
                                    ImageRequest.Builder(ivAvatar.context).data(R.drawable.ic_avatar_default)
                                        .target(ivAvatar).build()
                                )
                            }
                        }
                    }
                }
            }
        }
    }


}
