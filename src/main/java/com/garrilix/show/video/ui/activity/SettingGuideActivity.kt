/*
 * Shows a stored guide text as one tappable view that closes the screen.
 */
package com.garrilix.show.video.ui.activity

import android.app.Activity
import android.os.Bundle
import android.widget.TextView
import com.garrilix.show.R
import unnamed.SpUtil

/**
 * Tells the user what to do on the settings screen just opened (the "权限说明" text); a tap
 * closes it.
 */
class SettingGuideActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_setting_guide)
        // The text is read from SpUtil each time the screen opens, so it shows whatever was stored
        // last. The !! throws if the layout lacks tvGuideText.
        findViewById<TextView>(R.id.tvGuideText)!!.text = SpUtil.getString("权限说明")
        findViewById<TextView>(R.id.tvGuideText)!!.setOnClickListener { finish() }
    }
}
