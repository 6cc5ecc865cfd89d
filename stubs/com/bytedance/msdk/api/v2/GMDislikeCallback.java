package com.bytedance.msdk.api.v2;

/**
 * Stand-in for the ad SDK's dislike listener (the ad SDK is not rebuilt).
 */
public interface GMDislikeCallback {

    void onSelected(int position, String value);

    void onCancel();

    void onRefuse();

    void onShow();
}
