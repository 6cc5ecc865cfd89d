/*
 * Reads this app's version name and code from its own PackageInfo.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.garrilix.common.app.AppContext;

/**
 * This app's version.
 */
public final class AppUtils {

    private AppUtils() {
    }

    public static String getVersionName(Context context) {
        return packageInfo(context).versionName;
    }

    public static int getVersionCode() {
        // getLongVersionCode needs API 28. The int cast keeps only the low 32 bits of the long
        // code.
        return (int) packageInfo(AppContext.instance).getLongVersionCode();
    }

    private static PackageInfo packageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            // Only the app's own package is looked up, so the checked exception is rethrown
            // unchecked instead of being handled.
            throw new IllegalStateException(e);
        }
    }
}
