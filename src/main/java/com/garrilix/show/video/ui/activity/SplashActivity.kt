/*
 * Runs in a fixed order on launch. It restarts the call listener when the saved call show file
 * exists and phone state may be read. It then loads AppConfigHolder and copies its edition switch
 * and three links into SpUtil. Only then does it load the ad ids. Either ad result calls openMain,
 * which reads the stored switch and routes to one main screen.
 */
package com.garrilix.show.video.ui.activity

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import android.os.Bundle
import com.garrilix.show.R
import com.garrilix.show.video.service.PhoneVideoService
import unnamed.AdIdConfigListener
import unnamed.AdIdConfigLoader
import unnamed.AppConfigHolder
import unnamed.FileUtil
import unnamed.Router
import unnamed.SpUtil

/**
 * The start: loads the remote config and the ad ids, then opens the main screen of the edition
 * the config names (the stored one when the backend cannot be reached).
 */
class SplashActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)
        // A call show set before the app was last stopped keeps showing on calls.
        if (FileUtil.exists(SpUtil.getString("KEY_CALL_SHOW_VIDEO_SAVE_PATH", "")) &&
            checkSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED
        ) {
            PhoneVideoService.PhoneListenerService.initSystemCallCore()
        }
        // The ad id load starts only inside this callback. It waits for the config and still runs
        // when loading failed.
        AppConfigHolder.load { loaded ->
            if (loaded) {
                val config = AppConfigHolder.config
                // The switch is stored so openMain reads it from one place, and a later launch
                // without a config still has the last value.
                SpUtil.putInt(KEY_TO_MAIN_ACTIVITY, config.to_main_activity)
                SpUtil.putString("隐私政策", config.privacy_url)
                SpUtil.putString("用户协议", config.agreement_url)
                SpUtil.putString("第三方SDK列表", config.sdk_list_url)
            }
            AdIdConfigLoader(object : AdIdConfigListener {
                override fun onSuccess(code: Int, message: String) = openMain()

                override fun onError(message: String) = openMain()
            }).load()
        }
    }

    private fun openMain() {
        // The callbacks can arrive after the user has left the splash screen, and a finishing
        // activity must not navigate.
        if (isFinishing) {
            return
        }
        // A missing value defaults to 1, the tool edition. Any other stored value, such as 0,
        // picks Router.MAIN_ACTIVITY.
        val tool = SpUtil.getInt(KEY_TO_MAIN_ACTIVITY, 1) == 1
        Router.navigate(if (tool) Router.TOOL_MAIN_ACTIVITY else Router.MAIN_ACTIVITY)
        // finish removes the splash screen, so Back from the main screen does not return here.
        finish()
    }

    private companion object {
        const val KEY_TO_MAIN_ACTIVITY = "KEY_TO_MAIN_ACTIVITY"
    }
}
