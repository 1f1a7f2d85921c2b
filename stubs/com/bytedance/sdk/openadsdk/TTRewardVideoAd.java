/*
 * Stand-in for the ByteDance ad SDK's TTRewardVideoAd (see TTAdSdk): showing covers the activity
 * with a placeholder panel and reports the show. A click on the panel stands for watching the video
 * to its end: it reports the completion and the reward. The close button removes the panel and
 * reports the close, with or without the reward before it.
 */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import com.bytedance.sdk.openadsdk.mediation.manager.MediationBaseManager;

public class TTRewardVideoAd {
    public interface RewardAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onVideoError();

        void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg);

        void onRewardArrived(boolean isRewardValid, int rewardType, Bundle extraInfo);

        void onSkippedVideo();
    }

    private final MediationBaseManager manager = new MediationBaseManager();
    private final AdSlot slot;
    private RewardAdInteractionListener listener;
    private boolean completed;

    TTRewardVideoAd(AdSlot slot) {
        this.slot = slot;
    }

    public MediationBaseManager getMediationManager() { return manager; }

    public RewardAdInteractionListener getRewardAdInteractionListener() { return listener; }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) { this.listener = listener; }

    /**
     * onVideoError never fires here; the SDK reports playback failures through it.
     */
    public void showRewardVideoAd(Activity activity) {
        View[] panel = new View[1];
        panel[0] = PlaceholderView.create(activity, "Reward video " + slot.getCodeId(), Color.rgb(0x6A, 0x1B, 0x9A), -1,
                v -> {
                    if (completed || listener == null) return;
                    completed = true;
                    listener.onVideoComplete();
                    listener.onRewardVerify(true, 1, "reward", 0, null);
                    listener.onRewardArrived(true, 0, new Bundle());
                },
                v -> {
                    PlaceholderView.remove(panel[0]);
                    if (listener == null) return;
                    if (!completed) listener.onSkippedVideo();
                    listener.onAdClose();
                });
        PlaceholderView.cover(activity, panel[0]);
        if (listener != null) listener.onAdShow();
    }
}
