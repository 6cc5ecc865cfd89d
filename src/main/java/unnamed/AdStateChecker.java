/*
 * Static checks answered from three sources: the mediation SDK's config flag, ClickGuard's
 * throttle, and AppContext's visibility and ad-disabled flags. isAdAvailable and isReady give the
 * same answer as isAdLoaded. canShowPermissDialog gives the same answer as isForeground, and the
 * three dialog checks give the same answer as isAdEnabled.
 */
package unnamed;

import com.bytedance.msdk.api.v2.GMMediationAdSdk;
import com.garrilix.common.app.AppContext;

/**
 * Whether ads can be shown now.
 */
public final class AdStateChecker {

    private AdStateChecker() {
    }

    /**
     * The ad SDK has its config, so ads load and show.
     */
    public static boolean isAdLoaded() {
        return GMMediationAdSdk.configLoadSuccess();
    }

    public static boolean isAdAvailable() {
        return isAdLoaded();
    }

    public static boolean isReady() {
        return isAdLoaded();
    }

    /**
     * False for a request that follows the last allowed one within a second; an allowed request
     * starts a new second.
     */
    public static boolean canShowAd() {
        // Uses ClickGuard's "reward" kind. A refused call does not restart the second: allowed at
        // 0 ms, refused at 500 ms, allowed again at 1000 ms.
        return ClickGuard.allow("reward");
    }

    /**
     * A screen of the app is in front.
     */
    public static boolean isForeground() {
        return AppContext.instance.isAppVisible();
    }

    /**
     * A permission dialog may show: the app is in front.
     */
    public static boolean canShowPermissDialog() {
        return isForeground();
    }

    /**
     * The edition shows ads.
     */
    public static boolean isAdEnabled() {
        // Inverts AppContext's flag, so ads show unless that flag is set.
        return !AppContext.instance.isAdDisabled();
    }

    /** The player's call-permission, result and reward tips dialogs, which carry ads, may show. */
    public static boolean isPermissAdEnabled() {
        return isAdEnabled();
    }

    public static boolean isResultAdEnabled() {
        return isAdEnabled();
    }

    public static boolean isRewardTipsEnabled() {
        return isAdEnabled();
    }
}
