/*
 * Stand-in for the ByteDance ad SDK's CSJSplashAd (see TTAdSdk): its view is a placeholder panel.
 * Attaching it reports the show, a click on it the click, and its close ("skip") button the close.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import com.bytedance.sdk.openadsdk.mediation.manager.MediationBaseManager;

public class CSJSplashAd {
    public interface SplashAdListener {
        void onSplashAdShow(CSJSplashAd ad);

        void onSplashAdClick(CSJSplashAd ad);

        void onSplashAdClose(CSJSplashAd ad, int closeType);
    }

    /** closeType of a tap on the skip button. */
    public static final int CLOSE_TYPE_SKIP = 1;

    private final MediationBaseManager manager = new MediationBaseManager();
    private final View view;
    private SplashAdListener listener;

    CSJSplashAd(Context context, AdSlot slot) {
        view = PlaceholderView.create(context, "Splash ad " + slot.getCodeId(), Color.rgb(0xEF, 0x6C, 0x00), -1,
                v -> { if (listener != null) listener.onSplashAdClick(this); },
                v -> { if (listener != null) listener.onSplashAdClose(this, CLOSE_TYPE_SKIP); });
        PlaceholderView.onFirstAttach(view, () -> { if (listener != null) listener.onSplashAdShow(this); });
    }

    public MediationBaseManager getMediationManager() { return manager; }

    public View getSplashView() { return view; }

    public SplashAdListener getSplashAdListener() { return listener; }

    public void setSplashAdListener(SplashAdListener listener) { this.listener = listener; }
}
