package com.bytedance.msdk.api.v2.ad;

import android.os.Handler;
import android.os.Looper;

import com.bytedance.msdk.api.GMAdEcpmInfo;

import java.util.Collections;
import java.util.List;
import java.util.UUID;

/**
 * Stand-in base of the ad SDK's ads (the ad SDK is not rebuilt): an ad of its slot id from
 * network 1, with one request id per load; callbacks run on the main thread.
 */
public abstract class GMAdBase {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    protected final String adUnitId;
    private String requestId = UUID.randomUUID().toString();
    protected boolean loaded;
    protected boolean destroyed;

    protected GMAdBase(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /** Runs the steps on the main thread, in order, after the caller's current step. */
    protected static void post(Runnable... steps) {
        MAIN.post(() -> {
            for (Runnable step : steps) {
                step.run();
            }
        });
    }

    /** Marks a new load: a new request, not yet destroyed. */
    protected void startLoad() {
        requestId = UUID.randomUUID().toString();
        loaded = true;
        destroyed = false;
    }

    public boolean isReady() {
        return loaded && !destroyed;
    }

    public void destroy() {
        destroyed = true;
    }

    public int getAdNetworkPlatformId() {
        return 1;
    }

    public String getAdNetworkRitId() {
        return adUnitId;
    }

    public String getPreEcpm() {
        return "100";
    }

    public GMAdEcpmInfo getShowEcpm() {
        return new GMAdEcpmInfo(getAdNetworkPlatformId(), adUnitId, getPreEcpm(), requestId);
    }

    public List<GMAdEcpmInfo> getMultiBiddingEcpm() {
        return Collections.singletonList(getShowEcpm());
    }

    public List<String> getAdLoadInfoList() {
        return Collections.emptyList();
    }
}
