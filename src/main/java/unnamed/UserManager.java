/*
 * Gives a build description and a per-install user id from one shared instance.
 */
package unnamed;

import java.util.UUID;

/**
 * The user of this install: an id made on first use and kept in the stored settings.
 */
public final class UserManager {

    private static final UserManager INSTANCE = new UserManager();

    private UserManager() {
    }

    public static UserManager getInstance() {
        return INSTANCE;
    }

    /**
     * The build of the app and of the device it runs on.
     */
    public String getBuildInfo() {
        // Gives text such as "42 / Android 14".
        return AppUtils.getVersionCode() + " / Android " + android.os.Build.VERSION.RELEASE;
    }

    /**
     * Synchronized, so two threads on first use can't each create and store a different id. The
     * stored UUID is returned from then on, until the settings are cleared.
     */
    public synchronized String getUserId() {
        String userId = SpUtil.INSTANCE.getString("USER_ID", "");
        if (userId.isEmpty()) {
            userId = UUID.randomUUID().toString();
            SpUtil.INSTANCE.putString("USER_ID", userId);
        }
        return userId;
    }
}
