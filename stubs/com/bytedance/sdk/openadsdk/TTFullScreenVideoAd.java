/*
 * Stand-in for the ByteDance ad SDK's TTFullScreenVideoAd (see TTAdSdk): showing covers the activity
 * with a placeholder panel and reports the show; a click on the panel reports a bar click, and its
 * close button removes it and reports the close.
 */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;

import com.bytedance.sdk.openadsdk.mediation.manager.MediationBaseManager;

public class TTFullScreenVideoAd {
    public interface FullScreenVideoAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onSkippedVideo();
    }

    private final MediationBaseManager manager = new MediationBaseManager();
    private final AdSlot slot;
    private FullScreenVideoAdInteractionListener listener;

    TTFullScreenVideoAd(AdSlot slot) {
        this.slot = slot;
    }

    public MediationBaseManager getMediationManager() { return manager; }

    public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener) {
        this.listener = listener;
    }

    /**
     * onVideoComplete and onSkippedVideo never fire here; the SDK reports through them how the
     * video ended.
     */
    public void showFullScreenVideoAd(Activity activity) {
        View[] panel = new View[1];
        panel[0] = PlaceholderView.create(activity, "Interstitial ad " + slot.getCodeId(), Color.rgb(0x15, 0x65, 0xC0), -1,
                v -> { if (listener != null) listener.onAdVideoBarClick(); },
                v -> {
                    PlaceholderView.remove(panel[0]);
                    if (listener != null) listener.onAdClose();
                });
        PlaceholderView.cover(activity, panel[0]);
        if (listener != null) listener.onAdShow();
    }
}
