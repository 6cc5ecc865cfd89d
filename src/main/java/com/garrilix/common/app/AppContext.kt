/*
 * onCreate publishes the running instance in the companion, starts the shared AppViewModel and
 * sets the lists' refresh defaults. Every ad check reads one stored int, so isBlocked,
 * shouldSkipAd, shouldHideAd and isClickTooFast always give the same answer.
 */
package com.garrilix.common.app

import android.app.Application
import com.scwang.smart.refresh.footer.ClassicsFooter
import com.scwang.smart.refresh.header.ClassicsHeader
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.zzxy.httplibrary.DebugConfig
import unnamed.SpUtil

/**
 * The application, and the app-wide flags its screens and ad presenters set and read; the running
 * instance is AppContext.instance.
 */
class AppContext : Application() {

    /** Set while a full-screen ad flow runs; no new full-screen ad loads meanwhile. */
    var isCloseAllAd = false

    var isAdShowing = false

    var isInterstitialShowing = false

    /** The kind of flow the last full-screen ad was shown for. */
    var showType = 0

    /** The kind of reward the last reward video was shown for. */
    var rewardType = 0

    /** Set while a screen of another app that this app opened (the live wallpaper chooser) is in front. */
    var isExternalLaunching = false

    /** Set while a screen of this app is in front. */
    var isAppVisible = false

    override fun onCreate() {
        super.onCreate()
        // Assigned first, since setResumed and the companion isAdDisabled read the lateinit
        // instance and would throw UninitializedPropertyAccessException before this.
        instance = this
        // Touching AppKT.instance makes the shared AppViewModel exist from startup rather than on
        // first use.
        AppKT.instance
        // The lists' pull-to-refresh and load-more indicators.
        SmartRefreshLayout.setDefaultRefreshHeaderCreator { context, _ -> ClassicsHeader(context) }
        SmartRefreshLayout.setDefaultRefreshFooterCreator { context, _ -> ClassicsFooter(context) }
    }

    /**
     * No ads are loaded or shown in the tool edition (SpUtil KEY_TO_MAIN_ACTIVITY 1, the default).
     */
    fun isAdDisabled(): Boolean = SpUtil.getInt("KEY_TO_MAIN_ACTIVITY", 1) == 1

    /**
     * Same answer as isAdDisabled: a missing key reads as 1, so ads stay off until another value
     * is stored, and a stored 0 makes this false.
     */
    fun isBlocked(): Boolean = isAdDisabled()

    fun shouldSkipAd(): Boolean = isAdDisabled()

    fun shouldHideAd(): Boolean = isAdDisabled()

    /** With ads off, a reward flow goes on without its video. */
    fun isClickTooFast(): Boolean = isAdDisabled()

    fun setLiveWallpaperActive(active: Boolean) {
        isExternalLaunching = active
    }

    /**
     * Writes the same isAppVisible flag as the companion setResumed, so whichever runs last wins.
     */
    fun setInForeground(inForeground: Boolean) {
        isAppVisible = inForeground
    }

    companion object {
        lateinit var instance: AppContext

        fun setResumed(resumed: Boolean) {
            instance.isAppVisible = resumed
        }

        fun isDebug(): Boolean = DebugConfig.isDebug()

        fun isAdDisabled(): Boolean = instance.isAdDisabled()
    }
}
