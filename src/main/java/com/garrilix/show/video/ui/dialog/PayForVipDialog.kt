/*
 * Shows a full-screen offer to buy VIP. onCreate fills the layout with the original price joined
 * from three parts, the current price spread over three views, a rotated label, and a confirm
 * button that quotes vipXj2. The chosen payment method lives in the SpUtil key IS_VIP_WECHAT_PAY.
 * It is set to true on open and rewritten by each method tap, so it holds the last choice when
 * confirmCallback runs. A text marquee cycles loopData when it has entries, and the close button
 * becomes visible three seconds after onCreate.
 */
package com.garrilix.show.video.ui.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.garrilix.common.app.AppContext
import com.garrilix.mvvm.widget.RotateTextView
import com.garrilix.mvvm.widget.marquenn.MarqueeFactory
import com.garrilix.mvvm.widget.marquenn.MarqueeView
import com.garrilix.mvvm.widget.marquenn.TextMarqueeFactory
import com.garrilix.show.R
import com.lxj.xpopup.impl.FullScreenPopupView

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import unnamed.EventTracker
import unnamed.SpUtil

/**
 * VIP购买弹窗
 */
class PayForVipDialog(
    context: Context,
    private val loopData: MutableList<String>,
    private val vipYj1: String,
    private val vipYj2: String,
    private val vipYj3: String,
    private val vipXj1: String,
    private val vipXj2: String,
    private val vipXj3: String,
    private val vipXianRen: String,
    private val confirmCallback: () -> Unit
) : FullScreenPopupView(context) {

    /**
     * Assigned in onCreate before startMarquee uses it; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var marqueeView: MarqueeView

    /**
     * 选择微信支付
     */
    private fun selectWeChatPay(
        tvWeChatPay: TextView,
        tvAliPay: TextView,
        it: View?
    ) {
        // The two views' selected states and the stored flag change together, so the highlighted
        // method matches the saved one.
        tvWeChatPay.isSelected = true
        tvAliPay.isSelected = false
        SpUtil.putBoolean("IS_VIP_WECHAT_PAY", true)
    }

    /**
     * 选择支付宝支付
     */
    private fun selectAliPay(
        tvAliPay: TextView,
        tvWeChatPay: TextView,
        it: View?
    ) {
        tvAliPay.isSelected = true
        tvWeChatPay.isSelected = false
        SpUtil.putBoolean("IS_VIP_WECHAT_PAY", false)
    }

    /**
     * 确认
     */
    private fun confirmAndDismiss(
        it: View?
    ) {
        // The callback runs before dismiss(), while the popup is still showing.
        confirmCallback.invoke()
        dismiss()
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_pay_for_vip
    }

    override fun getPopupHeight(): Int {
        return 0
    }

    override fun getPopupWidth(): Int {
        return 0
    }

    @SuppressLint("SetTextI18n")
    override fun onCreate() {
        super.onCreate()
        marqueeView = findViewById(R.id.marqueeView)
        val tvWeChatPay = findViewById<TextView>(R.id.tvWeChatPay)
        val tvAliPay = findViewById<TextView>(R.id.tvALiPay)
        val tvConfirm = findViewById<TextView>(R.id.tvConfirm)
        val ivClose = findViewById<ImageView>(R.id.ivClose)
        val tvRotateView = findViewById<RotateTextView>(R.id.tvRotateView)
        val tvOldPrice = findViewById<TextView>(R.id.tvOldPrice)//原价
        val tvNowPrice1 = findViewById<TextView>(R.id.tvNowPrice1)//现价
        val tvNowPrice2 = findViewById<TextView>(R.id.tvNowPrice2)
        val tvNowPrice3 = findViewById<TextView>(R.id.tvNowPrice3)
        val pricePrefix = vipYj1
        val priceMiddle = vipYj2
        val priceSuffix = vipYj3
        // The three parts are joined with no separator, so parts "¥", "99" and ".00" would show
        // "¥99.00".
        tvOldPrice.text = pricePrefix + priceMiddle + priceSuffix//原价
        tvNowPrice1.text = vipXj1//现价
        tvNowPrice2.text = vipXj2
        tvNowPrice3.text = vipXj3
        // Only the middle current-price part is quoted; for example, vipXj2 = "29" gives
        // "支付29元开通会员".
        tvConfirm.text = "支付$vipXj2"+"元开通会员"
        tvRotateView.setText(vipXianRen)
        tvRotateView.setDegrees(322)
        tvWeChatPay.isSelected = true
        // WeChat Pay is the default on each open and overwrites any choice stored earlier.
        SpUtil.putBoolean("IS_VIP_WECHAT_PAY", true)
        //跑马灯
        if (loopData.isNotEmpty()) {
            // With an empty loopData, the marquee gets no factory and no data.
            startMarquee()
        }
        //关闭按钮延时显示
        ivClose.apply {
            // Runs on Dispatchers.Main, so the visibility change is made on the UI thread.
            GlobalScope.launch (Dispatchers.Main){
                delay(3000)
                visibility = View.VISIBLE
            }
        }

        tvWeChatPay.setOnClickListener {
            selectWeChatPay(tvWeChatPay, tvAliPay, it)
        }
        tvAliPay.setOnClickListener {
            selectAliPay(tvAliPay, tvWeChatPay, it)
        }
        ivClose.setOnClickListener {
            // Closing logs a tracking event before dismissing; confirming does not.
            EventTracker.getInstance().onEvent(AppContext.instance, "mfld_shut_hyzhtc")
            dismiss()
        }
        tvConfirm.setOnClickListener {
            confirmAndDismiss(it)
        }
    }

    /**
     * 跑马灯初始化
     */
    private fun startMarquee() {
        //把TextView/TextView包装成MarqueeView可用的MarqueeFactory
        val marqueeFactory: MarqueeFactory<TextView, String> = TextMarqueeFactory(context)
        // The factory is attached and flipping starts before setData supplies loopData.
        marqueeView.setMarqueeFactory(marqueeFactory);
        marqueeView.startFlipping();//开启循环滚动
        //设置滚动数据
        marqueeFactory.setData(loopData);
    }

}
