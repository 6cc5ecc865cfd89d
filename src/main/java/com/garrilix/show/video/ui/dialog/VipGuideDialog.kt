/*
 * Shows a centered VIP upgrade pop-up filled from a VipGuideDialogBean. The layout depends on
 * freeNum. With no free uses left, it shows a fixed tips text and a single confirm button.
 * Otherwise it shows the remaining count plus confirm and cancel buttons, whose labels may come
 * from the bean. Confirm and cancel each run their callback before dismissing.
 */
package com.garrilix.show.video.ui.dialog

import android.content.Context
import android.text.Html
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.garrilix.common.model.callshow.VipGuideDialogBean
import com.garrilix.show.R
import com.lxj.xpopup.core.CenterPopupView

class VipGuideDialog(
    context: Context,
    var data: VipGuideDialogBean,
    private val confirmCallback: (() -> Unit),
    private val cancelCallback: (() -> Unit)
) : CenterPopupView(context) {

    override fun getImplLayoutId(): Int = R.layout.dialog_vip_guide

    override fun onCreate() {
        super.onCreate()

        val closeIv: ImageView = findViewById(R.id.closeIv)
        val vipImgIv: ImageView = findViewById(R.id.vipImgIv)
        val vipTextTv: TextView = findViewById(R.id.vipTextTv)
        val vipDesTv: TextView = findViewById(R.id.vipDesTv)
        val submitTv: TextView = findViewById(R.id.submitTv)
        val cancelTv: TextView = findViewById(R.id.cancelTv)

        val vipNumTextTv: TextView = findViewById(R.id.vipNumTextTv)
        val tipsTv: TextView = findViewById(R.id.tipsTv)

        // Each image or text field is applied only when it is non-empty, so the layout's defaults
        // stay in place otherwise.
        if (!TextUtils.isEmpty(data.pop_pic_vip_img)) {
            Glide.with(context)
                .load(data.pop_pic_vip_img)
                .into(vipImgIv)
        }

        if (!TextUtils.isEmpty(data.text1)) {
            // text1 is parsed as HTML, while text2 below is set as plain text.
            vipTextTv.text = Html.fromHtml(data.text1, Html.FROM_HTML_MODE_COMPACT)
        }

        if (!TextUtils.isEmpty(data.text2)) {
            vipDesTv.text = data.text2
        }

        // A count of zero and a negative count both take this branch.
        if (data.freeNum <= 0) {
            vipNumTextTv.text = Html.fromHtml(this.context.getString(R.string.vip_dialog_tips_des), Html.FROM_HTML_MODE_COMPACT)

            vipNumTextTv.visibility = View.VISIBLE
            tipsTv.visibility = View.GONE
            cancelTv.visibility = View.GONE
            vipDesTv.visibility = View.GONE

            // In this branch the confirm label is fixed, and text3 and text4 are ignored.
            submitTv.text = "去开通"
        } else {
            vipNumTextTv.visibility = View.GONE
            tipsTv.visibility = View.VISIBLE
            cancelTv.visibility = View.VISIBLE
            vipDesTv.visibility = View.VISIBLE

            // The count is shown as it is, so a freeNum of 3 shows 3.
            tipsTv.text = "(今日剩余${data.freeNum}次)"

            if (!TextUtils.isEmpty(data.text3)) {
                submitTv.text = data.text3
            }

            if (!TextUtils.isEmpty(data.text4)) {
                cancelTv.text = data.text4
            }
        }

        // The close icon dismisses without running either callback.
        closeIv.setOnClickListener {
            dismiss()
        }

        // The callback runs before dismiss, while the dialog is still attached.
        submitTv.setOnClickListener {
            confirmCallback()
            dismiss()
        }

        cancelTv.setOnClickListener {
            cancelCallback()
            dismiss()
        }
    }
}
