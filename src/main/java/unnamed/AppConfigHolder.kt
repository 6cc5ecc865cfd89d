/*
 * A process-wide remote config. config starts as defaults: the tool edition, empty links, and the
 * SSP switches off with both rates at 0. load replaces config with the backend's answer and tells
 * the caller whether one arrived; on failure, the previous values stay. The JSON keys match the
 * field names, and SerializedName maps the three switch keys onto the isX properties.
 */
package unnamed

import com.google.gson.annotations.SerializedName

/**
 * The remote config, loaded from the backend at the start. Java reads it as AppConfigHolder.config.
 */
object AppConfigHolder {

    /**
     * Only load assigns a new instance here, so code that keeps an older reference does not see
     * the new values.
     */
    @JvmField
    var config = Config()

    fun getGuide_switch(): Int = config.guide_switch

    /**
     * Loads the config; onDone runs once the backend has answered, told whether the config came.
     * The config held before stays when it did not.
     */
    fun load(onDone: (loaded: Boolean) -> Unit) {
        // The lambda's parameter type, Config, is the type ApiCallback converts the answer into.
        QdRequest().fetchLaunchConfig(ApiCallback { loaded: Config? ->
            if (loaded != null) {
                config = loaded
            }
            // onDone runs on both paths, so the caller always hears back, including when the
            // request fails.
            onDone(loaded != null)
        })
    }

    /**
     * @property to_main_activity the edition: 1 the tool edition, any other value the full one
     * @property privacy_url the privacy policy, agreement_url the user agreement, sdk_list_url the
     * third-party SDK list (kept in SpUtil under "隐私政策", "用户协议", "第三方SDK列表"),
     * faq_url the permission screen's FAQ ("常见问题")
     * @property guide_switch the first-use guide's plan: 0 plan A, 1 plan B
     * @property ssp_ad_rate a feed ad every so many videos in the player, ssp_cp_rate an interstitial
     * every so many pages (0 none); the switches turn feed ads, interstitials and the full-screen video
     * before a wallpaper or ringtone on
     */
    data class Config(
        var to_main_activity: Int = 1,
        var privacy_url: String = "",
        var agreement_url: String = "",
        var sdk_list_url: String = "",
        var faq_url: String = "",
        var guide_switch: Int = 0,
        var ssp_ad_rate: Int = 0,
        var ssp_cp_rate: Int = 0,
        @SerializedName("ssp_ad_switch") var isSsp_ad_switch: Boolean = false,
        @SerializedName("ssp_cp_switch") var isSsp_cp_switch: Boolean = false,
        @SerializedName("ssp_is_view") var isSsp_is_view: Boolean = false,
        val userData: UserData = UserData(),
    )

    /** @property free_ldx how many free uses of "set" are left today */
    data class UserData(var free_ldx: Int = 0)
}
