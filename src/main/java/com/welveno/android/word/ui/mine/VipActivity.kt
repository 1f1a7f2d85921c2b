package com.welveno.android.word.ui.mine

import android.annotation.SuppressLint
import android.text.method.LinkMovementMethod
import android.util.Log
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.alipay.sdk.app.PayTask
import com.welveno.android.repository.datastore.UserDataStore
import com.welveno.android.repository.network.Result
import com.welveno.android.repository.network.api.model.VipBean
import com.welveno.android.repository.network.api.model.VipResponse
import com.welveno.android.ad.core.AdLoaders
import com.welveno.android.word.R
import com.welveno.android.word.databinding.ActivityVipBinding
import com.welveno.android.word.extensions.isDocument
import com.welveno.android.word.extensions.isKykjeditor
import com.welveno.android.word.extensions.isRzxkofficeflow
import com.welveno.android.word.extensions.onThrottleClick
import com.welveno.android.word.extensions.toast
import com.welveno.android.word.ui.BaseActivity
import com.welveno.android.word.ui.adapter.VipListAdapter
import com.welveno.android.word.utils.DialogUtils
import com.welveno.android.word.utils.ToolUtils
import com.welveno.android.word.utils.WechatAuthHelper
import com.welveno.android.word.viewmodel.UserInfoViewModel
import com.welveno.android.word.viewmodel.VipViewModel
import com.gyf.immersionbar.ImmersionBar
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject

/**
 * Membership purchase screen: it shows the package list and the payer's name and remaining page
 * count, handles the free-page reward, and takes a chosen package through order creation and
 * payment by Alipay or WeChat.
 */
class VipActivity : BaseActivity() {

    /**
     * Supplies the package list, the agreement texts, order creation, payment and the WeChat
     * payment state that collectFlow listens to.
     */
    val mViewModel: VipViewModel by inject()

    private val userDataStore: UserDataStore by inject()

    /**
     * Used for the login check before paying, the free-page claim and refreshing the user's assets
     * after a successful payment.
     */
    val mUserInfoViewModel: UserInfoViewModel by inject()

    /**
     * Assigned in getContentViewBinding, so every later lifecycle hook reads a binding that
     * already exists.
     */
    lateinit var binding: ActivityVipBinding

    override fun getContentViewBinding(): View {
        binding = ActivityVipBinding.inflate(layoutInflater)
        return binding.root
    }

    /**
     * The layout has its own title area and back button, rlTitle and ivBackWhite, so the base top
     * bar is turned off.
     */
    override fun hasTopBar(): Boolean = false

    /**
     * vVipListAdapter is created here, and setListener and collectFlow both read it, so they
     * depend on this running first.
     */
    override fun initView() {
        super.initView()
        //添加隐私可点击视图
        binding.cbAgreement.movementMethod = LinkMovementMethod.getInstance()
        // The link movement method must be set for clickable spans in the agreement text to react
        // to taps.
        binding.cbAgreement.text = mViewModel.buildAgreementContent(this)

        binding.rcvVipPackage.apply {
            layoutManager =
                LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            vVipListAdapter = VipListAdapter()
            adapter = vVipListAdapter
            // Without this registration the child click listener in setListener never fires for
            // the free-claim button.
            vVipListAdapter.addChildClickViewIds(R.id.tv_give_up)
        }
        // The response is not returned here; it arrives through vipListLiveData, which collectFlow
        // observes.
        mViewModel.getVipList(PAY_TYPE_ALI)

        // For these three app variants the selected state of the two pay buttons follows
        // choosePayType, which starts as Alipay.
        if (isDocument() || isRzxkofficeflow() || isKykjeditor()) {
            binding.tvPayWx.isSelected = false
            binding.tvPayAli.isSelected = true
        }
    }

    override fun setListener() {
        super.setListener()
        //点击开通会员
        binding.tvOpenVip.onThrottleClick {
            // Nothing happens if the user is not logged in or no package has been chosen yet, so
            // payOrder can rely on chooseVipBean being non-null.
            if (mUserInfoViewModel.checkLogin(getActContext()) && null != chooseVipBean) {
                if (binding.cbAgreement.isChecked) {
                    payOrder()
                } else {
                    // When the agreement is unchecked, confirming the dialog ticks the box and
                    // then pays, so the user does not have to tap again.
                    DialogUtils.showAgreementDialog(
                        getActContext(),
                        mViewModel.buildRemindContent(getActContext())
                    ) {
                        binding.cbAgreement.isChecked = true
                        payOrder()
                    }
                }
            }
        }
        binding.ivBackWhite.onThrottleClick {
            finish()
        }

        //点击会员套餐
        vVipListAdapter.setOnItemClickListener { adapter, view, position ->
            val vipBean = adapter.getItem(position) as VipBean
            // Id -1 marks the free-claim row that collectFlow inserts, so tapping that row never
            // replaces the chosen package.
            if (vipBean.id == -1) {
                //免费领取不处理
                return@setOnItemClickListener
            }
            // chooseIndex drives the row highlight, while chooseVipBean is what payOrder buys and
            // what the button text shows.
            vVipListAdapter.chooseIndex = position
            chooseVipBean = vipBean
            showChooseVipView()
        }
        vVipListAdapter.setOnItemChildClickListener { adapter, view, position ->
            when (view.id) {
                R.id.tv_give_up -> {
                    //免费领取
                    AdLoaders.startRewardAd(
                        this,
                        onReward = {
                            lifecycleScope.launch {
                                val result = mUserInfoViewModel.giveNew()
                                // Any result other than success is reported as an earlier claim;
                                // the list stays unchanged.
                                if (result !is Result.Success) {
                                    toast("您已领取过免费次数")
                                } else {
                                    // The free row exists only at position 0, so dropping it
                                    // shifts every package up by one; for example, a chosen index
                                    // of 1 becomes 0.
                                    vVipListAdapter.data.removeAt(0)
                                    // The chosen package moves up one place with it; the setter
                                    // redraws every row.
                                    vVipListAdapter.chooseIndex--
                                    //重新获取用户资产
                                    mUserInfoViewModel.getAssetInfo()
                                    toast("领取成功")
                                }
                            }
                        }
                    )
                }
            }
        }

        binding.tvPayAli.onThrottleClick {
            // Tapping the method that is already chosen does nothing; otherwise the start icon
            // stays and the end drawable swaps between the checked and normal checkbox.
            if (choosePayType != PAY_TYPE_ALI) {
                choosePayType = PAY_TYPE_ALI
                binding.tvPayAli.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    R.drawable.ic_pay_ali,
                    0,
                    R.drawable.icon_checkbox_checked,
                    0
                )
                binding.tvPayWx.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    R.drawable.ic_pay_wechat,
                    0,
                    R.drawable.icon_checkbox_normal,
                    0
                )
                // Keeps the selected state in step with the new choice for the same three variants
                // as in initView.
                if (isDocument() || isRzxkofficeflow() || isKykjeditor()) {
                    binding.tvPayWx.isSelected = false
                    binding.tvPayAli.isSelected = true
                }
            }
        }

        binding.tvPayWx.onThrottleClick {
            // Mirror of the Alipay branch, with the checked box moved to the WeChat button.
            if (choosePayType != PAY_TYPE_WX) {
                choosePayType = PAY_TYPE_WX
                binding.tvPayWx.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    R.drawable.ic_pay_wechat,
                    0,
                    R.drawable.icon_checkbox_checked,
                    0
                )
                binding.tvPayAli.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    R.drawable.ic_pay_ali,
                    0,
                    R.drawable.icon_checkbox_normal,
                    0
                )
                if (isDocument() || isRzxkofficeflow() || isKykjeditor()) {
                    binding.tvPayWx.isSelected = true
                    binding.tvPayAli.isSelected = false
                }
            }
        }
    }

    /**
     * Creates an order for the chosen package, asks the server for payment data with the same pay
     * type, then hands that data to Alipay here or to the view model for WeChat; any failed step
     * just stops the flow.
     */
    fun payOrder() {
        Log.d("WechatPay", "用户点击支付按钮，开始支付流程")
        Log.d("WechatPay", "选择的支付类型: $choosePayType, VIP产品ID: ${chooseVipBean?.id}")
        
        mViewModel.viewModelScope.launch {
            // The non-null assertion relies on the guard in the pay button listener.
            val result = mViewModel.orderCreate(chooseVipBean!!.id.toString(), choosePayType)
            if (result !is Result.Success) {
                return@launch
            }
            val orderNo = result.data.order_no
            val paymentResult = mViewModel.payment(orderNo, choosePayType)
            if (paymentResult is Result.Success) {
                if (choosePayType == PAY_TYPE_ALI) {
                    // payV2 blocks until the Alipay flow returns, so it runs on the IO dispatcher
                    // and the result is awaited.
                    val deferredPayResult = async(Dispatchers.IO) {
                        val alipay = PayTask(this@VipActivity)
                        val result1 = alipay.payV2(paymentResult.data.payData?.applyPayStr, true)
                        result1
                    }
                    val payResultMap = deferredPayResult.await()
                    // Only status "9000" leads to the asset refresh and closing the screen; any
                    // other status, or a null map, shows the memo, or an empty text when there is
                    // none.
                    if (payResultMap?.get("resultStatus") != "9000") {
                        toast(payResultMap?.get("memo") ?: "")
                    } else {
                        //重新获取用户资产
                        mUserInfoViewModel.getAssetInfo()
                        finish()
                    }
                } else if (choosePayType == PAY_TYPE_WX) {
                    Log.d("WechatPay", "准备调用微信支付")
                    // The WeChat outcome does not come back here; it arrives later through
                    // wechatAuthStateFlow, which collectFlow handles.
                    mViewModel.viewModelScope.launch(Dispatchers.IO) {
                        Log.d("WechatPay", "在IO线程中调用requestWechatPay")
                        mViewModel.requestWechatPay(paymentResult.data)
                    }
                }
            }
        }
    }

    /**
     * Starts as Alipay to match the list request and the button state in initView.
     */
    var choosePayType: String = PAY_TYPE_ALI

    var chooseVipBean: VipBean? = null

    lateinit var vVipListAdapter: VipListAdapter

    @SuppressLint("SetTextI18n")
    fun showChooseVipView() {
        if (null != chooseVipBean) {
            // The price in the button text is the amount of the chosen package.
            binding.tvOpenVip.text = "同意协议并支付${chooseVipBean!!.amount}元"
        }
    }

    override fun initData() {
        super.initData()
        // Without stored user info the name and count views keep their layout text; an empty
        // nickname falls back to the formatted mobile number.
        userDataStore.getUserInfo()?.let { userInfo ->
            val nickName = userInfo.nickname
            if (nickName.isEmpty()) {
                binding.tvName.text = ToolUtils.formatPhoneStr(userInfo.mobile)
            } else {
                binding.tvName.text = nickName
            }
            // This first value is later overwritten by the vipCount collector in collectFlow.
            binding.tvDesc.text =
                "剩余购买页数：" + userInfo.usable_count.toString() + "页"
        }
    }


    override fun collectFlow() {
        super.collectFlow()
        mViewModel.vipListLiveData.observe(this) { response: VipResponse? ->
            if (response?.list.isNullOrEmpty()) {
                vVipListAdapter.setList(null)
            } else {
                // The first package in the response is chosen by default, whether or not a free
                // row is shown.
                chooseVipBean = response?.list!![0]
                showChooseVipView()
                //隐藏免费领取
                val isGive = userDataStore.getUserInfo()?.is_give
                val newData = arrayListOf<VipBean>()
                // The free row is shown only when is_give is exactly 0; for a response [A, B] the
                // list becomes [free, A, B] with chooseIndex 1, which highlights A, the default
                // choice.
                if (null == isGive || isGive != 0) {
                    vVipListAdapter.chooseIndex = 0
                } else {
                    // Id -1 is what the item click handler skips.
                    newData.add(VipBean(-1, "1页", "0", 0, false))
                    vVipListAdapter.chooseIndex = 1

                }
                newData.addAll(response.list)
                vVipListAdapter.setList(newData)
            }
        }
        // Collection runs only while the screen is started and resumes on return; a null count is
        // shown as 0.
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch {
                    userDataStore.vipCount().collectLatest {
                        binding.tvDesc.text =
                            "剩余购买页数：" + (it ?: 0).toString() + "页"
                    }
                }
            }
        }
        
        lifecycleScope.launch {
            // CREATED keeps this collector alive while the activity is stopped, such as when
            // another app is in front during WeChat payment, so the result is still handled.
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                launch {
                    mViewModel.wechatAuthStateFlow.collectLatest { state ->
                        when (state) {
                            is WechatAuthHelper.WechatAuthState.WechatPaySuccess -> {
                                //重新获取用户资产
                                mUserInfoViewModel.getAssetInfo()
                                // Resetting clears the handled state in the view model so the same
                                // success is not acted on twice.
                                mViewModel.resetWechatAuthState()
                                finish()
                            }

                            is WechatAuthHelper.WechatAuthState.Error -> {
                                toast(state.message)
                                // After the error is shown the state is reset as well, so a later
                                // payment attempt starts from a cleared state.
                                mViewModel.resetWechatAuthState()
                            }

                            else -> {
                                // 其他状态不处理
                            }
                        }
                    }
                }
            }
        }
    }

    override fun initImmersionBar() {
        // Sets a top margin on rlTitle so the title area sits below the status bar.
        ImmersionBar.with(this)
            .titleBarMarginTop(binding.rlTitle)
            .init()
    }

    companion object {
        /**
         * These pay type strings are passed as they are to the list request, order creation and
         * payment calls.
         */
        const val PAY_TYPE_WX = "1"
        const val PAY_TYPE_ALI = "2"
    }
}
