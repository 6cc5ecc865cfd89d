package com.bytedance.msdk.api.v2.slot.paltform;

/**
 * Stand-in for the ad SDK's options of one network (the ad SDK is not rebuilt).
 */
public class GMAdSlotBaiduOption {

    public static class Builder {

        public GMAdSlotBaiduOption build() {
            return new GMAdSlotBaiduOption();
        }
    }
}
