/*
 * Built directly by AppKT rather than through a ViewModelProvider, so one instance outlives every
 * screen and all screens share its signals. The accessors return the same private object on each
 * call. openVip, continueEarn and recordExit replay their last value to new observers, while
 * scroll, stop and pay skip it under observeInFragment.
 */
package com.garrilix.common.app

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/**
 * The app-wide signals between screens.
 */
class AppViewModel : ViewModel() {

    /** Open the VIP purchase. */
    private val openVip = MutableLiveData<Boolean>()

    /** A list scrolled: fold the category grid. */
    private val scroll = EventLiveData<Boolean>()

    /** Another category was chosen: stop the sound preview. */
    private val stop = EventLiveData<Boolean>()

    private val continueEarn = MutableLiveData<Boolean>()

    private val pay = EventLiveData<Boolean>()

    private val recordExit = MutableLiveData<Boolean>()

    fun openVipEvent(): MutableLiveData<Boolean> = openVip

    fun scrollEvent(): EventLiveData<Boolean> = scroll

    fun stopEvent(): EventLiveData<Boolean> = stop

    fun continueEarnEvent(): MutableLiveData<Boolean> = continueEarn

    fun payEvent(): EventLiveData<Boolean> = pay

    fun getRecordExitEvent(): MutableLiveData<Boolean> = recordExit
}
