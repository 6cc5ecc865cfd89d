/*
 * Turns each pay request into one IPayCallback call on the activity's UI thread. weChatPay and
 * aliPay only check that an order is present, then pass to answer. With no order, answer calls
 * onPayError; otherwise the static answersPaid flag chooses onPaySuccess or onPayFailed. The code
 * is 0 for weChatPay and 1 for aliPay.
 */
package unnamed;

import android.app.Activity;

import androidx.annotation.VisibleForTesting;

import com.garrilix.common.model.callshow.WeChatPayModel;

/**
 * Stand-in for the WeChat Pay and Alipay SDKs (payment is not rebuilt): an order that came is
 * answered unpaid, on the main thread; only a test may make it answer paid.
 */
public class PayHelper {

    /**
     * Static, so one setting applies to every PayHelper; it stays false until answerPaidForTest
     * changes it.
     */
    private static boolean answersPaid;

    private final Activity activity;
    private final IPayCallback callback;

    public PayHelper(Activity activity, IPayCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    @VisibleForTesting
    public static void answerPaidForTest(boolean paid) {
        answersPaid = paid;
    }

    public void weChatPay(WeChatPayModel.Result order) {
        answer(order != null && !order.getPrepayid().isEmpty(), 0);
    }

    public void aliPay(String payInfo) {
        answer(payInfo != null && !payInfo.isEmpty(), 1);
    }

    private void answer(boolean ordered, int code) {
        activity.runOnUiThread(() -> {
            if (!ordered) {
                callback.onPayError("订单创建失败", code);
            } else if (answersPaid) {
                callback.onPaySuccess("支付成功", code);
            } else {
                callback.onPayFailed("支付未完成", code);
            }
        });
    }
}
