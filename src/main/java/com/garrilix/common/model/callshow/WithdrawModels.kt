/*
 * Response shapes for the withdraw flow, most of them wrapping a nullable result. Flags arrive as
 * strings and are read by comparing text: wxIsBn and zfIsBn start as "false", isVip as "0" and
 * isAddWithDrawNum as "", so a Result built without arguments reads as unbound and not VIP, with
 * no answer yet on the extra withdraw.
 */
package com.garrilix.common.model.callshow

/**
 * The withdraw page as the backend sends it.
 */
class CallShowGoldCoinModel(var result: Result? = null) {

    /**
     * @property lList the amounts on offer; glTixianYuan the balance in yuan; wxIsBn / zfIsBn
     * "true" when WeChat / Alipay is bound; isVip "1" for a VIP; isAddWithDrawNum "0" when an extra
     * withdraw can be earned; jindu the reward videos watched towards it; vipLunDong the marquee;
     * ruleUrl the rules page, serviceUrl the customer service page
     */
    data class Result(
        var lList: MutableList<Item> = mutableListOf(),
        var isVerifyCaptcha: Boolean = false,
        var glTixianYuan: String = "0",
        var wxIsBn: String = "false",
        var zfIsBn: String = "false",
        var isAddWithDrawNum: String = "",
        var isVip: String = "0",
        var vipWechatTips: String = "",
        var jindu: Jindu = Jindu(),
        var vipLunDong: MutableList<String> = mutableListOf(),
        var ruleUrl: String = "",
        var serviceUrl: String = "",
    ) {
        /** An amount: VIP only when vipTitle is set; isVerifyPhone 1 asks for the phone check. */
        data class Item(
            var id: String = "",
            var money: Double = 0.0,
            var vipTitle: String = "",
            var isVerifyPhone: Int = 0,
            var captchaId: String = "",
            var verifyMode: String = "",
            var isSelect: Boolean = false,
        )

        /**
         * end defaults to 1, not 0, so a ratio start / end built from the defaults is 0 / 1 = 0
         * rather than a division by zero.
         */
        data class Jindu(var start: Int = 0, var end: Int = 1)
    }
}

/** A withdrawal the backend took: its amount. */
class DepositSuccessModel(var result: Result? = null) {
    data class Result(var money: Double = 0.0)
}

/** The one-tap phone check's token. */
data class YiDunAuthModel(var token: String = "", var accessToken: String = "")

/** Whether the backend accepted a captcha. */
class YiDunVerifyModel(var result: Result? = null) {
    /**
     * Defaults to false, so a Result built without a value counts as a rejected captcha.
     */
    data class Result(var result: Boolean = false)
}

/** What the Alipay auth hands back. */
data class ALiAccessTokenModel(var userId: String = "", var aLiPayOpenId: String = "", var authCode: String = "")

/** A request the backend took, with nothing to hand back. */
class BaseRequestModel

/** The withdrawals made, newest first. */
class WithdrawalsRecordModel(var result: Result? = null) {
    data class Result(var flowList: MutableList<Flow> = mutableListOf()) {
        /**
         * Each flow is one withdrawal: its money as a Double, with channel, time and status kept
         * as the backend's text.
         */
        data class Flow(var money: Double = 0.0, var channel: String = "", var time: String = "", var status: String = "")
    }
}
