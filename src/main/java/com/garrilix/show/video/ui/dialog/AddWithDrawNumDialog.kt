/*
 * Full-screen popup that shows currentNum out of totalNum as two labels and a progress bar, and
 * offers a rewarded video. onCreate fills the labels and bar from the constructor values, then
 * sets up the buttons. The close button only dismisses. The video button logs a tracking event,
 * starts the reward video through showRewardAd, and then dismisses the popup.
 */
package com.garrilix.show.video.ui.dialog

import android.annotation.SuppressLint
import android.app.Activity
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.garrilix.common.app.AppContext
import com.garrilix.common.event.EventType
import com.garrilix.show.R
import com.lxj.xpopup.impl.FullScreenPopupView
import unnamed.EventTracker
import unnamed.RewardVideoPresenter

class AddWithDrawNumDialog(context: FragmentActivity, private val currentNum:Int,private val totalNum:Int):
    FullScreenPopupView(context){

    /**
     * A null context is skipped. The cast to Activity? throws ClassCastException if the context is
     * some other non-Activity type. No reward callback is registered from here.
     */
    private fun showRewardAd(eventType:Int) {
        val activity = this.context as Activity?
        if (activity != null) {
            val rewardVideoPresenter = RewardVideoPresenter.getInstance(activity)
            rewardVideoPresenter.setRewardParams(eventType,"","")
            rewardVideoPresenter.setRewardCallback(null)
            rewardVideoPresenter.showRewardVideo(16000,activity)
        }
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_add_with_draw_num
    }

    @SuppressLint("SetTextI18n")
    override fun onCreate() {
        super.onCreate()
        findViewById<TextView>(R.id.tvStartNum).text = currentNum.toString()
        findViewById<TextView>(R.id.tvEndNum).text = "/$totalNum"
        // Multiplying before dividing keeps integer precision: 3 of 10 gives 300/10 = 30, where
        // 3/10*100 would give 0. totalNum must be nonzero, or the integer division throws.
        findViewById<ProgressBar>(R.id.progressBar).progress = currentNum * 100/totalNum

        findViewById<ImageView>(R.id.ivClose).setOnClickListener {
            dismiss()
        }
        findViewById<ImageView>(R.id.ivToVideo).setOnClickListener {
            EventTracker.getInstance().onEvent(AppContext.instance,"mfld_click_qwcan")
            showRewardAd(EventType.ADD_WITHDRAW_NUM)
            dismiss()
        }
    }
}
