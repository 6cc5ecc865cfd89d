package com.bytedance.msdk.api;

/**
 * Stand-in for the ad SDK's error (the ad SDK is not rebuilt).
 */
public class AdError {

    public final int code;
    public final String message;
    public final String thirdSdkErrorMessage;

    public AdError(int code, String message) {
        this.code = code;
        this.message = message;
        this.thirdSdkErrorMessage = "";
    }
}
