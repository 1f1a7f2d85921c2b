/* Stand-in for the ByteDance ad SDK's AdSlot (see TTAdSdk): the requested code id and sizes. */
package com.bytedance.sdk.openadsdk;

import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot;

public final class AdSlot {
    private final String codeId;
    final int imageWidth;
    final int imageHeight;

    private AdSlot(Builder b) {
        codeId = b.codeId;
        imageWidth = b.imageWidth;
        imageHeight = b.imageHeight;
    }

    public String getCodeId() { return codeId; }

    public static final class Builder {
        private String codeId;
        private int imageWidth;
        private int imageHeight;

        public Builder setCodeId(String codeId) { this.codeId = codeId; return this; }

        /**
         * This setter, like setAdCount, setOrientation and setMediationAdSlot, drops its values
         * here, while the SDK's AdSlot keeps them for the request.
         */
        public Builder setExpressViewAcceptedSize(float widthDp, float heightDp) { return this; }

        public Builder setImageAcceptedSize(int width, int height) {
            imageWidth = width;
            imageHeight = height;
            return this;
        }

        public Builder setAdCount(int count) { return this; }

        public Builder setOrientation(int orientation) { return this; }

        public Builder setMediationAdSlot(MediationAdSlot slot) { return this; }

        public AdSlot build() { return new AdSlot(this); }
    }
}
