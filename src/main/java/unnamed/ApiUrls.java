/*
 * Builds the endpoint URLs. Nearly all of them append a fixed path to baseUrl, which prefers a
 * host override from SdkSettings and otherwise falls back to a built-in host. Paths are appended
 * exactly as written, so a trailing slash is present or absent per endpoint.
 */
package unnamed;

import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;

/**
 * API地址
 */
public class ApiUrls {

    /**
     * config 配置接口
     */
    @NonNull
    public static String configStreamUrl() {
        return baseUrl() + "/config/stream/v1";
    }

    /**
     * 上报接口
     */
    @NonNull
    public static String userActionLogUrl() {
        return baseUrl() + "/user/action/log/sdk/v1/";
    }

    /**
     * 搜索联想词
     */
    @NonNull
    public static String searchSuggestUrl() {
        return baseUrl() + "/data/stream/article/search_suggest_words/v2/";
    }

    /**
     * 视频简介地址
     */
    @NonNull
    public static String videoModelUrl() {
        return baseUrl() + "/data/video/model/v1/";
    }

    @NonNull
    public static String userTabUrl() {
        return baseUrl() + "/data/stream/user/tab/v3";
    }

    /**
     * 获取跟路径
     */
    @NonNull
    private static String baseUrl() {
        // An override replaces the whole prefix. Every path starts with "/", so a host H yields
        // H/config/stream/v1; a null or empty override uses the default.
        String host = SdkSettings.Host.getOverride();
        if (!TextUtils.isEmpty(host)) {
            return host;
        }

        return "https://mercury-sdk.snssdk.com";
    }

    /**
     * 信息流接口
     */
    @NonNull
    public static String streamUrl() {
        return baseUrl() + "/data/stream/v3/";
    }

    /**
     * 反馈接口
     */
    @NonNull
    public static String feedbackCommitUrl() {
        return baseUrl() + "/feedback/report/commit";
    }

    @NonNull
    public static String articleInfoUrl() {
        return baseUrl() + "/data/stream/article/info/v4/";
    }

    /**
     * 相关推荐
     */
    @NonNull
    public static String relatedUrl() {
        // The two %s slots must be filled with String.format before the URL is usable.
        return baseUrl() + "/data/stream/related/v1/%s/%s/";
    }

    /**
     * token 获取接口
     */
    @NonNull
    public static String accessTokenRegisterUrl() {
        return baseUrl() + "/access_token/register/wap/v4/";
    }

    @NonNull
    public static String adSiteConfigUrl() {
        return baseUrl() + "/config/ad_site/v3/";
    }

    /**
     * 给url增加startTime参数
     *
     * @param url
     */
    @NonNull
    public static String appendStartTime(String url) {
        Uri uri = Uri.parse(url);
        // This is a plain substring test on the whole URL, so any existing "startTime=" leaves the
        // URL unchanged. Otherwise the current epoch milliseconds are appended, as in
        // ?startTime=<millis>.
        if (!uri.toString().contains("startTime=")) {
            return uri.buildUpon().appendQueryParameter("startTime", String.valueOf(System.currentTimeMillis())).build().toString();
        }
        return uri.toString();
    }

    /**
     * 上报用户行为
     */
    @NonNull
    public static String itemActionUrl() {
        return baseUrl() + "/data/stream/item_action/v1/";
    }

    /**
     * 文章评论
     */
    @NonNull
    public static String commentUrl() {
        // Unlike the other builders, this one bypasses baseUrl and the host override; the caller
        // fills both %s slots.
        return "http://open.toutiao.com/a%s/comment/?utm_campaign=open&utm_medium=webview&utm_source=%s";
    }

}
