/* Stand-in for the ByteDance ad SDK's MediationConfigUserInfoForSegment (see TTAdSdk). */
package com.bytedance.sdk.openadsdk.mediation.init;

public class MediationConfigUserInfoForSegment {
    private String userId;
    private String channel;

    public String getUserId() { return userId; }

    public void setUserId(String userId) { this.userId = userId; }

    public String getChannel() { return channel; }

    public void setChannel(String channel) { this.channel = channel; }
}
