/*
 * Turns each ad event into one QdRequest.reportAd call, sharing a single ReportCallback. The short
 * report overload fills the feed-only fields with empty strings and goes through the long one.
 */
package unnamed;

/**
 * Sends each ad show, click and close to the backend's ad statistics; nothing is read back.
 */
public class AdReporter {

    /**
     * One callback, tagged with this class's name, serves every report this instance sends.
     */
    private final ReportCallback callback = new ReportCallback("AdReporter");

    /**
     * A feed ad's event: the button type and the page it was on, whether the reward was multiplied.
     */
    public void report(String ritId, String platformName, String adType, String action, String btnType,
                       String page, String multiple, String ecpm, String requestId) {
        // reportAd takes the arguments in a different order from this method: ecpm, page and
        // requestId come before btnType and multiple.
        new QdRequest().reportAd(ritId, platformName, adType, action, ecpm, page, requestId, btnType, multiple, callback);
    }

    /**
     * A full-screen, interstitial or reward video ad's event, with the page or flow it was for.
     */
    public void report(String ritId, String platformName, String adType, String action, String ecpm,
                       String page, String requestId) {
        // Non-feed ads have no button type or multiplier, so both are sent as empty strings.
        report(ritId, platformName, adType, action, "", page, "", ecpm, requestId);
    }
}
