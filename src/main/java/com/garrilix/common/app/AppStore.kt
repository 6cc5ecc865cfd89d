/*
 * Shared state between the sign-in helpers and the screens, held for the life of the process. The
 * MutableLiveData fields keep state, so a new observer gets the current value at once, while the
 * EventLiveData fields carry one-shot results that observeInFragment delivers only when set after
 * it starts.
 */
package com.garrilix.common.app

import androidx.lifecycle.MutableLiveData
import com.garrilix.common.model.callshow.ALiAccessTokenModel
import com.garrilix.common.model.callshow.YiDunAuthModel

/**
 * What the sign-in and check helpers hand back to the withdraw screen, and the login state.
 */
object AppStore {

    val loginDialogVisible = MutableLiveData(false)

    /** WeChat's auth code, after a WeChat login. */
    val wechatCode = EventLiveData<String>()

    val aliAccessToken = EventLiveData<ALiAccessTokenModel>()

    /** The one-tap phone check's token. */
    val yiDunAuth = EventLiveData<YiDunAuthModel>()

    /** Asks the screen that opened a login popup to close. */
    val popupFinish = EventLiveData<Boolean>()

    /** The phone check passed. */
    val phoneVerified = EventLiveData<Boolean>()

    val wechatLogged = MutableLiveData(false)

    val alipayLogged = MutableLiveData(false)
}

fun appStore(): AppStore = AppStore
