/*
 * Crash logger for the ENSURE type that uploads on any network, uploads asynchronously and keeps
 * its files after upload. Each record is filled by the base class, then appendCommonInfo, then
 * u1da9.ᖉ with crashConfig.
 */
package unnamed;

import android.content.Context;

import com.apm.insight.CrashType;
import com.apm.insight.entity.u1589;
import com.apm.insight.l.u1da9;

public class EnsureCrashLogger extends BaseCrashLogger {

    EnsureCrashLogger(Context context, CrashConfig crashConfig, CrashCallback crashCallback) {
        super(CrashType.ENSURE, context, crashConfig, crashCallback);
    }

    @Override
    protected boolean isWifiOnly() {
        return false;
    }

    @Override
    protected boolean isSyncUpload() {
        return false;
    }

    @Override
    protected boolean isDeleteAfterUpload() {
        return false;
    }

    @Override
    public u1589 fillCrashInfo(u1589 crashData) {
        super.fillCrashInfo(crashData);
        appendCommonInfo(crashData);
        u1da9.ᖉ(crashData, null, crashConfig);
        return crashData;
    }
}
