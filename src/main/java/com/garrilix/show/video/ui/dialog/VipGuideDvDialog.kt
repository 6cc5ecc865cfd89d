/*
 * Shows a simpler centered VIP pop-up whose title and description come from text5 and text6, each
 * parsed as HTML and applied only when non-empty. The submit button runs confirmCallback and then
 * dismisses.
 */
package com.garrilix.show.video.ui.dialog

import android.content.Context
import android.text.Html
import android.text.TextUtils
import android.widget.ImageView
import android.widget.TextView
import com.garrilix.common.model.callshow.VipGuideDialogBean
import com.garrilix.show.R
import com.lxj.xpopup.core.CenterPopupView

class VipGuideDvDialog(
    context: Context,
    var data: VipGuideDialogBean,
    private val confirmCallback: (() -> Unit),
    private val cancelCallback: (() -> Unit)
) : CenterPopupView(context) {

    override fun getImplLayoutId(): Int = R.layout.dialog_vip_guide_dv

    override fun onCreate() {
        super.onCreate()

        val titleTv: TextView = findViewById(R.id.titleTv)
        val vipDesTv: TextView = findViewById(R.id.vipDesTv)
        val submitTv: TextView = findViewById(R.id.submitTv)
        val closeIv: ImageView = findViewById(R.id.closeIv)

        if (!TextUtils.isEmpty(data.text5)) {
            titleTv.text = Html.fromHtml(data.text5, Html.FROM_HTML_MODE_COMPACT)
        }

        if (!TextUtils.isEmpty(data.text6)) {
            vipDesTv.text = Html.fromHtml(data.text6, Html.FROM_HTML_MODE_COMPACT)
        }

        submitTv.setOnClickListener {
            confirmCallback()
            dismiss()
        }

        // Unlike VipGuideDialog, closing here counts as a cancel and runs cancelCallback.
        closeIv.setOnClickListener {
            cancelCallback()
            dismiss()
        }
    }
}
