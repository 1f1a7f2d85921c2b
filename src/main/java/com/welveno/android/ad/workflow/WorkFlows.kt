/*
 * Builds the node lists for the startup flows and runs each in a SequenceWorkFlow whose completion
 * calls the host's onFlowComplete. Interstitial nodes have no condition, so every one listed is
 * entered. Dialog nodes are added only when their stored flags show them pending, and are checked
 * again when reached.
 */
package com.welveno.android.ad.workflow

import android.app.Activity

import com.welveno.android.ad.core.PrivacyDialogBlockChain
import com.welveno.android.ad.core.VipDialogBlockChain
import com.welveno.android.ad.repository.localcache.AdLocalCache

/**
 * 工作流.
 */
object WorkFlows {

    interface MainFlowCallback {
        /**
         * 显示vip提示弹窗.
         * @param chain 回调包装类
         */
        fun showVipDialog(chain: VipDialogBlockChain)

        /**
         * 显示隐私弹窗.
         * @param chain 回调包装类
         * @param strictMode 严格模式
         */
        fun showPrivacyDialog(chain: PrivacyDialogBlockChain, strictMode: Boolean)

        /**
         * 工作流结束.
         */
        fun onFlowComplete() {}
    }

    @JvmStatic
    fun startMainFlow(activity: Activity, callback: MainFlowCallback) {
        val nodes = mutableListOf<WorkFlowNode>()

        nodes += InterstitialNode(activity)

        // Read once to shape the list. With neither flag set the list is Interstitial, VIP,
        // Interstitial, Privacy; with only the VIP dialog already shown it is Interstitial,
        // Privacy, Interstitial.
        val vipDialogShowed = AdLocalCache.vipDialogShowed
        if (!vipDialogShowed) {
            nodes += VipDialogNode(activity, callback)
            nodes += InterstitialNode(activity)
        }

        if (!AdLocalCache.isPrivacyAgree) {
            nodes += PrivacyDialogNode(activity, callback)
            if (vipDialogShowed) {
                nodes += InterstitialNode(activity)
            }
        }

        SequenceWorkFlow(nodes.toList()) {
            callback.onFlowComplete()
        }.start()
    }

    @JvmStatic
    fun startSimpleMainFlow(activity: Activity, callback: MainFlowCallback) {
        val nodes = mutableListOf<WorkFlowNode>()

        // Unlike the main flow, two interstitials always come first, and the privacy dialog, when
        // added, is always followed by one.
        nodes += InterstitialNode(activity)
        nodes += InterstitialNode(activity)

        if (!AdLocalCache.isPrivacyAgree) {
            nodes += PrivacyDialogNode(activity, callback)
            nodes += InterstitialNode(activity)
        }

        SequenceWorkFlow(nodes.toList()) {
            callback.onFlowComplete()
        }.start()
    }
}
