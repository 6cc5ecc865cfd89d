/*
 * Result dialog for a withdrawal attempt, whose text, image and buttons depend on dialogType (1 to
 * 5) and on a stored VIP flag. onCreate binds the views, loads a feed ad into the container and
 * then fills in text by type. The click handlers post continue-earning or open-VIP events to the
 * app view model, log tracking events or start a rewarded video. Every handler ends by dismissing.
 */
package com.garrilix.show.video.ui.dialog

import android.annotation.SuppressLint
import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentActivity
import com.hjq.shape.layout.ShapeFrameLayout
import com.hjq.shape.view.ShapeTextView
import com.garrilix.common.app.AppContext
import com.garrilix.common.event.EventType
import com.garrilix.common.app.appViewModel
import com.garrilix.show.R
import com.lxj.xpopup.core.CenterPopupView
import unnamed.EventTracker
import unnamed.FeedAdPresenter
import unnamed.ImageLoader
import unnamed.RewardVideoPresenter
import unnamed.SpUtil

@SuppressLint("ViewConstructor")
class DepositSuccessDialog(
    context: FragmentActivity,
    private val dialogType:Int,
    private val showExtraTimes:Boolean):
    CenterPopupView(context) {
    /**
     * Assigned in onCreate; loadExpressAd must run after that assignment, or the lateinit access
     * throws.
     */
    private lateinit var flExpressContainer:ShapeFrameLayout
    /**
     * Read once when the dialog is constructed, so a change in storage while it is open is not
     * picked up.
     */
    private val isVip = SpUtil.getBoolean("IS_VIP_MAGIC_CALL_SHOW")

    private fun loadExpressAd(){
        // When ads are hidden, the whole step is skipped and the container stays as the layout
        // defines it.
        if(AppContext.instance.shouldHideAd()){
            return
        }
        // The context must be an Activity for these casts; the constructor only accepts a
        // FragmentActivity.
        val feedAdPresenter = FeedAdPresenter.getInstance(context as Activity)
        feedAdPresenter.setConfig(true,"提现弹窗","")
        feedAdPresenter.showFeedAd(context as Activity,flExpressContainer)
    }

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
        return R.layout.dialog_deposit_success
    }

    @SuppressLint("SetTextI18n")
    override fun onCreate() {
        super.onCreate()

        val ivStatus = findViewById<ImageView>(R.id.ivDepositStatus)
        val tvTitle = findViewById<TextView>(R.id.tvDepositTitle)
        val tvContent = findViewById<TextView>(R.id.tvDepositContent)
        val tvSecondContent = findViewById<TextView>(R.id.tvSecondContent)
        val tvConfirm = findViewById<ShapeTextView>(R.id.tvConfirm)
        flExpressContainer = findViewById<ShapeFrameLayout>(R.id.flExpressContainer)
        loadExpressAd()
        // A dialogType outside 1 to 5 leaves every text as the layout defines it, and the confirm
        // button then only dismisses.
        when(dialogType){
            1->{
                tvTitle.text = "余额不足"
                if(isVip){
                    tvContent.text = "对不起，您的余额不足，暂不能提现继续赚钱吧~"
                    tvConfirm.text = "继续赚钱"
                    tvSecondContent.isVisible = false
                }else{
                    tvContent.text = "您可以开通我们的vip会员获得加速收益或者去继续赚钱哦~"
                    tvConfirm.text = "去开通"
                }
            }
            2->{
                tvTitle.text = "提示"
                tvContent.text = "当前提现额度只对vip会员用户开放，如您要继续提现请先开通我们的会员服务！"
                tvConfirm.text = "去开通"
            }
            // Types 3 and 4 share one branch. The type picks the arrival-time text, and VIP status
            // picks the title and the status image.
            3,4->{
                if(isVip){
                    tvTitle.text = "提现成功"
                    if(dialogType == 3){
                        tvContent.text = "预计10分钟内到账，请注意查收！若超时还未到账请主动联系我们客服"
                    }else{
                        tvContent.text = "预计1-3个工作日内到账，请注意查收若超时还未到账请主动联系我们客服"
                    }
                    tvConfirm.text = "继续赚钱"
                    tvSecondContent.isVisible = false
                    ImageLoader.loadImage(context,R.drawable.deposit_sucess_dialog_bg,
                        ivStatus)
                }else{
                    tvTitle.text = "提交成功，处理中…"
                    if(dialogType == 3){
                        tvContent.text = "预计10分钟内到账，请注意查收！若超时还未到账请主动联系我们客服"
                    }else{
                        tvContent.text = "预计1-3个工作日内到账，请注意查收若超时还未到账请主动联系我们客服"
                    }
                    tvConfirm.text = "继续赚钱"
                    tvSecondContent.isVisible = false
                    ImageLoader.loadImage(context,R.drawable.deposit_loading_dialog_bg,
                        ivStatus)
                }
            }

            5->{
                tvTitle.text = "今日次数已用完"
                tvContent.text = "您可以开通我们的vip会员获得无限次数提现或者去观看激励视频获得额外提现次数~"
                tvConfirm.text = "去开通"
                // Only type 5 gives the second line new text, and in that case its click starts a
                // rewarded video.
                if(showExtraTimes){
                    tvSecondContent.text = "额外提现次数"

                }else{
                    tvSecondContent.isVisible = false
                }
            }
        }

        tvConfirm.setOnClickListener {
            when(dialogType){
                // VIP users post continueEarnEvent. Others post openVipEvent and log a tracking
                // event for their type. Example: a non-VIP user with type 2 sets openVipEvent to
                // true and logs "mfld_click_qkvipfw".
                1,2->{
                    if(isVip){
                        appViewModel().continueEarnEvent().setValue(true)
                    }else{
                        appViewModel().openVipEvent().setValue(true)
                        when(dialogType){
                            1->{ EventTracker.getInstance().onEvent(AppContext.instance,"mfld_click_yebz") }
                            2->{ EventTracker.getInstance().onEvent(AppContext.instance,"mfld_click_qkvipfw") }
                        }
                    }
                    dismiss()
                }
                3,4->{
                    appViewModel().continueEarnEvent().setValue(true)

                    dismiss()
                }
                5->{


                    if(isVip){
                        appViewModel().continueEarnEvent().setValue(true)
                    }else{
                        appViewModel().openVipEvent().setValue(true)
                        EventTracker.getInstance().onEvent(AppContext.instance,"mfld_click_jrcsyyw")
                    }
                    dismiss()
                }
                else->{
                    dismiss()
                }
            }
        }

        tvSecondContent.setOnClickListener {
            if(dialogType == 5){
                EventTracker.getInstance().onEvent(AppContext.instance,"mfld_click_ewtxcs")
                showRewardAd(EventType.ADD_WITHDRAW_NUM)
            }else{
                // For any type other than 5, the second line acts as a continue-earning shortcut,
                // the same as the confirm button does for VIP users.
                appViewModel().continueEarnEvent().setValue(true)
            }

            dismiss()
        }

        findViewById<View>(R.id.ivClose).setOnClickListener {
            // Closing posts false to openVipEvent, which tells a close apart from an open-VIP tap,
            // since that tap posts true.
            appViewModel().openVipEvent().setValue(false)

            dismiss()
        }
    }

}
