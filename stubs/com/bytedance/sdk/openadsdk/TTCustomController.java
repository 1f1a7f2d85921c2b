/* Stand-in for the ByteDance ad SDK's TTCustomController (see TTAdSdk): the privacy switches the app overrides. */
package com.bytedance.sdk.openadsdk;

import java.util.Map;

public abstract class TTCustomController {
    public boolean alist() { return true; }

    public Map<String, Object> userPrivacyConfig() { return null; }

    public boolean isCanUsePhoneState() { return true; }
}
