/*
 * Only result and the two page URLs, vipXieYiUrl and vipKeFuUrl, may be null. Every other text
 * defaults to an empty string and ktList to an empty mutable list, so a screen can show the texts
 * as they come but must check the URLs first.
 */
package com.garrilix.common.model.callshow

/**
 * The VIP page as the backend sends it.
 */
class PayForVipBean(var result: Result? = null) {

    /**
     * @property kTText the agreement line, holding the service agreement and the service account
     * (the last) each in 《》
     * @property vipYj1 the original price's prefix, yuanPrice its amount, vipYj2 its suffix;
     * vipXj1, vipPrice and vipXj2 the current price's; vipXren the corner badge ("限时")
     * @property ktList who bought lately
     */
    data class Result(
        var vipPrice: String = "",
        var ktList: MutableList<Kt> = mutableListOf(),
        var kTText: String = "",
        var vipXieYiUrl: String? = null,
        var vipKeFuUrl: String? = null,
        var vipUp1: String = "",
        var vipUp2: String = "",
        var vipYj1: String = "",
        var yuanPrice: String = "",
        var vipYj2: String = "",
        var vipXj1: String = "",
        var vipXj2: String = "",
        var vipXren: String = "",
    ) {
        data class Kt(var account: String = "", var message: String = "", var imUrl: String = "")
    }
}
