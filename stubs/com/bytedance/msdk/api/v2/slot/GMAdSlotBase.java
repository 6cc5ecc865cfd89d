package com.bytedance.msdk.api.v2.slot;

import com.bytedance.msdk.api.v2.slot.paltform.GMAdSlotBaiduOption;
import com.bytedance.msdk.api.v2.slot.paltform.GMAdSlotGDTOption;

import java.util.Map;

/**
 * Stand-in base of the ad SDK's slots (the ad SDK is not rebuilt): of the settings the app gives,
 * the stand-in keeps the number of ads asked for.
 */
public abstract class GMAdSlotBase {

    private int adCount = 1;

    public int getAdCount() {
        return adCount;
    }

    @SuppressWarnings("unchecked")
    public abstract static class Builder<B extends Builder<B, S>, S extends GMAdSlotBase> {

        private final S slot;

        protected Builder(S slot) {
            this.slot = slot;
        }

        public B setAdCount(int adCount) {
            ((GMAdSlotBase) slot).adCount = adCount;
            return (B) this;
        }

        public B setGMAdSlotBaiduOption(GMAdSlotBaiduOption option) {
            return (B) this;
        }

        public B setGMAdSlotGDTOption(GMAdSlotGDTOption option) {
            return (B) this;
        }

        public B setAdmobNativeAdOptions(Object options) {
            return (B) this;
        }

        public B setAdStyleType(int type) {
            return (B) this;
        }

        public B setImageAdSize(int width, int height) {
            return (B) this;
        }

        public B setVolume(float volume) {
            return (B) this;
        }

        public B setMuted(boolean muted) {
            return (B) this;
        }

        public B setDownloadType(int type) {
            return (B) this;
        }

        public B setUserID(String userId) {
            return (B) this;
        }

        public B setOrientation(int orientation) {
            return (B) this;
        }

        public B setCustomData(Map<String, String> data) {
            return (B) this;
        }

        public B setRewardName(String name) {
            return (B) this;
        }

        public B setRewardAmount(int amount) {
            return (B) this;
        }

        public B setUseSurfaceView(boolean use) {
            return (B) this;
        }

        public S build() {
            return slot;
        }
    }
}
