/*
 * One-button notice popup. show() builds an XPopup confirm dialog that back press and outside
 * touches cannot dismiss, and its only button dismisses and then runs confirmCallback.
 */
package com.garrilix.show.video.ui.dialog

import android.annotation.SuppressLint
import androidx.fragment.app.FragmentActivity
import com.garrilix.show.R
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.core.CenterPopupView

@SuppressLint("ViewConstructor")
class LogOutSuccessDialog(context: FragmentActivity, private val confirmCallback:()->Unit):
    CenterPopupView(context){


    override fun show(): BasePopupView {
        val builder = XPopup.Builder(context)
            .dismissOnBackPressed(false)
            .dismissOnTouchOutside(false)
            .asConfirm(
                "注销成功",
                "",
                "",
                "",
                {
                    dismiss()
                    confirmCallback.invoke()
                },
                null,
                true,
                R.layout.dialog_log_out_success
            )
        builder.show()
        return builder
    }
}
