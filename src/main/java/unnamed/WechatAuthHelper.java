/*
 * Records a finished WeChat login in two places: the stored IS_SUCCESS_WECHAT flag, which persists
 * across restarts, and AppStore's in-memory wechatLogged value.
 */
package unnamed;

import android.app.Activity;

import com.garrilix.common.app.AppStore;

/**
 * Finishes a WeChat login once the backend has taken its auth code: the app counts as logged in
 * with WeChat.
 */
public final class WechatAuthHelper {

    private static final WechatAuthHelper INSTANCE = new WechatAuthHelper();

    public static WechatAuthHelper getInstance() {
        return INSTANCE;
    }

    public void handleAuthCode(String authCode, Activity activity) {
        SpUtil.INSTANCE.putBoolean("IS_SUCCESS_WECHAT", true);
        AppStore.INSTANCE.getWechatLogged().setValue(true);
    }
}
