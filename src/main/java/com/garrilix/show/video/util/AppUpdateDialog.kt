/*
 * Builds an XPopup confirm dialog from an UpdateInfoBean, using the shared dialog layout; its
 * confirm button opens info.url with ACTION_VIEW.
 */
package com.garrilix.show.video.util

import android.content.Intent
import android.net.Uri
import androidx.fragment.app.Fragment
import com.garrilix.common.bean.UpdateInfoBean
import com.lxj.xpopup.XPopup

/**
 * Offers a newer version: what is new, and its download page.
 */
class AppUpdateDialog {

    fun show(fragment: Fragment, info: UpdateInfoBean) {
        val context = fragment.requireContext()
        // The null cancel listener means the cancel button only closes the popup, and false keeps
        // the cancel button visible.
        XPopup.Builder(context).asConfirm(
            "发现新版本 v" + info.versionName, info.content, "以后再说", "立即更新",
            { context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(info.url))) }, null, false,
            com.garrilix.show.R.layout.dialog_close_call_show,
        ).show()
    }
}
