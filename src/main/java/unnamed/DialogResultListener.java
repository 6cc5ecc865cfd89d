/*
 * Callback for a dialog's outcome, given as one integer result code.
 */
package unnamed;

/**
 * Hears how a result dialog was left: 0 when the user went on.
 */
public interface DialogResultListener {

    void onResult(int resultCode);
}
