/*
 * Center popup with two image buttons: the open image runs confirmCallback and the close image
 * runs cancelCallback, and each then dismisses the popup.
 */
package com.garrilix.show.video.ui.dialog

import android.content.Context
import android.widget.ImageView
import com.garrilix.show.R
import com.lxj.xpopup.core.CenterPopupView

class DwVideoRedDialog(
    context: Context,
    private val confirmCallback:()->Unit,
    private val cancelCallback:()->Unit
):
    CenterPopupView(context) {
    override fun getImplLayoutId(): Int {
        return R.layout.dialog_dw_red
    }

    override fun onCreate() {
        super.onCreate()

        findViewById<ImageView>(R.id.openIv).setOnClickListener {
            // The callback runs before dismiss(), while the popup is still showing.
            confirmCallback.invoke()
            dismiss()
        }
        findViewById<ImageView>(R.id.closeIv).setOnClickListener {
            cancelCallback.invoke()
            dismiss()
        }
    }
}
