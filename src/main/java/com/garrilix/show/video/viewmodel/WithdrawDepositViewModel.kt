/*
 * Backs the withdraw page: each method sends one QdRequest and publishes the answer through a
 * LiveData that the page observes. refresh loads the gold info and the two page links, and
 * refreshGold counts a reward video before calling refresh. The WeChat and Alipay binds, the
 * captcha check and the phone check each report through their own LiveData. withdraw either posts
 * the success result or flags that none are left today. Most requests go through ApiCallback, so a
 * failure arrives as null and usually leaves the LiveData untouched.
 */
package com.garrilix.show.video.viewmodel

import androidx.lifecycle.MutableLiveData
import com.garrilix.common.app.appStore
import com.garrilix.common.model.callshow.BaseRequestModel
import com.garrilix.common.model.callshow.CallShowGoldCoinModel
import com.garrilix.common.model.callshow.DepositSuccessModel
import com.garrilix.common.model.callshow.YiDunVerifyModel
import me.hgj.jetpackmvvm.base.viewmodel.BaseViewModel
import unnamed.AlipayAuthHelper
import unnamed.ApiCallback
import unnamed.QdRequest
import unnamed.SpUtil
import unnamed.ToastUtil

/**
 * The withdraw page: the gold and amounts the backend holds, binding an account, the captcha and
 * phone checks and the withdrawal itself.
 */
class WithdrawDepositViewModel : BaseViewModel() {

    val goldCoinInfo = MutableLiveData<CallShowGoldCoinModel.Result>()
    val yiDunVerify = MutableLiveData<YiDunVerifyModel.Result>()

    /** The rules page, and the customer service page the rules dialog opens. */
    val tipsText = MutableLiveData<String>()
    val ruleText = MutableLiveData<String>()

    /** "isBindWechat" or "isBindAlipay" once the backend has bound that account. */
    val bindChanged = MutableLiveData<String>()
    val depositSuccess = MutableLiveData<DepositSuccessModel.Result>()

    /** Today's withdrawals are used up. */
    val addNumSuccess = MutableLiveData<Boolean>()

    /** A reward video counted towards an extra withdrawal. */
    val withdrawCount = MutableLiveData<BaseRequestModel>()
    val wechatAuthResult = MutableLiveData<String>()

    /** The WeChat route (and its balance) shows; false is the Alipay route. */
    val balanceVisible = MutableLiveData(true)
    val confirmEnabled = MutableLiveData(true)
    val wechatTips = MutableLiveData<CharSequence>()

    /**
     * The two links are set before goldCoinInfo, so an observer of goldCoinInfo already finds them
     * in place. A null answer changes nothing.
     */
    fun refresh() = QdRequest().fetchGoldInfo(ApiCallback { info: CallShowGoldCoinModel.Result? ->
        info?.let {
            tipsText.value = it.ruleUrl
            ruleText.value = it.serviceUrl
            goldCoinInfo.value = it
        }
    })

    /** After a reward video: counts it towards an extra withdrawal, then reloads the page. */
    fun refreshGold() = QdRequest().addWithdrawNum(ApiCallback { counted: BaseRequestModel? ->
        counted?.let { withdrawCount.value = it }
        // Runs whether or not the count succeeded, so the page reloads in both cases.
        refresh()
    })

    /**
     * Only appId and code are sent to the backend. On success, the code is posted to
     * wechatAuthResult before bindChanged is set.
     */
    fun wechatAuth(appId: String, appSecret: String, code: String, grantType: String) =
        QdRequest().bindAccount("wechat", appId, code, ApiCallback { bound: BaseRequestModel? ->
            bound?.let {
                wechatAuthResult.value = code
                bindChanged.value = "isBindWechat"
            }
        })

    fun bindAlipay() = AlipayAuthHelper.auth()

    /**
     * The two ids are joined into one value with a slash, so "u1" and "o1" are sent as "u1/o1".
     */
    fun aliAuth(userId: String, openId: String, authCode: String) =
        QdRequest().bindAccount("alipay", "$userId/$openId", authCode, ApiCallback { bound: BaseRequestModel? ->
            bound?.let {
                // The bind is recorded in SpUtil before observers hear of it through bindChanged.
                SpUtil.putBoolean("IS_SUCCESS_ALIPAY", true)
                bindChanged.value = "isBindAlipay"
            }
        })

    /**
     * A failed check arrives as null and becomes Result(false), so the observer always gets an
     * answer.
     */
    fun submitCaptcha(validate: String, captchaId: String) =
        QdRequest().verifyCaptcha(validate, captchaId, ApiCallback { verified: YiDunVerifyModel.Result? ->
            yiDunVerify.value = verified ?: YiDunVerifyModel.Result(false)
        })

    /** The phone check: once the backend accepts the token, the phone counts as verified. */
    fun verifyYiDun(token: String, accessToken: String) =
        QdRequest().verifyPhone(token, accessToken, ApiCallback { verified: YiDunVerifyModel.Result? ->
            if (verified?.result == true) {
                // Sets both the stored flag and the app-wide LiveData, so current observers and
                // later reads of the stored flag agree.
                SpUtil.putBoolean("IS_SUCCESS_PHONE", true)
                appStore().phoneVerified.value = true
            } else {
                // Shown both when the backend rejects the token and when the request fails (null).
                ToastUtil.showShort("验证失败")
            }
        })

    /**
     * Uses a plain QdCallback instead of ApiCallback because the error status is needed. The stage
     * is sent as text, so 2 becomes "2".
     */
    fun withdraw(type: String, id: String, channel: String, stage: Int) =
        QdRequest().withdraw(type, id, channel, stage.toString(), object : QdRequest.QdCallback<Any> {
            override fun onSuccess(data: Any?, status: Int, message: String?) {
                // If data is null, convert gives null and depositSuccess receives null.
                depositSuccess.value = ApiCallback.convert(data, DepositSuccessModel.Result::class.java)
            }

            override fun onError(isBiz: Boolean, status: Int, message: String?) {
                // Status 402 sets addNumSuccess, which the page treats as "no withdrawals left
                // today", and no toast is shown. Any other status shows the backend's message.
                if (status == NO_WITHDRAWALS_LEFT) {
                    addNumSuccess.value = true
                } else {
                    ToastUtil.showShort(message)
                }
            }
        })

    private companion object {
        /** The backend's status for a withdrawal when none are left today. */
        const val NO_WITHDRAWALS_LEFT = 402
    }
}
