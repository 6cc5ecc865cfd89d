/*
 * Two outcomes: success carries the code and message, and an error carries only a message.
 */
package unnamed;

/**
 * Hears whether the ad id config was loaded.
 */
public interface AdIdConfigListener {

    void onSuccess(int code, String message);

    void onError(String message);
}
