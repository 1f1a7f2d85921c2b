/*
 * Part of the ByteDance ad SDK stand-in (see TTAdSdk): answers each load on the main thread with one
 * placeholder ad. A slot without a code id, or a load before TTAdSdk.start, fails as the SDK would.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.Collections;

/**
 * Each load here answers with one locally built placeholder after a post to the main thread, with
 * no network request; the SDK fetches ads from its servers, so a load there can also fail for
 * network or no-fill reasons.
 */
final class PlaceholderAdNative implements TTAdNative {
    static final int ERROR_NOT_READY = 40000;
    static final int ERROR_CODE_ID = 40006;

    private final Context context;
    private final Handler main = new Handler(Looper.getMainLooper());

    PlaceholderAdNative(Context context) {
        this.context = context;
    }

    /** Null when the slot may load, else the error message. */
    private static String refusal(AdSlot slot) {
        if (!TTAdSdk.isSdkReady()) return "sdk is not ready";
        if (TextUtils.isEmpty(slot.getCodeId())) return "code id is empty";
        return null;
    }

    private static int code(AdSlot slot) {
        return TTAdSdk.isSdkReady() ? ERROR_CODE_ID : ERROR_NOT_READY;
    }

    @Override
    public void loadFeedAd(AdSlot slot, FeedAdListener listener) {
        String refused = refusal(slot);
        main.post(() -> {
            if (refused != null) listener.onError(code(slot), refused);
            else listener.onFeedAdLoad(Collections.singletonList(new TTFeedAd(context, slot)));
        });
    }

    @Override
    public void loadFullScreenVideoAd(AdSlot slot, FullScreenVideoAdListener listener) {
        String refused = refusal(slot);
        main.post(() -> {
            if (refused != null) {
                listener.onError(code(slot), refused);
                return;
            }
            TTFullScreenVideoAd ad = new TTFullScreenVideoAd(slot);
            listener.onFullScreenVideoAdLoad(ad);
            listener.onFullScreenVideoCached();
            listener.onFullScreenVideoCached(ad);
        });
    }

    @Override
    public void loadRewardVideoAd(AdSlot slot, RewardVideoAdListener listener) {
        String refused = refusal(slot);
        main.post(() -> {
            if (refused != null) {
                listener.onError(code(slot), refused);
                return;
            }
            TTRewardVideoAd ad = new TTRewardVideoAd(slot);
            listener.onRewardVideoAdLoad(ad);
            listener.onRewardVideoCached();
            listener.onRewardVideoCached(ad);
        });
    }

    /**
     * The timeout is ignored here, unlike the SDK, which reports a failed load once it runs out.
     */
    @Override
    public void loadSplashAd(AdSlot slot, CSJSplashAdListener listener, int timeout) {
        String refused = refusal(slot);
        main.post(() -> {
            if (refused != null) {
                listener.onSplashLoadFail(new CSJAdError(code(slot), refused));
                return;
            }
            CSJSplashAd ad = new CSJSplashAd(context, slot);
            listener.onSplashLoadSuccess(ad);
            listener.onSplashRenderSuccess(ad);
        });
    }
}
