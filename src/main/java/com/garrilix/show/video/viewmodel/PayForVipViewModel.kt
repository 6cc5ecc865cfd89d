/*
 * Holds the VIP page's LiveData, handed out through getter functions, and fills three of them from
 * QdRequest calls: the offer, a WeChat order and an Alipay order. A null answer is ignored, so
 * that LiveData keeps its last value and its observers hear nothing. Nothing in this class writes
 * account, message, agreement or checked.
 */
package com.garrilix.show.video.viewmodel

import androidx.lifecycle.MutableLiveData
import com.garrilix.common.model.callshow.AliPayModel
import com.garrilix.common.model.callshow.PayForVipBean
import com.garrilix.common.model.callshow.WeChatPayModel
import me.hgj.jetpackmvvm.base.viewmodel.BaseViewModel
import unnamed.ApiCallback
import unnamed.AppConfigHolder
import unnamed.QdRequest

/**
 * The VIP page: its offer, who bought lately, and the orders that paying starts from.
 */
class PayForVipViewModel : BaseViewModel() {

    private val account = MutableLiveData<String>()
    private val message = MutableLiveData<String>()
    private val agreement = MutableLiveData<CharSequence>()
    private val vipInfo = MutableLiveData<PayForVipBean.Result>()
    private val weChatPay = MutableLiveData<WeChatPayModel.Result>()
    private val aliPay = MutableLiveData<AliPayModel.Result>()
    private val checked = MutableLiveData<Boolean>()

    fun accountLiveData() = account

    fun messageLiveData() = message

    fun spannableLiveData() = agreement

    fun vipInfoLiveData() = vipInfo

    fun weChatPayLiveData() = weChatPay

    fun aliPayLiveData() = aliPay

    /** Whether the page is scrolled far enough down to offer paying from the bottom bar. */
    fun checkedLiveData() = checked

    fun requestVipInfo() = QdRequest().fetchVipInfo(ApiCallback { info: PayForVipBean.Result? -> info?.let { vipInfo.value = it } })

    /**
     * Both orders go through createPayOrder with a different channel string and result type, so
     * each channel gets its own LiveData.
     */
    fun requestWeChatPay() =
        QdRequest().createPayOrder("wechat", ApiCallback { order: WeChatPayModel.Result? -> order?.let { weChatPay.value = it } })

    fun requestAliPay() =
        QdRequest().createPayOrder("alipay", ApiCallback { order: AliPayModel.Result? -> order?.let { aliPay.value = it } })

    /** Reloads the user's part of the remote config (free uses). */
    fun refreshUserInfo() = AppConfigHolder.load { }
}
