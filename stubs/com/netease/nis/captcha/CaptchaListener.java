package com.netease.nis.captcha;

/**
 * Stand-in for the captcha SDK's listener (the captcha service is not rebuilt).
 */
public interface CaptchaListener {

    void onReady();

    void onValidate(String result, String validate, String msg);

    void onClose(Captcha.CloseType closeType);

    void onError(int code, String msg);
}
