/* Stand-in for the ByteDance ad SDK's MediationAdEcpmInfo (see TTAdSdk): the winning network and its eCPM. */
package com.bytedance.sdk.openadsdk.mediation.manager;

public class MediationAdEcpmInfo {
    private final String sdkName;
    private final String ecpm;

    public MediationAdEcpmInfo(String sdkName, String ecpm) {
        this.sdkName = sdkName;
        this.ecpm = ecpm;
    }

    public String getSdkName() { return sdkName; }

    /** In cents per thousand shows, as a decimal string. */
    public String getEcpm() { return ecpm; }
}
