/*
 * Base of the crash loggers for one CrashType. It holds the type, context, config and callback,
 * and subclasses answer the three upload questions. fillCrashInfo adds the type and a timestamp,
 * and appendCommonInfo adds the package and device fields; fillCrashInfo does not call
 * appendCommonInfo.
 */
package unnamed;

import android.content.Context;
import android.os.Build;

import com.apm.insight.CrashType;
import com.apm.insight.entity.u1589;

/**
 * Records the crashes of one type. Subclasses say how the reports are uploaded.
 */
public abstract class BaseCrashLogger {

    protected final CrashType crashType;
    protected final Context context;
    protected final CrashConfig crashConfig;
    protected final CrashCallback crashCallback;

    protected BaseCrashLogger(CrashType crashType, Context context, CrashConfig crashConfig, CrashCallback crashCallback) {
        this.crashType = crashType;
        this.context = context;
        this.crashConfig = crashConfig;
        this.crashCallback = crashCallback;
    }

    protected abstract boolean isWifiOnly();

    protected abstract boolean isSyncUpload();

    protected abstract boolean isDeleteAfterUpload();

    /**
     * Adds the base fields: the crash type and the time it was recorded.
     */
    public u1589 fillCrashInfo(u1589 crashData) {
        // The enum's constant name is stored, so renaming a CrashType constant changes this value.
        crashData.put("crash_type", crashType.name());
        // Wall-clock milliseconds at the moment this runs, which can be later than the crash
        // itself.
        crashData.put("crash_time", System.currentTimeMillis());
        return crashData;
    }

    /**
     * Adds what every report carries: the app and the device.
     */
    protected void appendCommonInfo(u1589 crashData) {
        // Subclasses must call this themselves, because fillCrashInfo does not.
        crashData.put("package", context.getPackageName());
        crashData.put("os_version", Build.VERSION.RELEASE);
        crashData.put("device_model", Build.MODEL);
    }
}
