/* Stand-in for BDConvert's config (see BDConvert). */
package com.bytedance.ads.convert.config;

import com.bytedance.ads.convert.depend.CustomAndroidIDCallback;
import com.bytedance.ads.convert.depend.CustomOaidCallback;

public class BDConvertConfig {
    private boolean autoSendLaunchEvent = true;
    private CustomOaidCallback oaidCallback;
    private CustomAndroidIDCallback androidIdCallback;

    public void setAutoSendLaunchEvent(boolean auto) { autoSendLaunchEvent = auto; }

    /**
     * setEnableLog ignores its argument here; the SDK uses it to switch logging on.
     */
    public void setEnableLog(boolean enable) { }

    public void setCustomOaidCallback(CustomOaidCallback callback) { oaidCallback = callback; }

    public void setCustomAndroidIDCallback(CustomAndroidIDCallback callback) { androidIdCallback = callback; }
}
