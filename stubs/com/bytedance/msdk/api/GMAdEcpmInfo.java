package com.bytedance.msdk.api;

/**
 * Stand-in for the ad SDK's price record of an ad (the ad SDK is not rebuilt): holds what the ad
 * gives it.
 */
public class GMAdEcpmInfo {

    private final int adNetworkPlatformId;
    private final String adNetworkRitId;
    private final String preEcpm;
    private final String requestId;

    public GMAdEcpmInfo(int adNetworkPlatformId, String adNetworkRitId, String preEcpm, String requestId) {
        this.adNetworkPlatformId = adNetworkPlatformId;
        this.adNetworkRitId = adNetworkRitId;
        this.preEcpm = preEcpm;
        this.requestId = requestId;
    }

    public int getAdNetworkPlatformId() {
        return adNetworkPlatformId;
    }

    public String getAdNetworkRitId() {
        return adNetworkRitId;
    }

    public String getPreEcpm() {
        return preEcpm;
    }

    public String getRequestId() {
        return requestId;
    }

    public int getReqBiddingType() {
        return 0;
    }

    public String getLevelTag() {
        return "";
    }

    public String getErrorMsg() {
        return "";
    }
}
