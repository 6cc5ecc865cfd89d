/*
 * Builds a YiDunAuthModel from two fresh random values and posts it to AppStore's yiDunAuth
 * LiveData. preAuth does nothing unless thenAuth is true, in which case it runs startAuth.
 */
package unnamed;

import android.app.Activity;

import com.garrilix.common.app.AppStore;
import com.garrilix.common.model.callshow.YiDunAuthModel;

import java.util.UUID;

/**
 * Stand-in for the one-tap phone check SDK (checks are not rebuilt): a check succeeds at once and
 * hands back its token through AppStore.yiDunAuth; the backend verifies it.
 */
public final class PhoneAuthHelper {

    private static final PhoneAuthHelper HELPER = new PhoneAuthHelper();

    public static PhoneAuthHelper getHelper() {
        return HELPER;
    }

    /** Prepares the check; with thenAuth the check follows. */
    public void preAuth(Activity activity, boolean thenAuth) {
        if (thenAuth) {
            startAuth(activity);
        }
    }

    public void startAuth(Activity activity) {
        // Every call makes new random values, so repeated checks post distinct models.
        YiDunAuthModel auth = new YiDunAuthModel("phone-token-" + UUID.randomUUID(), "access-" + UUID.randomUUID());
        AppStore.INSTANCE.getYiDunAuth().postValue(auth);
    }
}
