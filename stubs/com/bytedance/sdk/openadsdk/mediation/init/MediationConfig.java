/* Stand-in for the ByteDance ad SDK's MediationConfig (see TTAdSdk): builder calls only. */
package com.bytedance.sdk.openadsdk.mediation.init;

public final class MediationConfig {
    public static final class Builder {
        /**
         * All ignored here, unlike the SDK.
         */
        public Builder setMediationConfigUserInfoForSegment(MediationConfigUserInfoForSegment info) { return this; }

        public Builder setOpenAdnTest(boolean test) { return this; }

        public Builder setPublisherDid(String did) { return this; }

        public Builder setHttps(boolean https) { return this; }

        public MediationConfig build() { return new MediationConfig(); }
    }
}
