/*
 * Supplies the privacy dialog's text: a title built from the app name and
 * AdConfigCache.businessId, a fixed notice body, and a link line holding two clickable spans for
 * serviceUrl and policyUrl. Each call builds a new value. The styled results are returned as
 * SpannedString copies of the builder, so later edits to the builder cannot reach the caller.
 */
package com.welveno.android.word.dialog

import android.content.Context
import android.text.SpannableStringBuilder
import android.text.SpannedString
import com.welveno.android.ad.repository.localcache.AdConfigCache
import com.welveno.android.utils.SpanUtils
import com.welveno.android.word.R
import com.welveno.android.word.utils.UrlClickableSpan
import com.welveno.android.word.utils.policyUrl
import com.welveno.android.word.utils.serviceUrl
import org.koin.core.component.KoinComponent
import splitties.resources.color

class PrivacyDialogFlavorDelegateImpl : PrivacyDialogFlavorDelegate, KoinComponent {

    override fun getPrivacyTitle(context: Context): CharSequence {
        val businessId = AdConfigCache.businessId
        // With app_name "Word" and businessId 12, the result is "欢迎使用Word（12）", using full-width
        // parentheses around the id.
        return buildString {
            append("欢迎使用")
            append(context.getString(R.string.app_name))
            append("（$businessId）")
        }
    }

    override fun getPrivacyContent(context: Context): CharSequence {
        val ssb = SpannableStringBuilder()
        // The body carries no spans; the quoted agreement names here are plain text, and the
        // tappable links come only from getPrivacyLinkText.
        ssb.append(
            "请您在使用我们的服务前仔细阅读“用户服务协议”与“隐私政策”\n"
                    + "根据“常见类型移动互联网应用程序必要个人信息范围规定”，"
                    + "本APP属于实用工具类，需提供设备信息和xx信息后即可使用基本功能服务。"
                    + "保护用户隐私是我们的一项基本原则，"
                    + "在为您提供服务的同时，"
                    + "我们需要使用您的个人信息，"
                    + "您可查阅隐私政策了解我们"
                    + "使用您个人信息的情况。"
                    + "请您知悉，您同意隐私政策仅代表您已经了解应用提供的功能，"
                    + "并不代表您已经同意我们可以收集您的非必要个人信息，"
                    + "非必要个人信息比如权限的使用会根据您使用我们APP"
                    + "过程中的授权情况单独征求您的同意。"
        )

        return SpannedString(ssb)
    }

    override fun getPrivacyLinkText(context: Context, strictMode: Boolean): CharSequence {
        val ssb = SpannableStringBuilder()

        // Only the default layout gets the leading phrase, so strict mode's text starts directly
        // with the first link.
        if (!strictMode) {
            ssb.append("查看完整版")
        }

        // Each link wraps its bracketed label in a UrlClickableSpan, given the target URL, the
        // primaryColor value and a label.
        ssb.append(
            SpanUtils.makeSpan(
                "《服务协议》", UrlClickableSpan(
                    serviceUrl, context.color(R.color.primaryColor), "服务协议"
                )
            )
        )

        // This joins the two links; without it the bracketed labels would run together.
        ssb.append("及")

        ssb.append(
            SpanUtils.makeSpan(
                "《隐私协议》", UrlClickableSpan(
                    policyUrl, context.color(R.color.primaryColor), "隐私协议"
                )
            )
        )

        return SpannedString(ssb)
    }
}
