/*
 * Both result and payInfo may be null, so check each before paying.
 */
package com.garrilix.common.model.callshow

/**
 * An Alipay order as the backend starts it: the signed order string the Alipay SDK takes.
 */
class AliPayModel(var result: Result? = null) {

    data class Result(var payInfo: String? = null)
}
