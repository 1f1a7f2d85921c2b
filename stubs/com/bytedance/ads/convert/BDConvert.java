/*
 * Stand-in for ByteDance's attribution SDK (BDConvert, com.bytedance.ads.convert), not served here.
 * Plain: it keeps the config and records the launch event locally; nothing is sent anywhere.
 */
package com.bytedance.ads.convert;

import android.content.Context;

import com.bytedance.ads.convert.config.BDConvertConfig;

public final class BDConvert {
    private static BDConvertConfig config;
    private static int launchEvents;

    private BDConvert() {
    }

    public static void init(Context context, BDConvertConfig config) {
        BDConvert.config = config;
    }

    public static void sendLaunchEvent(Context context) {
        if (config != null) launchEvents++;
    }
}
