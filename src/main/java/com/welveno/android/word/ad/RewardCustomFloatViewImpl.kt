/*
 * Supplies the overlay shown during a reward video, with a tip that includes the current business
 * id from AdConfigCache.
 */
package com.welveno.android.word.ad

import android.view.LayoutInflater
import android.view.View
import com.welveno.android.ad.core.config.RewardCustomFloatView
import com.welveno.android.ad.repository.localcache.AdConfigCache
import com.welveno.android.word.databinding.DialogRewardVideoTipBinding

class RewardCustomFloatViewImpl : RewardCustomFloatView {

    lateinit var binding: DialogRewardVideoTipBinding

    override fun onCreateView(layoutInflater: LayoutInflater): View {
        binding = DialogRewardVideoTipBinding.inflate(layoutInflater)
        return binding.root
    }

    /**
     * Needs onCreateView to have run first, since binding is only set there.
     */
    override fun onViewCreated(view: View) {
        binding.mustTipTv.text = "奖励申请中(${AdConfigCache.businessId})...请勿退出"

    }
}
