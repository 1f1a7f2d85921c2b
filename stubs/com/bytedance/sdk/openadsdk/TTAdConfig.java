/* Stand-in for the ByteDance ad SDK's TTAdConfig (see TTAdSdk): only the builder calls the app makes. */
package com.bytedance.sdk.openadsdk;

import com.bytedance.sdk.openadsdk.mediation.init.MediationConfig;

public final class TTAdConfig {
    public final String appId;
    public final String appName;

    private TTAdConfig(Builder b) {
        appId = b.appId;
        appName = b.appName;
    }

    public static final class Builder {
        private String appId;
        private String appName;

        public Builder appId(String appId) { this.appId = appId; return this; }

        public Builder appName(String appName) { this.appName = appName; return this; }

        /**
         * This builder setter and every one below except build drop their values here; the SDK's
         * config applies them.
         */
        public Builder debug(boolean debug) { return this; }

        public Builder useMediation(boolean use) { return this; }

        public Builder directDownloadNetworkType(int... types) { return this; }

        public Builder titleBarTheme(int theme) { return this; }

        public Builder customController(TTCustomController controller) { return this; }

        public Builder allowShowNotify(boolean allow) { return this; }

        public Builder setMediationConfig(MediationConfig config) { return this; }

        public TTAdConfig build() { return new TTAdConfig(this); }
    }
}
