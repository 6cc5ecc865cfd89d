package com.bytedance.msdk.api.v2.ad.nativeAd;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.msdk.api.v2.GMDislikeCallback;
import com.bytedance.msdk.api.v2.ad.GMAdBase;

import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the ad SDK's native ad (the ad SDK is not rebuilt): a self-rendered large-picture
 * ad with a landing page and no pictures; registering its views shows it.
 */
public class GMNativeAd extends GMAdBase {

    private GMNativeAdListener listener;

    GMNativeAd(String adUnitId) {
        super(adUnitId);
        startLoad();
    }

    public void setNativeAdListener(GMNativeAdListener listener) {
        this.listener = listener;
    }

    /**
     * Views are not kept, so onAdClick never fires, unlike the SDK, which reports taps on the
     * click views.
     */
    public void registerView(Activity activity, ViewGroup container, List<View> creativeViews, List<View> clickViews,
                             GMViewBinder viewBinder) {
        GMNativeAdListener shown = listener;
        if (shown != null) {
            post(shown::onAdShow);
        }
    }

    public void render() {
    }

    public View getExpressView() {
        return null;
    }

    public boolean isExpressAd() {
        return false;
    }

    public int getAdImageMode() {
        return 3;
    }

    public int getInteractionType() {
        return 3;
    }

    public boolean hasDislike() {
        return false;
    }

    /**
     * The callback is dropped, so no dislike event ever arrives.
     */
    public void setDislikeCallback(Activity activity, GMDislikeCallback callback) {
    }

    public String getTitle() {
        return "广告";
    }

    public String getDescription() {
        return "广告位 " + adUnitId;
    }

    public String getSource() {
        return "";
    }

    public String getActionText() {
        return "";
    }

    public String getIconUrl() {
        return null;
    }

    public String getImageUrl() {
        return null;
    }

    public List<String> getImageList() {
        return Collections.emptyList();
    }

    public String getAdNetworkPlatformName() {
        return "pangle";
    }

    public GMNativeAdAppInfo getNativeAdAppInfo() {
        return null;
    }
}
