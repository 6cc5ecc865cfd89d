/*
 * result may be null; a Result built without arguments has an empty prepayid.
 */
package com.garrilix.common.model.callshow

/**
 * A WeChat Pay order as the backend starts it: its prepay id, what the WeChat SDK's pay request
 * is made from.
 */
class WeChatPayModel(var result: Result? = null) {

    data class Result(
        var prepayid: String = "",
    )
}
