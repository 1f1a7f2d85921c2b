/*
 * Runs a login screen that offers WeChat authorization or phone number plus SMS code, and closes
 * itself once either login succeeds. Both login paths require the agreement checkbox to be ticked.
 * If it is not, an agreement dialog appears, and confirming it ticks the box and carries on with
 * the action that was interrupted. The button clicks call into LoginViewModel. WeChat results and
 * the resend countdown come back as flows that collectFlow watches, while phone login and code
 * sending wait for their results directly inside lifecycleScope coroutines.
 */
package com.welveno.android.word.ui.mine

import android.text.Editable
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.welveno.android.repository.network.Result
import com.welveno.android.repository.repo.user.UserInfoRepository
import com.welveno.android.utils.LOG
import com.welveno.android.word.databinding.ActivityLoginBinding
import com.welveno.android.word.extensions.onThrottleClick
import com.welveno.android.word.extensions.setShapeSolidColor
import com.welveno.android.word.extensions.successToast
import com.welveno.android.word.extensions.toast
import com.welveno.android.word.ui.BaseActivity
import com.welveno.android.word.utils.CountDownUiState
import com.welveno.android.word.utils.DialogUtils
import com.welveno.android.word.utils.WechatAuthHelper
import com.welveno.android.word.viewmodel.LoginViewModel
import com.qmuiteam.qmui.util.QMUIKeyboardHelper
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject

class LoginActivity : BaseActivity() {

    override fun hasTopBar(): Boolean = false

    val viewModel: LoginViewModel by inject()

    private val userInfoRepository: UserInfoRepository by inject()

    /**
     * Assigned in getContentViewBinding, and every other method reads it, so touching it before
     * inflation throws UninitializedPropertyAccessException.
     */
    lateinit var binding: ActivityLoginBinding

    override fun getContentViewBinding(): View {
        binding = ActivityLoginBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun initView() {
        super.initView()

        // LinkMovementMethod makes the clickable spans in the agreement text respond to taps
        // instead of rendering as plain text.
        binding.checkbox.movementMethod = LinkMovementMethod.getInstance()
        // 使用 ViewModel 构建协议内容
        val agreementText = viewModel.buildAgreementContent(this)
        binding.checkbox.text = agreementText
    }

    override fun setListener() {
        super.setListener()

        // Both watchers rerun checkSubmitBtn after every edit, so the login button state always
        // matches the current contents of both fields.
        binding.editPhone.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                checkSubmitBtn()
            }
        })

        binding.editVerifyCode.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                checkSubmitBtn()
            }
        })

        binding.ivBack.onThrottleClick {
            finish()
        }

        // This click only starts authorization. The WeChat outcome arrives later through
        // wechatAuthStateFlow and is handled in collectFlow.
        binding.btnWechatLogin.onThrottleClick {
            LOG.d("LoginActivity", "微信登录按钮点击 - isChecked: ${binding.checkbox.isChecked}")
            if (binding.checkbox.isChecked) {
                // 如果已经选中，直接开始微信登录流程
                LOG.d("LoginActivity", "用户已同意协议，开始微信登录流程")
                viewModel.requestWechatRegister()
            } else {
                // 如果未选中，显示协议对话框
                LOG.d("LoginActivity", "用户未同意协议，显示协议对话框")
                // 使用 ViewModel 构建确认文本
                val confirmText = viewModel.buildLoginConfirmText(this)
                DialogUtils.showAgreementDialog(this, confirmText) {
                    LOG.d("LoginActivity", "用户同意协议，继续微信登录")
                    binding.checkbox.isChecked = true
                    viewModel.requestWechatRegister()
                }
            }
        }

        // checkParams(true) also requires a verification code. If only the agreement is missing,
        // it shows the dialog and calls phoneLogin itself once the user confirms.
        binding.btnPhoneLogin.onThrottleClick {
            LOG.d("LoginActivity", "手机号登录按钮点击 - 开始参数检查")
            if (checkParams(true)) {
                // 验证通过，执行手机号登录
                phoneLogin()
            }
        }

        // Passing false skips the verification code check, since the code has not been sent yet at
        // this point.
        binding.btnSendCode.onThrottleClick {
            if (checkParams(false)) {
                // 验证通过，执行发送验证码
                sendVerifyCode()
            }
        }
    }

    /**
     * 检查是否可以提交
     */
    private fun checkSubmitBtn() {
        // This is only a non-empty check, for example phone "138" with code "" gives false, which
        // disables the button and gives it the translucent color. The 11-character rule is
        // enforced later, in checkParams.
        val canSubmit = binding.editPhone.text.toString().isNotEmpty()
                && binding.editVerifyCode.text.toString().isNotEmpty()

        binding.btnPhoneLogin.isEnabled = canSubmit
        binding.btnPhoneLogin.setShapeSolidColor(
            if (canSubmit) com.welveno.android.word.R.color.primaryColor
            else com.welveno.android.word.R.color.primaryTransColor
        )
    }

    override fun collectFlow() {
        super.collectFlow()

        // 监听微信登录状态变化
        lifecycleScope.launch {
            // With the CREATED state, collection keeps running while the activity is stopped in
            // the background, for example while the WeChat app is in front. It is cancelled only
            // when the activity is destroyed.
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                launch {
                    // collectLatest cancels the handling of the previous state when a new one
                    // arrives, including a wechatRegister call that is still suspended.
                    viewModel.wechatAuthStateFlow.collectLatest { state ->
                        when (state) {
                            // 登录中
                            is WechatAuthHelper.WechatAuthState.Loading -> {

                            }

                            // 微信授权成功
                            is WechatAuthHelper.WechatAuthState.WechatAuthSuccess -> {
                                // The authorization code is exchanged with the server here. On
                                // success, the state is reset and the activity finishes only after
                                // the toast callback runs. On error, the state is reset so this
                                // flow moves out of the success state.
                                val result = viewModel.wechatRegister(state.code)
                                if (result is Result.Success) {
                                    successToast("登录成功") {
                                        viewModel.resetWechatAuthState()
                                        this@LoginActivity.finish()
                                    }
                                } else if (result is Result.Error) {
                                    toast(result.error.errorMessage) {
                                        viewModel.resetWechatAuthState()
                                    }
                                }
                            }

                            // 登录失败
                            is WechatAuthHelper.WechatAuthState.Error -> {
                                // Authorization errors are reset right away, without waiting for
                                // the toast to finish.
                                toast(state.message)
                                viewModel.resetWechatAuthState()
                            }

                            else -> {}
                        }
                    }
                }
            }
        }

        // 监听验证码获取状态变化
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                launch {
                    // Idle restores the send button. Tick disables it and shows the remaining
                    // time, so secondsUntilFinished 42 displays "重新获取（42s）". Any other state
                    // leaves the button unchanged.
                    viewModel.countDownState.collect { state ->
                        if (state is CountDownUiState.Idle) {
                            // 获取
                            binding.btnSendCode.isEnabled = true
                            binding.btnSendCode.text =
                                resources.getText(com.welveno.android.word.R.string.text_send_code)
                        } else if (state is CountDownUiState.Tick) {
                            // 重新获取倒计时中
                            binding.btnSendCode.isEnabled = false
                            val seconds = state.secondsUntilFinished
                            binding.btnSendCode.text = "重新获取（${seconds}s）"
                        }
                    }
                }
            }
        }
    }

    /**
     * 发送验证码
     */
    fun sendVerifyCode() {
        // The countdown starts only after the server confirms the send. On failure the button
        // stays enabled, so the user can retry immediately.
        lifecycleScope.launch {
            val phone = binding.editPhone.text?.toString().orEmpty()
            val result = viewModel.sendVerifyCode(phone)
            if (result is Result.Success) {
                successToast("验证码已成功发送到您的手机")
                viewModel.startCountDown()
            } else if (result is Result.Error) {
                toast(result.error.errorMessage)
            }
        }
    }

    /**
     * 手机号登录
     */
    fun phoneLogin() {
        // The phone and code are read again when the coroutine starts, so values edited after
        // checkParams ran are the ones sent.
        lifecycleScope.launch {
            val phone = binding.editPhone.text?.toString().orEmpty()
            val verifyCode = binding.editVerifyCode.text?.toString().orEmpty()
            LOG.d("LoginActivity", "开始手机号登录 - phone: $phone")

            val result = viewModel.phoneLogin(phone, verifyCode)
            if (result is Result.Success) {
                // 收起键盘
                successToast("登录成功") {
                    QMUIKeyboardHelper.hideKeyboard(binding.editVerifyCode)
                    // 关闭 LoginActivity
                    finish()
                }
            } else if (result is Result.Error) {
                toast(result.error.message)
            }
        }
    }

    /**
     * 检查参数
     */
    fun checkParams(isLogin: Boolean): Boolean {
        // Checks run in a fixed order and stop at the first failure: blank phone, then length,
        // then code (login only), then agreement. For example, "1380013800" has 10 characters and
        // fails with the format toast. The length check counts characters, so 11 non-digit
        // characters would still pass.
        val phone = binding.editPhone.text?.toString().orEmpty()
        val verifyCode = binding.editVerifyCode.text?.toString().orEmpty()
        LOG.d(
            "LoginActivity",
            "参数检查 - phone: $phone, isLogin: $isLogin"
        )

        // 检查手机号是否为空
        if (phone.isBlank()) {
            LOG.d("LoginActivity", "手机号为空")
            toast("请输入手机号码")
            return false
        }

        // 检查手机号长度是否为11位
        if (phone.length != 11) {
            LOG.d("LoginActivity", "手机号长度不为11位 - phone: $phone")
            toast("手机号码格式不正确")
            return false
        }

        // 如果是登录操作，检查验证码是否为空
        if (isLogin && verifyCode.isBlank()) {
            LOG.d("LoginActivity", "验证码为空")
            toast("请输入验证码")
            return false
        }

        // 检查协议是否勾选
        if (!binding.checkbox.isChecked) {
            LOG.d("LoginActivity", "用户协议未勾选")
            // 使用 ViewModel 构建确认文本
            val confirmText = viewModel.buildLoginConfirmText(this)
            // This returns false now. Confirming the dialog later runs the original action
            // directly without checking again, which is fine because every earlier check has
            // already passed by the time this branch is reached.
            DialogUtils.showAgreementDialog(this, confirmText) {
                binding.checkbox.isChecked = true
                // 选中协议后继续登录或发送验证码
                if (isLogin) {
                    phoneLogin()
                } else {
                    sendVerifyCode()
                }
            }
            return false
        }

        LOG.d("LoginActivity", "参数检查通过")
        return true
    }

    override fun initImmersionBar() {
        super.initImmersionBar()
    }
}
