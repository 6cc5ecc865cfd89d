/*
 * Exit-confirmation popup built on the dialog_challenge_success layout. Confirm dismisses and then
 * runs confirmCallback, while cancel only dismisses. Once the listeners are set, a feed ad is
 * loaded into the layout's ad container.
 */
package com.garrilix.show.video.ui.dialog

import android.annotation.SuppressLint
import android.app.Activity
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.view.isInvisible
import androidx.fragment.app.FragmentActivity
import com.garrilix.common.app.AppContext
import com.garrilix.show.R
import com.lxj.xpopup.core.CenterPopupView
import unnamed.FeedAdPresenter

@SuppressLint("ViewConstructor")
class ExitToRetainDialog(context: FragmentActivity, private val confirmCallback:()->Unit):
    CenterPopupView(context) {
    override fun getImplLayoutId(): Int {
        return R.layout.dialog_challenge_success

    }

    override fun onCreate() {
        super.onCreate()



        findViewById<TextView>(R.id.tv_confirm).setOnClickListener {
            dismiss()
            confirmCallback.invoke()
        }
        findViewById<TextView>(R.id.tv_cancel).setOnClickListener {
            dismiss()
        }
        loadExpressAd()
    }

    private fun loadExpressAd(){
        val flContainer = findViewById<FrameLayout>(R.id.tt_express_container)
        // findViewById returns null if the layout has no such container; in that case no ad is
        // loaded.
        flContainer?:return
        if(AppContext.instance.shouldHideAd()){
            // Invisible rather than gone, so the container keeps its space and the rest of the
            // layout does not shift.
            flContainer.isInvisible = true
            return
        }
        val feedAdPresenter = FeedAdPresenter.getInstance(context as Activity)
        feedAdPresenter.setConfig(true,"退出挽留弹窗","")
        feedAdPresenter.showFeedAd(context as Activity,flContainer)
    }


}
