/* Stand-in for the ByteDance ad SDK's MediationAdSlot (see TTAdSdk): builder calls only. */
package com.bytedance.sdk.openadsdk.mediation.ad;

public final class MediationAdSlot {
    public static final class Builder {
        /**
         * All ignored here, unlike the SDK.
         */
        public Builder setMuted(boolean muted) { return this; }

        public Builder setVolume(float volume) { return this; }

        public Builder setBidNotify(boolean notify) { return this; }

        public Builder setSplashShakeButton(boolean shake) { return this; }

        public Builder setSplashPreLoad(boolean preload) { return this; }

        public MediationAdSlot build() { return new MediationAdSlot(); }
    }
}
