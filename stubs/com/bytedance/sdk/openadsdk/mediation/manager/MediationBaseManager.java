/*
 * Stand-in for the ByteDance ad SDK's mediation managers (see TTAdSdk). The placeholder ad is the
 * only bidder, so the best and the shown eCPM are its own; destroy makes it not ready.
 */
package com.bytedance.sdk.openadsdk.mediation.manager;

public class MediationBaseManager {
    /** The placeholder's network name and price. */
    private static final MediationAdEcpmInfo PLACEHOLDER = new MediationAdEcpmInfo("placeholder", "100.00");

    private boolean destroyed;

    public boolean isReady() { return !destroyed; }

    /**
     * Always true here, unlike the SDK.
     */
    public boolean isExpress() { return true; }

    public MediationAdEcpmInfo getBestEcpm() { return destroyed ? null : PLACEHOLDER; }

    public MediationAdEcpmInfo getShowEcpm() { return destroyed ? null : PLACEHOLDER; }

    public void destroy() { destroyed = true; }
}
