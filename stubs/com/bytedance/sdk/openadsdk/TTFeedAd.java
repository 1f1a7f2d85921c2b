/*
 * Stand-in for the ByteDance ad SDK's TTFeedAd (see TTAdSdk): an express feed ad whose view is a
 * placeholder panel. render() reports success with the panel; attaching it reports the show; a click
 * on the panel reports a click, and its close button the dislike choice.
 */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.bytedance.sdk.openadsdk.mediation.ad.MediationExpressRenderListener;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationBaseManager;

public class TTFeedAd {
    private final MediationBaseManager manager = new MediationBaseManager();
    private final View view;
    private TTAdDislike.DislikeInteractionCallback dislikeCallback;
    private MediationExpressRenderListener renderListener;

    TTFeedAd(Context context, AdSlot slot) {
        int height = slot.imageHeight > 0 ? slot.imageHeight : 300;
        // The close button reports the choice at once and never onShow; the SDK first shows its
        // dislike dialog.
        view = PlaceholderView.create(context, "Feed ad " + slot.getCodeId(), Color.rgb(0x2E, 0x7D, 0x32), height,
                v -> { if (renderListener != null) renderListener.onAdClick(); },
                v -> { if (dislikeCallback != null) dislikeCallback.onSelected(0, "close", false); });
        PlaceholderView.onFirstAttach(view, () -> { if (renderListener != null) renderListener.onAdShow(); });
    }

    public MediationBaseManager getMediationManager() { return manager; }

    public View getAdView() { return view; }

    public void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback callback) {
        dislikeCallback = callback;
    }

    public void setExpressRenderListener(MediationExpressRenderListener listener) {
        renderListener = listener;
    }

    public void render() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (renderListener == null) return;
            if (manager.isReady()) renderListener.onRenderSuccess(view, view.getWidth(), view.getHeight(), true);
            else renderListener.onRenderFail(view, "ad is destroyed", 40001);
        });
    }

    public void destroy() { manager.destroy(); }
}
