/*
 * Asks the user to confirm account cancellation. show() does not display this view itself. It
 * builds a separate XPopup confirm dialog with a fixed title and warning text on the
 * dialog_log_out_tips layout, and returns that popup. Confirming calls dismiss() and then
 * confirmCallback, and no cancel action is passed.
 */
package com.garrilix.show.video.ui.dialog

import android.annotation.SuppressLint

import androidx.fragment.app.FragmentActivity

import com.garrilix.show.R
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.core.CenterPopupView

/**
 * 注销账号弹窗
 */
@SuppressLint("ViewConstructor")
class LogOutTipsDialog(
    context: FragmentActivity,
    private val confirmCallback: () -> Unit
) : CenterPopupView(context) {


    override fun show(): BasePopupView {
        return XPopup.Builder(context)
            .asConfirm(
                "注销账号",
                "您正在操作账户注销申请，15天内您的账号将被注销成功。注销完成后，该设备无法再次注册使用App，账户内所有信息也将被一起清空，请您谨慎操作。",
                "",
                "",
                {
                    dismiss()
                    confirmCallback.invoke()
                },
                null, false, R.layout.dialog_log_out_tips
            )
            .show()
    }

}
