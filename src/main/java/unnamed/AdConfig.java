/*
 * Holds the last AdIdConfigBean passed to saveAdIdConfig, and every getter reads its value from
 * that bean. A later save therefore changes what all later reads return.
 */
package unnamed;

import com.garrilix.common.bean.AdIdConfigBean;

/**
 * The ad slot ids, as last loaded from the backend. Before that, every id is empty.
 */
public final class AdConfig {

    /**
     * volatile lets a bean saved on one thread, such as a network callback, be seen by readers on
     * other threads.
     */
    private static volatile AdIdConfigBean config = new AdIdConfigBean();

    private AdConfig() {
    }

    /**
     * bean must not be null, because every getter below calls a method on it.
     */
    public static void saveAdIdConfig(AdIdConfigBean bean) {
        config = bean;
    }

    public static String getRewardSlotId() {
        return config.getRewardSlotId();
    }

    public static String getFullVideoSlotId() {
        return config.getFullVideoSlotId();
    }

    /**
     * The interstitial slot.
     */
    public static String getSlotId() {
        return config.getInteractionSlotId();
    }

    public static String getFeedAdId() {
        return config.getFeedAdId();
    }

    public static String getNativeAdId() {
        return config.getNativeAdId();
    }

    /**
     * The value comes from the same bean as the slot ids.
     */
    public static boolean isOldUser() {
        return config.getOldUser();
    }
}
