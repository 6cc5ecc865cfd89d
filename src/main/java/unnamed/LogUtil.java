/*
 * Wraps android.util.Log for debug builds. All three flags are read once from
 * DebugConfig.isDebug() when the class loads, and each method logs only when its flag is set.
 */
package unnamed;

import android.util.Log;

import com.zzxy.httplibrary.DebugConfig;

/**
 * @desc 日志工具
 */
public final class LogUtil {

    public final static boolean debugEnabled = DebugConfig.isDebug();

    public final static boolean errorEnabled = DebugConfig.isDebug();

    public final static boolean infoEnabled;

    static {
        infoEnabled = DebugConfig.isDebug();
    }

    /**
     * Returns Log's result when enabled and 0 otherwise; String.valueOf turns a null msg into the
     * text "null".
     */
    public static int error(String tag, String msg) {

        if (errorEnabled) {
            return Log.e(tag, String.valueOf(msg));
        }

        return 0;
    }

    public static int debug(String tag, String msg) {
        if (debugEnabled) {
            return Log.d(tag, String.valueOf(msg));
        }
        return 0;
    }

    public static int info(String tag, String msg) {
        if (infoEnabled) {
            return Log.i(tag, String.valueOf(msg));
        }

        return 0;
    }
}
