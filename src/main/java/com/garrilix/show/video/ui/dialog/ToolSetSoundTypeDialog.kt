/*
 * Lets the user pick one or more sound types (ringtone, notification, alarm) and stores each one
 * as a boolean in SpUtil. onCreate resets the three keys to ringtone only. After that, each
 * checkable row toggles its own view and key. Submit reads the keys back rather than the views: if
 * any key is true it calls confirmCallback and closes, and otherwise it shows the sound_type_tips
 * toast.
 */
package com.garrilix.show.video.ui.dialog

import android.content.Context
import android.view.View
import android.widget.CheckedTextView

import com.garrilix.show.R
import com.lxj.xpopup.animator.PopupAnimator
import com.lxj.xpopup.core.CenterPopupView

import unnamed.ToastUtil
import unnamed.SpUtil

/**
 * 设置铃声类型
 */
class ToolSetSoundTypeDialog(
    context: Context,
    private val confirmCallback: () -> Unit
) : CenterPopupView(context) {

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_tool_set_sound_type
    }

    override fun onCreate() {
        super.onCreate()
        // The reset runs on every onCreate, so choices from a previous open are replaced by
        // ringtone on and the other two off.
        SpUtil.putBoolean("IS_SOUND_TYPE_RINGTONE", true)
        SpUtil.putBoolean("IS_SOUND_TYPE_NOTIFICATION", false)
        SpUtil.putBoolean("IS_SOUND_TYPE_TYPE_ALARM", false)
        val ivClose = findViewById<View>(R.id.ivClose)
        val tvSubmit = findViewById<View>(R.id.tvSubmit)
        val tvPhoneRing = findViewById<CheckedTextView>(R.id.tvPhoneRing)
        val tvMsgRing = findViewById<CheckedTextView>(R.id.tvMsgRing)
        val tvAlarmRing = findViewById<CheckedTextView>(R.id.tvAlarmRing)
        ivClose.setOnClickListener {
            dismiss()
        }
        tvSubmit.setOnClickListener {
            // For example, if all three toggles end up off, every key is false, the toast appears
            // and the dialog stays open.
            if (SpUtil.getBoolean("IS_SOUND_TYPE_RINGTONE") ||
                SpUtil.getBoolean("IS_SOUND_TYPE_NOTIFICATION") ||
                SpUtil.getBoolean("IS_SOUND_TYPE_TYPE_ALARM")
            ) {
                confirmCallback.invoke()
                dismiss()
            } else {
                ToastUtil.showToast(R.string.sound_type_tips)
            }
        }
        tvPhoneRing.setOnClickListener {
            // The new checked state is written straight to its key, so the key follows the view
            // after each tap.
            tvPhoneRing.isChecked = !tvPhoneRing.isChecked
            SpUtil.putBoolean("IS_SOUND_TYPE_RINGTONE", tvPhoneRing.isChecked)
        }
        tvMsgRing.setOnClickListener {
            tvMsgRing.isChecked = !tvMsgRing.isChecked
            SpUtil.putBoolean("IS_SOUND_TYPE_NOTIFICATION", tvMsgRing.isChecked)
        }
        tvAlarmRing.setOnClickListener {
            tvAlarmRing.isChecked = !tvAlarmRing.isChecked
            SpUtil.putBoolean("IS_SOUND_TYPE_TYPE_ALARM", tvAlarmRing.isChecked)
        }

    }

    override fun getPopupAnimator(): PopupAnimator {
        return super.getPopupAnimator()
    }

    override fun getMaxWidth(): Int {
        return super.getMaxWidth()
    }

    override fun getMaxHeight(): Int {
        return super.getMaxHeight()
    }

    override fun getPopupHeight(): Int {
        return 0
    }

    override fun getPopupWidth(): Int {
        return 0
    }
}
