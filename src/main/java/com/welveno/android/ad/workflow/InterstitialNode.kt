package com.welveno.android.ad.workflow

import android.app.Activity

import com.welveno.android.ad.core.AdLoaders
import com.welveno.android.ad.utils.AdLog

/**
 * 插屏广告请求节点.
 */
internal class InterstitialNode(private val activity: Activity) : WorkFlowNode {

    override fun enter(workFlow: WorkFlow) {
        AdLog.d("CJAdSdk.WorkFlow", "InterstitialNode enter.")
        // The callback fires on both watch and failure, so the flow always advances.
        AdLoaders.startInterstitialAd(
            activity
        ) { exit(workFlow) } // watch ad or ad failed will all go to next.
    }
}
