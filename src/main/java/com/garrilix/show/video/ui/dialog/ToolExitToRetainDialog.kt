/*
 * Asks whether the user really wants to leave. show() builds and returns a separate XPopup confirm
 * dialog with a fixed title and message on the tool_dialog_challenge_success layout, instead of
 * showing this view. Confirming calls dismiss() and then confirmCallback, and no cancel action is
 * given.
 */
package com.garrilix.show.video.ui.dialog

import android.annotation.SuppressLint

import androidx.fragment.app.FragmentActivity

import com.garrilix.show.R
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.core.CenterPopupView

/**
 * 退出弹窗
 */
@SuppressLint("ViewConstructor")
class ToolExitToRetainDialog(
    context: FragmentActivity,
    private val confirmCallback: () -> Unit
) : CenterPopupView(context) {


    override fun show(): BasePopupView {
        return XPopup.Builder(context)
            .asConfirm(
                "确定要退出吗？",
                "退出可能会错过重要来点哦~",
                "",
                "",
                {
                    dismiss()
                    confirmCallback.invoke()
                },
                null, false, R.layout.tool_dialog_challenge_success
            )
            .show()
    }

}
