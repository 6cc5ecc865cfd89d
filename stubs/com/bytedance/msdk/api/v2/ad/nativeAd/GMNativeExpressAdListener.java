package com.bytedance.msdk.api.v2.ad.nativeAd;

import android.view.View;

/**
 * Stand-in for the ad SDK's template ad listener (the ad SDK is not rebuilt).
 */
public interface GMNativeExpressAdListener extends GMNativeAdListener {

    void onRenderSuccess(float width, float height);

    void onRenderFail(View view, String msg, int code);
}
