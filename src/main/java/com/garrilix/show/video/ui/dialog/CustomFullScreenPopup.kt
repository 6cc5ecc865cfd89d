/*
 * XPopup full-screen view built from popup_custom_full_screen. The close icon only dismisses it.
 * The open button first starts the system's app details page for this package, then dismisses.
 */
package com.garrilix.show.video.ui.dialog

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.view.View
import com.garrilix.show.R
import com.lxj.xpopup.impl.FullScreenPopupView

/**
 * Shown when the call show lacks its permissions: says which, and opens the app's settings page.
 */
class CustomFullScreenPopup(context: Context) : FullScreenPopupView(context) {

    override fun getImplLayoutId(): Int = R.layout.popup_custom_full_screen

    override fun onCreate() {
        super.onCreate()
        findViewById<View>(R.id.ivPopupClose).setOnClickListener { dismiss() }
        findViewById<View>(R.id.tvPopupOpen).setOnClickListener {
            // NEW_TASK is added because the popup's context may not be an activity. The "package:"
            // URI points the settings page at this app.
            context.startActivity(
                Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + context.packageName))
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            )
            dismiss()
        }
    }
}
