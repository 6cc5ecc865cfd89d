/*
 * Receives a payment outcome as one of three calls, each with a message and a numeric code.
 */
package unnamed;

/**
 * Hears how a payment ended: paid, not paid (cancelled or refused), or failed to start.
 */
public interface IPayCallback {

    void onPaySuccess(String msg, int code);

    void onPayFailed(String msg, int code);

    void onPayError(String msg, int code);
}
