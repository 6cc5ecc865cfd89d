/*
 * Copies one remote config value into SpUtil, where it stays readable afterwards.
 */
package com.garrilix.show.video.viewmodel

import me.hgj.jetpackmvvm.base.viewmodel.BaseViewModel
import unnamed.AppConfigHolder
import unnamed.SpUtil

/**
 * The full edition's user screens.
 */
class UserViewModel : BaseViewModel() {

    /** Loads what the permission screen links to: its FAQ page ("常见问题"), from the remote config. */
    fun loadPermissData() {
        // When the config fails to load, whatever SpUtil already holds under that key stays as it
        // was.
        AppConfigHolder.load { loaded ->
            if (loaded) {
                SpUtil.putString("常见问题", AppConfigHolder.config.faq_url)
            }
        }
    }
}
