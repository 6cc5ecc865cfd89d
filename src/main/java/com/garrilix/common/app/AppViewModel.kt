package com.garrilix.common.app

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/**
 * The app-wide signals between screens. Where screens name one signal in several ways, each name
 * reaches the same LiveData.
 */
class AppViewModel : ViewModel() {

    /** Open the VIP purchase. */
    val vipGuideLiveData = MutableLiveData<Boolean>()

    /** A list scrolled: fold the category grid. */
    val eventBus = EventLiveData<Boolean>()

    /** Another category was chosen: stop the sound preview. */
    val playing = EventLiveData<Boolean>()

    private val continueEarn = MutableLiveData<Boolean>()

    private val pay = EventLiveData<Boolean>()

    private val recordExit = MutableLiveData<Boolean>()

    fun getVipLiveData(): MutableLiveData<Boolean> = vipGuideLiveData

    fun openVipEvent(): MutableLiveData<Boolean> = vipGuideLiveData

    fun scrollEvent(): EventLiveData<Boolean> = eventBus

    fun scrollLiveData(): EventLiveData<Boolean> = eventBus

    fun stopEvent(): EventLiveData<Boolean> = playing

    fun continueEarnEvent(): MutableLiveData<Boolean> = continueEarn

    fun payEvent(): EventLiveData<Boolean> = pay

    fun getRecordExitEvent(): MutableLiveData<Boolean> = recordExit
}

fun getAppViewModel(): AppViewModel = AppKT.instance
