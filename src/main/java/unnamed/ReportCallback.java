/*
 * Completes a request whose result nobody uses. Success does nothing, and every error, whatever
 * isBiz holds, becomes one log line under the caller's tag with its status and message.
 */
package unnamed;

/**
 * The callback of a report nothing waits for: a failure is logged.
 */
final class ReportCallback implements QdRequest.QdCallback<Object> {

    private final String tag;

    ReportCallback(String tag) {
        this.tag = tag;
    }

    @Override
    public void onSuccess(Object data, int status, String message) {
    }

    @Override
    public void onError(boolean isBiz, int status, String message) {
        LogUtil.error(tag, "report failed: " + status + " " + message);
    }
}
