package com.bytedance.msdk.api.nativeAd;

import com.bytedance.msdk.api.v2.ad.nativeAd.GMViewBinder;

/**
 * Stand-in for the ad SDK's older name of the view ids of a self-rendered ad (the ad SDK is not
 * rebuilt).
 */
public class TTViewBinder extends GMViewBinder {

    public static class Builder extends GMViewBinder.Builder {

        public Builder(int layoutId) {
            super(layoutId);
        }
    }
}
