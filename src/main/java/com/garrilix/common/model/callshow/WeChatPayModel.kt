package com.garrilix.common.model.callshow

/**
 * A WeChat Pay order as the backend starts it: what the WeChat SDK's pay request takes.
 */
class WeChatPayModel(var result: Result? = null) {

    data class Result(
        var appid: String = "",
        var partnerid: String = "",
        var prepayid: String = "",
        var noncestr: String = "",
        var timestamp: String = "",
        var sign: String = "",
    )
}
