/*
 * Two-button confirmation popup. show() is overridden to build and display an XPopup confirm
 * dialog that back press and outside touches cannot dismiss. Its buttons are routed to
 * confirmCallback and cancelCallback.
 */
package com.garrilix.show.video.ui.dialog

import android.annotation.SuppressLint
import androidx.fragment.app.FragmentActivity
import com.garrilix.show.R
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.core.CenterPopupView

@SuppressLint("ViewConstructor")
class CloseCallShowDialog(context: FragmentActivity, private val confirmCallback:()->Unit, private val cancelCallback:()->Unit):
    CenterPopupView(context){

    override fun show(): BasePopupView {
        val builder = XPopup.Builder(context)
            .dismissOnBackPressed(false)
            .dismissOnTouchOutside(false)
            .asConfirm(
                "关闭之后将不会显示来电秀？",
                "（铃声需要自行设置修改）",
                "",
                "",
                {
                    dismiss()
                    confirmCallback.invoke()
                },
                {
                    cancelCallback.invoke()
                },
                false,
                R.layout.dialog_close_call_show
            )
        builder.show()
        // The value returned is the confirm popup created by XPopup, not this instance.
        return builder
    }
}
