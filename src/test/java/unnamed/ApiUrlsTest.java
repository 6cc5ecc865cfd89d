/*
 * Checks ApiUrls against SdkSettings.Host.override. A null or empty override leaves the default
 * host, and any other value replaces it in the config, stream, related and ad-site URLs. The
 * comment URL keeps its own host either way. appendStartTime adds a startTime parameter in
 * milliseconds, and only when the URL lacks one.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.net.Uri;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ApiUrlsTest {

    @After
    public void clearOverride() {
        // The override is static, so it is reset after each test to keep it from reaching the next
        // one.
        SdkSettings.Host.override = null;
    }

    @Test
    public void urlsUseTheOverrideHostWhenSetAndTheDefaultOtherwise() {
        assertEquals("https://mercury-sdk.snssdk.com/config/stream/v1", ApiUrls.configStreamUrl());
        // An empty override counts as unset.
        SdkSettings.Host.override = "";
        assertEquals("https://mercury-sdk.snssdk.com/data/stream/v3/", ApiUrls.streamUrl());

        SdkSettings.Host.override = "http://localhost:8080";
        assertEquals("http://localhost:8080/config/stream/v1", ApiUrls.configStreamUrl());
        assertEquals("http://localhost:8080/data/stream/related/v1/%s/%s/", ApiUrls.relatedUrl());
        assertEquals("http://localhost:8080/config/ad_site/v3/", ApiUrls.adSiteConfigUrl());
        // The comment URL ignores the override.
        assertTrue(ApiUrls.commentUrl().startsWith("http://open.toutiao.com/a%s/comment/"));
    }

    @Test
    public void appendStartTimeAddsTheParameterOnce() {
        long before = System.currentTimeMillis();
        String once = ApiUrls.appendStartTime("http://localhost/data/video/model/v1/?a=1");
        Uri uri = Uri.parse(once);
        assertEquals("1", uri.getQueryParameter("a"));
        long startTime = Long.parseLong(uri.getQueryParameter("startTime"));
        // startTime is the current time in milliseconds at the call, so it falls between the two
        // readings.
        assertTrue(startTime >= before && startTime <= System.currentTimeMillis());

        // A URL that already carries startTime comes back unchanged.
        assertEquals(once, ApiUrls.appendStartTime(once));
    }
}
