package com.bytedance.msdk.api.v2.slot;

/**
 * Stand-in for the ad SDK's slot of this kind (the ad SDK is not rebuilt).
 */
public class GMAdSlotNative extends GMAdSlotBase {

    public static class Builder extends GMAdSlotBase.Builder<Builder, GMAdSlotNative> {

        public Builder() {
            super(new GMAdSlotNative());
        }
    }
}
