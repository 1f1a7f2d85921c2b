/*
 * Stand-in for the ByteDance (Pangle/GroMore) ad SDK entry point, com.bytedance.sdk.openadsdk.TTAdSdk,
 * which is not served here. init keeps the config, start succeeds once init ran, and the ad manager
 * hands out PlaceholderAdNative loaders whose ads are plain placeholder views.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public final class TTAdSdk {
    public interface Callback {
        void success();

        void fail(int code, String msg);
    }

    private static Context context;
    private static TTAdConfig config;
    private static boolean ready;

    private TTAdSdk() {
    }

    public static void init(Context context, TTAdConfig config) {
        TTAdSdk.context = context.getApplicationContext();
        TTAdSdk.config = config;
    }

    public static void start(Callback callback) {
        if (config == null) {
            callback.fail(4000, "TTAdSdk.init was not called");
            return;
        }
        ready = true;
        callback.success();
    }

    public static boolean isSdkReady() {
        return ready;
    }

    public static TTAdManager getAdManager() {
        return new TTAdManager();
    }

    static TTAdConfig getConfig() {
        return config;
    }
}
