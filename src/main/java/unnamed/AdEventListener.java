/*
 * Callbacks for an interstitial's show, close and reward. A load failure is optional to handle and
 * does nothing by default.
 */
package unnamed;

/**
 * Hears what an interstitial ad does.
 */
public interface AdEventListener {

    void onAdShow();

    void onAdClose();

    void onAdReward();

    default void onAdLoadFail() {
    }
}
