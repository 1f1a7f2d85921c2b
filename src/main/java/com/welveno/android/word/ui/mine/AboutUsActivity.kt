/*
 * Builds the about page: it inflates the view binding, titles the screen, and links an extra-info
 * layout so that a tapped entry opens its link in the in-app browser. It also fills in a version
 * line made from the app version, the channel and the ad SDK API version. The order of that line
 * depends on the app flavor checks. The service agreement and privacy labels open their URLs in
 * the same browser.
 */
package com.welveno.android.word.ui.mine

import android.annotation.SuppressLint
import android.view.View
import androidx.lifecycle.lifecycleScope
import com.welveno.android.ad.core.AdSdk
import com.welveno.android.extrainfo.ExtraInfoLayoutMediator
import com.welveno.android.word.databinding.ActivityAboutUsBinding
import com.welveno.android.word.extensions.isDocument
import com.welveno.android.word.extensions.isKykjeditor
import com.welveno.android.word.extensions.isRzxkofficeflow
import com.welveno.android.word.extensions.onThrottleClick
import com.welveno.android.word.ui.BaseActivity
import com.welveno.android.word.ui.SimpleBrowserActivity
import com.welveno.android.word.utils.appClient
import com.welveno.android.word.utils.channel
import com.welveno.android.word.utils.policyUrl
import com.welveno.android.word.utils.projectId
import com.welveno.android.word.utils.serviceUrl
import com.qmuiteam.qmui.util.QMUIPackageHelper

class AboutUsActivity : BaseActivity() {

    /**
     * Assigned only in getContentViewBinding; being lateinit, any read before that call throws, so
     * initView and setListener depend on it having run first.
     */
    lateinit var mDataBinding: ActivityAboutUsBinding
    override fun getContentViewBinding(): View {
        mDataBinding = ActivityAboutUsBinding.inflate(layoutInflater)
        return mDataBinding.root
    }

    @SuppressLint("SetTextI18n")
    override fun initView() {
        super.initView()
        setTitle("关于我们")

        // The mediator is bound to lifecycleScope, and its callback opens a browser only when the
        // tapped entry has a non-null link; a null link is ignored.
        mDataBinding.extraInfoLayout.let { extraInfoLayout ->
            ExtraInfoLayoutMediator(extraInfoLayout).attach(lifecycleScope, projectId, appClient) { extraInfo->
                extraInfo.link?.let {
                    SimpleBrowserActivity.launch(this, it, "ICP/IP地址/域名信息备案管理系统")
                }
            }
        }

        // If any of the three flavor checks passes, the version leads, e.g. "v1.2.0 huawei 3";
        // otherwise the channel leads, e.g. "huawei v1.2.0 3".
        mDataBinding.tvAppVersion.text = if (isDocument() || isRzxkofficeflow() || isKykjeditor()) {
            "v${QMUIPackageHelper.getAppVersion(this)}" +
                    " $channel" +
                    " ${AdSdk.apiVersion}"
        } else {
            "$channel" +
                    " v${QMUIPackageHelper.getAppVersion(this)}" +
                    " ${AdSdk.apiVersion}"
        }
    }

    override fun setListener() {
        super.setListener()

        // Both labels open SimpleBrowserActivity with a fixed URL from the utils package and a
        // screen title.
        mDataBinding.tvAgreement.onThrottleClick {
            SimpleBrowserActivity.launch(this, serviceUrl, "服务协议")
        }

        mDataBinding.tvPrivacy.onThrottleClick {
            SimpleBrowserActivity.launch(this, policyUrl, "隐私条款")
        }

    }
}
