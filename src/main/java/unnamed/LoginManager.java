/*
 * Makes a new random code on each login and posts it to AppStore's wechatCode LiveData; nothing is
 * returned to the caller.
 */
package unnamed;

import android.app.Activity;

import com.garrilix.common.app.AppStore;

import java.util.UUID;

/**
 * Stand-in for the WeChat login SDK (sign-in is not rebuilt): a login succeeds at once and hands
 * back an auth code through AppStore.wechatCode; the backend binds the account with it.
 */
public final class LoginManager {

    private static final LoginManager INSTANCE = new LoginManager();

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    public void login(Activity activity) {
        if (activity == null) {
            return;
        }
        String code = "wx-code-" + UUID.randomUUID();
        // postValue delivers on the main thread, and several posts before delivery may collapse
        // into the last one.
        AppStore.INSTANCE.getWechatCode().postValue(code);
    }
}
