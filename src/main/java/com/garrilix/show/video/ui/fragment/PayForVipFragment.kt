/*
 * Shows the VIP purchase screen: once the view model delivers VIP info, it fills a grid of
 * accounts, builds the clickable agreement text, loads cover images and starts two loops on the
 * main thread. One loop rotates the shown account every 2 seconds; the other auto-scrolls the grid
 * every 20 ms. Both loops stop when the shared paused flag is set in onPause or onDestroy, and
 * onResume starts them again. Paying opens a dialog, the view model fetches an order for WeChat or
 * Alipay, and its LiveData hands the order to PayHelper, which reports back through the
 * IPayCallback methods.
 */
package com.garrilix.show.video.ui.fragment

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.util.Log
import android.view.View
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import com.hjq.bar.OnTitleBarListener
import com.garrilix.common.app.AppContext
import com.garrilix.common.app.appViewModel
import com.garrilix.common.model.callshow.PayForVipBean
import com.garrilix.common.model.callshow.WeChatPayModel
import com.garrilix.common.webview.WebViewActivity
import com.garrilix.mvvm.base.BaseDbFragment
import com.garrilix.mvvm.ext.initRecycler
import com.garrilix.show.R
import com.garrilix.show.databinding.FragmentPayForVipBinding
import com.garrilix.show.video.ui.adapter.VipPeopleAdapter
import com.garrilix.show.video.ui.dialog.PayForVipDialog
import com.garrilix.show.video.viewmodel.PayForVipViewModel
import com.lxj.xpopup.XPopup
import unnamed.EventTracker
import unnamed.IPayCallback
import unnamed.ImageLoader
import unnamed.PayHelper
import unnamed.SpUtil
import unnamed.ToastUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * 支付界面
 */
class PayForVipFragment : BaseDbFragment<PayForVipViewModel, FragmentPayForVipBinding>(),
    IPayCallback {
    private val vipPeopleAdapter: VipPeopleAdapter by lazy {
        VipPeopleAdapter()
    }

    /**
     * 帐号列表
     */
    private val ktList = mutableListOf<PayForVipBean.Result.Kt>()

    /**
     * Stays empty until the first VIP info arrives, and toPay does nothing while it is empty.
     */
    private var vipPrice = ""

    //记录当前账号的位置
    private var accountIndex: Int = 0

    //记录当前的价格
    private var vipPriceText: String? = null

    //记录用户是否操作了RecyclerView
    private var userScrolled: Boolean = true

    //标记Fragment是否处于暂停状态
    private var paused: Boolean = false

    //视图初始化前为true
    private var firstRun: Boolean = true

    //滚动的次数
    private var scrollCounter = 0

    //ClipBoard
    private var clipboardManager: ClipboardManager? = null

    //Vip信息
    private var vipInfo: PayForVipBean.Result? = null

    /**
     * Each call schedules one step on the main thread. bindAccountInfo calls this again, so the
     * rotation keeps running until paused is true when a step finishes.
     */
    private fun loopAccount() {
        //2秒后切换
        GlobalScope.launch(Dispatchers.Main) {
            delay(2000)
            // Wraps around: with 3 accounts, index 2 becomes 3, which is reset to 0.
            accountIndex += 1
            if (accountIndex >= ktList.size) {
                accountIndex = 0
            }
            bindAccountInfo()
        }
    }

    /**
     * Reads ktList[accountIndex], so callers must make sure ktList is not empty. The account and
     * message go to LiveData for the layout, and the avatar image is loaded straight into the
     * view.
     */
    private fun bindAccountInfo() {
        //显示账号信息和消息
        mViewModel.accountLiveData().value = ktList[accountIndex].account
        mViewModel.messageLiveData().value = ktList[accountIndex].message
        //显示头像
        val iMUrl: String = ktList[accountIndex].imUrl
        ImageLoader.loadHeadImage(activity, iMUrl, mDatabind.ivPayForVipHead)

        // Setting paused stops the rotation at the next step instead of cancelling the one already
        // waiting.
        if (!paused) {
            loopAccount()
        }
    }

    /**
     * The task argument becomes the Title extra, while the Task extra is always "Login". Nothing
     * happens if the fragment is detached from its activity.
     */
    private fun startWebActivity(url: String?, task: String) {
        activity?.let {
            val intent = Intent(it, WebViewActivity::class.java)
            val bundle = Bundle()
            bundle.putString("Url", url)
            bundle.putString("Task", "Login")
            bundle.putString("Title", task)
            intent.putExtras(bundle)
            startActivity(intent)
        }
    }

    private fun initAdapter() {
        // Lays the grid out in 3 rows that scroll sideways, and horizontal scrolling is always
        // reported as allowed.
        val layoutManager = object : GridLayoutManager(context, 3, GridLayoutManager.HORIZONTAL, false) {
            override fun canScrollHorizontally(): Boolean {
                return true
            }
        }
        mDatabind.rvVipPeople.initRecycler(layoutManager, vipPeopleAdapter, false)
        //监听RecyclerView滚动
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // The flag is set on any scroll change, including the automatic scrollBy steps. The
            // listener is only registered on API 23 and above.
            mDatabind.rvVipPeople.setOnScrollChangeListener { _, _, _, _, _ ->
                //设置User滚动过
                userScrolled = true
            }
        }
    }

    private fun setupAgreementSpans(
        text: String,
        xieYiUrl: String?,
        keFuUrl: String?
    ) {
        val spannableStringBuilder = SpannableStringBuilder()
        spannableStringBuilder.append(text)
        // The text must hold at least one 《…》 pair. For "读《协议》和《abc》" the first span covers 1..5,
        // the second covers 6..11, and the text copied is "abc". With only one pair, both spans
        // cover the same range.
        val start1 = text.indexOf("《")
        val end1 = text.indexOf("》") + 1
        val start2 = text.lastIndexOf("《")
        val end2 = text.lastIndexOf("》") + 1
        //复制用的微信号
        val copyWeChatId: String = text.substring(
            text.lastIndexOf("《") + 1,
            text.lastIndexOf("》")
        )
        //协议1处理
        spannableStringBuilder.setSpan(
            object : ClickableSpan() {
                override fun onClick(widget: View) {
                    startWebActivity(xieYiUrl, "VIP会员服务协议")
                }
            },
            start1,
            end1,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        //设置颜色
        spannableStringBuilder.setSpan(
            ForegroundColorSpan(Color.parseColor("#EACF98")),
            start1,
            end1,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        //客服处理
        spannableStringBuilder.setSpan(
            object : ClickableSpan() {
                override fun onClick(widget: View) {
                    // The VIP flag written by onPaySuccess decides the action: VIP users get the
                    // text inside the last brackets copied, and others open the customer-service
                    // page.
                    val isVip = SpUtil.getBoolean("IS_VIP_MAGIC_CALL_SHOW")
                    if (isVip) {
                        val clipData01: ClipData = ClipData
                            .newPlainText("Wechat ID", copyWeChatId)
                        clipboardManager?.setPrimaryClip(clipData01)
                        ToastUtil.show("已复制微信号到剪切板")
                    } else {
                        startWebActivity(keFuUrl, "客服")
                    }
                }
            },
            start2,
            end2,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        //设置颜色
        spannableStringBuilder.setSpan(
            ForegroundColorSpan(Color.parseColor("#EACF98")),
            start2,
            end2,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        // Without LinkMovementMethod, the ClickableSpans would be drawn but would not receive
        // taps.
        mDatabind.tvAgreement.movementMethod = LinkMovementMethod.getInstance()
        mViewModel.spannableLiveData().value = spannableStringBuilder
    }

    /**
     * Every 20 ms the grid moves 2 px sideways. The loop schedules itself again only while not
     * paused, so onResume can restart it.
     */
    private fun startLoopScrollRecyclerView() {
        GlobalScope.launch(Dispatchers.Main) {
            delay(20)
            scrollCounter++
            mDatabind.rvVipPeople.scrollBy(2, mDatabind.rvVipPeople.translationY.toInt())
            if (!paused) {
                // The flag is cleared after every step, and only a scroll change sets it again. A
                // step that moves nothing, such as at the end of the list, leaves it false, and
                // the grid then jumps back to position 0.
                if (!userScrolled) {
                    //如果用户没有操作RecyclerView，则复位
                    mDatabind.rvVipPeople.scrollToPosition(0)
                    scrollCounter = 0
                }
                userScrolled = false
                startLoopScrollRecyclerView()
            }
        }
    }

    override fun createObserver() {
        super.createObserver()
        // Runs on each VIP info emission. It stores the price for other readers, fills the grid
        // and the agreement text, then starts the loops, but only if accounts arrived.
        mViewModel.vipInfoLiveData().observe(viewLifecycleOwner, Observer {
            //获取VIP的信息
            vipInfo = it
            vipPrice = it.vipPrice
            SpUtil.putString("VIP_MAGIC_CALL_SHOW_MONEY", vipPrice)
            //设置RecyclerView数据
            vipPeopleAdapter.setList(it.ktList)
            //读取协议
            setupAgreementSpans(it.kTText, it.vipXieYiUrl, it.vipKeFuUrl)
            vipPriceText = "$vipPrice" + "元"
            //显示VIP封面标题
            ImageLoader.loadImage(activity, it.vipUp1, mDatabind.ivPayTitle)
            //显示VIP封面内容
            ImageLoader.loadImage(activity, it.vipUp2, mDatabind.ivPayContent)
            //读取帐号列表
            ktList.addAll(it.ktList)
            //显示第一个账号和消息
            if (ktList.isNotEmpty()) {
                // This is the first start of both loops. Later starts come from onResume.
                bindAccountInfo()
                //滚动该RecyclerView
                startLoopScrollRecyclerView()
            }
        })
        mViewModel.weChatPayLiveData().observe(viewLifecycleOwner, Observer {
            //调用WeChat进行支付
            startPay(true, it, "")
        })
        mViewModel.aliPayLiveData().observe(viewLifecycleOwner, Observer {
            //调用支付宝进行支付
            startPay(false, null, it.payInfo)
        })
        //收到事件后弹出支付弹窗
        appViewModel().payEvent().observeInFragment(this) {
            // A true payment event from the shared app view model opens the same dialog as a tap.
            if (it == true) {
                ProxyClick().toPay()
            }
        }
    }

    override fun initData() {
        mViewModel.requestVipInfo()
    }

    /**
     * Runs before onResume, which is why clearing firstRun here lets onResume restart the loops on
     * later resumes.
     */
    override fun initView(savedInstanceState: Bundle?) {
        mDatabind.click = ProxyClick()
        mDatabind.viewModel = mViewModel
        firstRun = false
        //获取剪切板服务
        activity?.let {
            clipboardManager = it.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        }
        //标题设置
        mDatabind.layoutTitle.titleBar.setTitle("VIP会员")
        mDatabind.layoutTitle.titleBar.setOnTitleBarListener(object : OnTitleBarListener {
            override fun onLeftClick(titleBar: View?) {
                //退出Activity
                activity?.finish()
            }

            override fun onTitleClick(titleBar: View?) {}

            override fun onRightClick(titleBar: View?) {}
        })
        initAdapter()
        //根据滚动进度更新选中状态
        mDatabind.scrollView.setOnScrollChangeListener(View.OnScrollChangeListener { _, _, scrollY, _, _ ->
            val scrollMaxY: Int = mDatabind.scrollView.measuredHeight
            // Progress is scrollY divided by the content height minus the viewport height. With
            // 2000 px of content, a 1000 px viewport and scrollY 450, the progress is 0.45.
            val scrollProgress = scrollY.toFloat() / (mDatabind.scrollView.getChildAt(0)
                .measuredHeight - scrollMaxY)

            // Between 0.42 and 0.5 nothing changes, so small scrolls around one point do not flip
            // the checked state back and forth. A value of 0.45 keeps the last state.
            if (scrollProgress <= 0.42) {
                mViewModel.checkedLiveData().value = false
            } else if (scrollProgress >= 0.5) {
                mViewModel.checkedLiveData().value = true
            }
            Log.d("scrollProgress", "initView: $scrollProgress")
        })


    }

    /**
     * 设置布局文件
     */
    override fun layoutId(): Int {
        return R.layout.fragment_pay_for_vip
    }

    //停止循环切换账号和循环滚动RecyclerView
    override fun onDestroy() {
        super.onDestroy()
        // The pending steps of both loops see this flag and do not schedule further steps.
        paused = true
    }

    //停止循环切换账号和循环滚动RecyclerView
    override fun onPause() {
        super.onPause()
        paused = true
    }

    override fun onResume() {
        super.onResume()
        //刷新用户信息
        mViewModel.refreshUserInfo()
        paused = false
        // On later resumes the loops restart only if accounts have already been loaded.
        if (!firstRun) {
            //启动循环切换账号和滚动RecyclerView
            if (ktList.isNotEmpty()) {
                loopAccount()
                startLoopScrollRecyclerView()
            }
        }
    }

    inner class ProxyClick {
        /**
         * The data-bound click handlers and the payment event call this. It returns early until
         * both vipPrice and vipInfo are set.
         */
        fun toPay() {
            if (vipPrice.isNullOrEmpty()) {
                return
            }
            //支付弹窗埋点
            EventTracker.getInstance().onEvent(
                AppContext.instance,
                "mfld_into_viphyzftc"
            )
            activity?.let {
                //显示PayPopup
                val stringList = arrayListOf<String>()
                vipInfo?.let { info ->
                    for (item in info.ktList) {
                        stringList.add(item.account + item.message)
                    }
                    // Each list entry joins an account and its message with no separator. The
                    // confirm callback records an event and then asks the view model for an order.
                    val popupView = PayForVipDialog(
                        it,
                        stringList,
                        info.vipYj1,
                        info.yuanPrice,
                        info.vipYj2,
                        info.vipXj1,
                        info.vipPrice,
                        info.vipXj2,
                        info.vipXren
                    ) {
                        EventTracker.getInstance().onEvent(
                            AppContext.instance,
                            "mfld_click_ljzf"
                        )
                        // The stored flag chooses the provider. The order result comes back
                        // through weChatPayLiveData or aliPayLiveData, whose observers call
                        // startPay.
                        val isWeChat = SpUtil.getBoolean("IS_VIP_WECHAT_PAY")
                        if (isWeChat) {
                            mViewModel.requestWeChatPay()
                        } else {
                            mViewModel.requestAliPay()
                        }
                    }
                    val popupInfo = XPopup.Builder(it)
                    // The dialog can only be closed from its own controls, not by tapping outside
                    // it or pressing back.
                    popupInfo.dismissOnTouchOutside(false)
                    popupInfo.dismissOnBackPressed(false)
                    popupInfo.asCustom(popupView)
                    popupView.show()
                }
            }
        }

        /**
         * Both confirm and cancel record their own event and then open the same payment dialog.
         */
        fun onPopupConfirmClick() {
            //点击埋点
            EventTracker.getInstance().onEvent(
                AppContext.instance,
                "mfld_click_dbktan"
            )
            toPay()
        }

        fun onPopupCancelClick() {
            //点击埋点
            EventTracker.getInstance().onEvent(
                AppContext.instance,
                "mfld_click_dbktancs"
            )
            toPay()
        }
    }

    /**
     * 发起支付
     */
    private fun startPay(weChat: Boolean, weChatInfo: WeChatPayModel.Result?, aLiPayInfo: String?) {
        // A new PayHelper is made for each payment with this fragment as its callback. Nothing
        // happens if there is no activity.
        activity?.let {
            if (weChat) {
                PayHelper(it, this).weChatPay(weChatInfo)
            } else {
                PayHelper(it, this).aliPay(aLiPayInfo)
            }
        }
    }

    /**
     * 支付的回调接口
     */
    override fun onPayFailed(msg: String, code: Int) {
        // Shows the message and records the same event as onPayError.
        ToastUtil.show(msg)
        EventTracker.getInstance().onEvent(
            AppContext.instance,
            "mfld_zfsb"
        )
    }

    /**
     * Sets the stored VIP flag that the customer-service span checks, and refreshes the user info.
     */
    override fun onPaySuccess(msg: String, code: Int) {
        //刷新用户信息
        mViewModel.refreshUserInfo()
        //标记为VIP会员
        SpUtil.putBoolean("IS_VIP_MAGIC_CALL_SHOW", true)
        ToastUtil.show(msg)
        EventTracker.getInstance().onEvent(
            AppContext.instance,
            "mfld_zfcg"
        )
    }

    /**
     * Handled the same way as onPayFailed: a toast and the same tracked event.
     */
    override fun onPayError(msg: String, code: Int) {
        ToastUtil.show(msg)
        EventTracker.getInstance().onEvent(
            AppContext.instance,
            "mfld_zfsb"
        )
    }

}
