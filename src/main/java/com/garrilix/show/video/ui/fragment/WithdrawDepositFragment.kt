/*
 * Runs a withdrawal screen: a three-column grid of amounts, the user's balance, and a checked path
 * from a tap to a withdrawal request. View-model LiveData and app-store values reach the fragment
 * through the observers set up in createObserver. The tapped or preselected item's id, amount,
 * verify flags, captcha id and mode are copied into fields that doWithdraw reads later. actionType
 * is set before each doWithdraw and passed to the withdraw call, and onDepositSuccess reads it to
 * decide whether the response opens the captcha or finishes a withdrawal.
 */
package com.garrilix.show.video.ui.fragment

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Color
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.util.Log
import android.view.View
import android.widget.TextView

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager

import com.hjq.bar.OnTitleBarListener
import com.garrilix.common.app.AppContext
import com.garrilix.common.app.appStore
import com.garrilix.common.event.AppEvent
import com.garrilix.common.event.EventType
import com.garrilix.common.model.callshow.ALiAccessTokenModel
import com.garrilix.common.model.callshow.BaseRequestModel
import com.garrilix.common.model.callshow.CallShowGoldCoinModel
import com.garrilix.common.model.callshow.DepositSuccessModel
import com.garrilix.common.model.callshow.YiDunAuthModel
import com.garrilix.common.model.callshow.YiDunVerifyModel
import com.garrilix.mvvm.base.BaseDbFragment
import com.garrilix.mvvm.ext.initRecycler
import com.garrilix.mvvm.ui.BaseReplaceFragmentActivity
import com.garrilix.mvvm.widget.marquenn.MarqueeFactory
import com.garrilix.mvvm.widget.marquenn.TextMarqueeFactory
import com.garrilix.show.R
import com.garrilix.show.databinding.FragmentWithDrawDepositBinding
import com.garrilix.show.video.ui.adapter.RedPaperAdapter
import com.garrilix.show.video.ui.dialog.AddWithDrawNumDialog
import com.garrilix.show.video.ui.dialog.DepositSuccessDialog
import com.garrilix.show.video.ui.dialog.WithdrawTipsDialog
import com.garrilix.show.video.util.PayContentHelper
import com.garrilix.show.video.viewmodel.WithdrawDepositViewModel
import com.lxj.xpopup.XPopup
import com.netease.nis.captcha.Captcha
import com.netease.nis.captcha.CaptchaConfiguration
import com.netease.nis.captcha.CaptchaListener

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import unnamed.FeedAdPresenter
import unnamed.LoginManager
import unnamed.PhoneAuthHelper
import unnamed.SpUtil
import unnamed.StatusBarUtil
import unnamed.ToastUtil
import unnamed.LogUtil
import unnamed.WechatAuthHelper

class WithdrawDepositFragment : BaseDbFragment<WithdrawDepositViewModel, FragmentWithDrawDepositBinding>() {
    /**
     * Balance parsed from glTixianYuan on every gold-coin result; onWithdrawClick compares the
     * selected amount against it.
     */
    private var moneySum = 0.0
    private var isWechatBound = false
    private var isAlipayBound = false
    /**
     * Set when doWithdraw opens the captcha as a phone-verification gate, so a successful
     * onYiDunVerify moves on to phone authentication instead of withdrawing; onPhoneVerified
     * clears it.
     */
    private var pendingPhoneVerify = false
    private var hasVipTitle = false
    private var verifyCaptcha = false
    private var isAddWithDrawNum = false
    private var isVip = false
    /**
     * progressStart counts withdrawCount events toward progressEnd; both are reloaded only when a
     * new amount list arrives.
     */
    private var progressStart = 0
    private var progressEnd = 0
    private var captchaListener: CaptchaListener? = null
    private var verifyPhone = false
    /**
     * Remembers that applyMinMoneyRule hid the balance, so only that rule's own hiding is undone
     * when a larger amount is picked.
     */
    private var belowMinMoney = false
    private var withdrawMoney = 0.0
    private var clipboardManager: ClipboardManager? = null
    private lateinit var permissionLauncher: ActivityResultLauncher<String>
    private val redPaperAdapter: RedPaperAdapter by lazy { RedPaperAdapter() }

    private var tipsText: String = ""
    private var ruleText: String = ""
    private var selectedId = ""
    private var captchaId = ""
    private var verifyMode = ""

    /**
     * String form of the last amount list applied, used to skip identical results.
     */
    private var lastGoldCoinList = ""

    /**
     * Either ACTION_CAPTCHA or ACTION_WITHDRAW; sent with each withdraw request and checked when
     * depositSuccess comes back.
     */
    private var actionType = ACTION_CAPTCHA

    /**
     * Both outcomes go on to preAuth; a denial only adds a warning toast.
     */
    private fun onPermissionResult(granted: Boolean) {
        if (!granted) ToastUtil.showLong("缺少该权限可能导致一键验证失败!")
        startPhoneAuth(false)
    }

    /**
     * The check uses integer division, so it holds once progressStart reaches progressEnd. With
     * start 2 and end 3 the increment gives 3/3 = 1, which resets the count to 0 and shows the
     * reward toast. With start 0 and end 3 it gives 1/3 = 0, and the dialog shows 1 of 3. The
     * model argument is not read.
     */
    private fun onWithdrawCount(model: BaseRequestModel) {
        progressStart++
        if (progressStart / progressEnd >= 1) {
            progressStart = 0
            ToastUtil.showShort("恭喜你获得1次提现次数")
        } else {
            activity?.let { act ->
                XPopup.Builder(act)
                    .ᩒ(true)
                    .asCustom(AddWithDrawNumDialog(act, progressStart, progressEnd))
                    .show()
            }
        }
    }

    /**
     * true runs the full startAuth, false only preAuth; nothing happens while the fragment is
     * detached.
     */
    private fun startPhoneAuth(isAuthEnd: Boolean) {
        activity?.let { act ->
            if (isAuthEnd) {
                PhoneAuthHelper.getHelper().startAuth(act)
            } else {
                PhoneAuthHelper.getHelper().preAuth(act, true)
            }
        }
    }

    private fun onTipsTextChanged(text: String) {
        tipsText = text
    }

    private fun onRuleTextChanged(text: String) {
        ruleText = text
    }

    /**
     * Any emission shows the add-count dialog, whatever the flag.
     */
    private fun onAddNumSuccess(success: Boolean) {
        showDepositDialog(TYPE_ADD_NUM_SUCCESS)
    }

    /**
     * The same LiveData serves both phases. Under ACTION_CAPTCHA the response only opens the
     * captcha. Under ACTION_WITHDRAW the data is refreshed and the dialog follows the amount: 0.5
     * gives type 3, 5.0 gives type 4.
     */
    private fun onDepositSuccess(model: DepositSuccessModel.Result) {
        if (actionType == ACTION_CAPTCHA) {
            startCaptcha()
        } else if (actionType == ACTION_WITHDRAW && !isPageInvalid()) {
            mViewModel.refresh()
            if (model.money <= 1.0) {
                showDepositDialog(TYPE_DIAMOND_SUCCESS)
            } else {
                showDepositDialog(TYPE_RED_PAPER_SUCCESS)
            }
        }
    }

    /**
     * Three columns. A tap copies the item's fields the same way onGoldCoinInfo does for item 0,
     * then clears every isSelect before setting one, so exactly one item is marked; the whole grid
     * is redrawn.
     */
    @SuppressLint("NotifyDataSetChanged")
    private fun initRecyclerView() {
        mDatabind.rvRedPaper.initRecycler(GridLayoutManager(context, 3), redPaperAdapter, false)
        redPaperAdapter.run {
            setOnItemClickListener { _, _, position ->
                val dataList = data
                selectedId = dataList[position].id
                hasVipTitle = !TextUtils.isEmpty(dataList[position].vipTitle)
                withdrawMoney = dataList[position].money
                verifyPhone = dataList[position].isVerifyPhone == 1
                captchaId = dataList[position].captchaId
                verifyMode = dataList[position].verifyMode

                applyMinMoneyRule(dataList[position].money)
                dataList.indices.forEach { i -> dataList[i].isSelect = false }
                dataList[position].isSelect = true
                notifyDataSetChanged()
            }
        }
    }

    /**
     * Amounts under 0.3 hide the balance and disable the confirm button. Example: picking 0.1
     * hides it and sets belowMinMoney; picking 1.0 next shows it again and enables confirm. A
     * balance hidden by hideBalance stays hidden, because belowMinMoney is false then. doWithdraw
     * also branches on balanceVisible, so this rule changes which branch runs.
     */
    private fun applyMinMoneyRule(money: Double) {
        if (money < 0.3) {
            mViewModel.balanceVisible.value = false
            mViewModel.confirmEnabled.value = false
            belowMinMoney = true
        } else {
            if (belowMinMoney) {
                mViewModel.balanceVisible.value = true
            }
            mViewModel.confirmEnabled.value = true
            belowMinMoney = false
        }
    }

    /**
     * Delivered on the main thread in posting order; only events with type 16000 from
     * EventType.REWARD refresh the gold data, and only while the page is valid.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    fun onDpRewardEvent(event: AppEvent) {
        if (!isPageInvalid() && mViewModel != null && event.type == 16000 && event.source == EventType.REWARD) {
            mViewModel.refreshGold()
        }
    }

    /**
     * Refreshes on every return to the screen; the list comparison in onGoldCoinInfo keeps the
     * current selection when nothing changed.
     */
    override fun onResume() {
        super.onResume()
        AppContext.setResumed(true)
        mViewModel?.refresh()
    }

    /**
     * Resets the flag that setLoginDialogVisible raises.
     */
    override fun onPause() {
        super.onPause()
        appStore().loginDialogVisible.value = false
    }

    private fun onWechatAuthResult(authCode: String) {
        if (!isPageInvalid()) {
            WechatAuthHelper.getInstance().handleAuthCode(authCode, activity)
        }
    }

    /**
     * View-model observers are tied to viewLifecycleOwner. The WeChat path is a chain: wechatCode
     * calls onWechatAuthCode, which calls wechatAuth, whose answer comes back through
     * wechatAuthResult to onWechatAuthResult. Alipay tokens and captcha tokens likewise pass
     * through the app store into view-model calls.
     */
    @SuppressLint("NotifyDataSetChanged")
    override fun createObserver() {
        super.createObserver()
        mViewModel.goldCoinInfo.observe(viewLifecycleOwner, ::onGoldCoinInfo)
        mViewModel.yiDunVerify.observe(viewLifecycleOwner, ::onYiDunVerify)
        mViewModel.tipsText.observe(viewLifecycleOwner, ::onTipsTextChanged)
        mViewModel.ruleText.observe(viewLifecycleOwner, ::onRuleTextChanged)
        mViewModel.bindChanged.observe(viewLifecycleOwner, ::onBindChanged)
        mViewModel.depositSuccess.observe(viewLifecycleOwner, ::onDepositSuccess)
        mViewModel.addNumSuccess.observe(viewLifecycleOwner, ::onAddNumSuccess)
        mViewModel.withdrawCount.observe(viewLifecycleOwner, ::onWithdrawCount)
        appStore().wechatCode.observeInFragment(this, ::onWechatAuthCode)
        mViewModel.wechatAuthResult.observe(viewLifecycleOwner, ::onWechatAuthResult)
        appStore().aliAccessToken.observeInFragment(this, ::onAliAccessToken)
        appStore().yiDunAuth.observeInFragment(this, ::onYiDunAuth)
        appStore().popupFinish.observeInFragment(this, ::onPopupFinish)
        appStore().phoneVerified.observeInFragment(this, ::onPhoneVerified)
    }

    private fun onGoldCoinInfo(result: CallShowGoldCoinModel.Result) {
        with(result) {
            // The balance and the flags below follow every result, as a withdrawal or a reward
            // changes them while the amounts stay the same.
            verifyCaptcha = isVerifyCaptcha
            moneySum = glTixianYuan.toDouble()
            isWechatBound = "true" == wxIsBn
            isAlipayBound = "true" == zfIsBn
            // The result's own isAddWithDrawNum / isVip shadow the fragment's fields inside this block
            this@WithdrawDepositFragment.isAddWithDrawNum = "0" == isAddWithDrawNum
            this@WithdrawDepositFragment.isVip = "1" == isVip
            // The list is compared by its string form, so a repeated identical result (for example
            // from the refresh in onResume) does not reset the user's selection to the first item.
            if (lList.isNotEmpty() && lastGoldCoinList != lList.toString()) {
                lastGoldCoinList = lList.toString()

                showWechatTips(vipWechatTips)
                progressStart = jindu.start
                progressEnd = jindu.end

                redPaperAdapter.setList(lList)
                // This preselects the first item and copies its fields, mirroring the click
                // handler, the 0.3 rule included.
                redPaperAdapter.data[0].isSelect = true
                redPaperAdapter.notifyDataSetChanged()

                selectedId = lList[0].id
                hasVipTitle = !TextUtils.isEmpty(lList[0].vipTitle)
                withdrawMoney = lList[0].money
                verifyPhone = lList[0].isVerifyPhone == 1
                captchaId = lList[0].captchaId
                verifyMode = lList[0].verifyMode
                applyMinMoneyRule(lList[0].money)
            }

            if (vipLunDong.isNotEmpty()) {
                initMarquee(vipLunDong)
            }
        }
    }

    /**
     * Finds the first full-width bracket pair; the span covers both brackets, and the copied text
     * is what lies between them. For "微信（ab）", （ is at 2 and ）at 5, so the span is 2 to 6 and "ab"
     * is copied. LinkMovementMethod on tvTips lets the ClickableSpan receive taps.
     */
    private fun showWechatTips(tips: String) {
        val ssb = SpannableStringBuilder()
        ssb.append(tips)

        val start = tips.indexOf("（")
        val end = tips.indexOf("）") + "）".length
        val content = tips.substring(tips.indexOf("（") + 1, tips.indexOf("）"))

        ssb.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                clipboardManager?.setPrimaryClip(ClipData.newPlainText("Wechat ID", content))
                ToastUtil.showShort("已复制微信号到剪切板")
            }
        }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        ssb.setSpan(ForegroundColorSpan(Color.parseColor("#FC672F")), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        mDatabind.tvTips.movementMethod = LinkMovementMethod.getInstance()
        mViewModel.wechatTips.value = ssb
    }

    /**
     * On success, a pending phone gate leads to the permission check, otherwise straight to a
     * withdrawal under ACTION_WITHDRAW. On failure only a toast is shown, and pendingPhoneVerify
     * and actionType stay as they were.
     */
    private fun onYiDunVerify(model: YiDunVerifyModel.Result) {
        if (model.result) {
            if (pendingPhoneVerify) {
                checkPhonePermission()
            } else {
                actionType = ACTION_WITHDRAW
                doWithdraw()
            }
        } else {
            ToastUtil.showShort("验证失败")
        }
    }

    /**
     * Any type other than "isBindWechat" is treated as Alipay. The full click checks then run
     * again, so a finished binding continues the interrupted withdrawal.
     */
    private fun onBindChanged(type: String) {
        if (type == "isBindWechat") {
            isWechatBound = true
        } else {
            isAlipayBound = true
        }
        WithdrawActions().onWithdrawClick()
    }

    /**
     * Sends the app credentials and the code with the authorization_code grant type; the answer
     * arrives through wechatAuthResult.
     */
    private fun onWechatAuthCode(authCode: String) {
        if (!isPageInvalid()) {
            mViewModel.wechatAuth(
                "YOUR_WECHAT_APP_ID",
                "YOUR_WECHAT_APP_SECRET",
                authCode,
                "authorization_code"
            )
        }
    }

    private fun onAliAccessToken(model: ALiAccessTokenModel) {
        if (!isPageInvalid()) {
            mViewModel.aliAuth(model.userId, model.aLiPayOpenId, model.authCode)
        }
    }

    private fun onYiDunAuth(model: YiDunAuthModel) {
        if (!isPageInvalid()) {
            mViewModel.verifyYiDun(model.token, model.accessToken)
        }
    }

    /**
     * Any value closes the host activity.
     */
    private fun onPopupFinish(finished: Boolean) {
        activity?.finish()
    }

    /**
     * The flag value is ignored; doWithdraw runs its own checks again before sending the request.
     */
    private fun onPhoneVerified(verified: Boolean) {
        pendingPhoneVerify = false
        actionType = ACTION_WITHDRAW
        doWithdraw()
    }

    /**
     * Granted goes to the full auth; otherwise the request result reaches onPermissionResult
     * through permissionLauncher.
     */
    private fun checkPhonePermission() {
        activity?.let { act ->
            if (ContextCompat.checkSelfPermission(act, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                startPhoneAuth(true)
            } else {
                permissionLauncher.launch(Manifest.permission.READ_PHONE_STATE)
            }
        }
    }

    /**
     * The null check creates the captcha listener once, and every startCaptcha reuses it.
     * onValidate submits the validate string with the current captchaId even when it is empty, and
     * shows a failure toast in that case; onClose and onError only log.
     */
    override fun initData() {
        initShareDialog()

        PayContentHelper.attach(activity, R.id.flDepositPayContent)

        if (captchaListener == null) {
            captchaListener = object : CaptchaListener {
                override fun onReady() {
                    LogUtil.debug(logTag, "YiDunVerify onReady")
                }

                override fun onValidate(result: String, validate: String, msg: String) {
                    LogUtil.debug(logTag, "YiDunVerify result = $result validate = $validate msg = $msg")
                    mViewModel.submitCaptcha(validate, captchaId)
                    if (!TextUtils.isEmpty(validate)) {
                        LogUtil.debug(logTag, "YiDunVerify 验证成功 ")
                    } else {
                        LogUtil.debug(logTag, "YiDunVerify 验证失败 ")
                        ToastUtil.showShort("验证失败")
                    }
                }

                override fun onClose(closeType: Captcha.CloseType) {
                    when (closeType) {
                        Captcha.CloseType.USER_CLOSE -> {
                            LogUtil.debug(logTag, "YiDunVerify onClose 用户关闭验证码 ")
                        }
                        Captcha.CloseType.VERIFY_SUCCESS_CLOSE -> {
                            LogUtil.debug(logTag, "YiDunVerify onClose 校验通过，流程自动关闭 ")
                        }
                        Captcha.CloseType.TIP_CLOSE -> {
                            LogUtil.debug(logTag, "YiDunVerify onClose loading关闭")
                        }
                        else -> {}
                    }
                }

                override fun onError(code: Int, msg: String) {
                    LogUtil.debug(logTag, "YiDunVerify code = $code msg = $msg")
                }
            }
        }
    }

    /**
     * EventBus registration is guarded against doubles and undone in onDestroy.
     * registerForActivityResult has to run before the fragment is started, so the launcher exists
     * before any click can reach checkPhonePermission. The rules button does nothing until
     * tipsText has arrived.
     */
    override fun initView(savedInstanceState: Bundle?) {
        mDatabind.click = WithdrawActions()
        mDatabind.vm = mViewModel

        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }

        activity?.let { act ->
            clipboardManager = act.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            StatusBarUtil.setTranslucent(act)
            act.window.statusBarColor = Color.parseColor("#2F2F2F")
        }

        permissionLauncher = registerForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
            onPermissionResult(granted)
        }
        activity?.let { PhoneAuthHelper.getHelper().preAuth(it, false) }

        mDatabind.titleLayout.titleBar.title = "提现"
        mDatabind.titleLayout.titleBar.setRightTitle("规则说明")
        mDatabind.titleLayout.titleBar.setOnTitleBarListener(object : OnTitleBarListener {
            override fun onLeftClick(v: View) {
                activity?.finish()
            }

            override fun onTitleClick(v: View) {}

            override fun onRightClick(v: View) {
                if (!TextUtils.isEmpty(tipsText)) {
                    activity?.let { ctx ->
                        XPopup.Builder(ctx).asCustom(WithdrawTipsDialog(ctx, tipsText, ruleText)).show()
                    }
                }
            }
        })

        initRecyclerView()
    }

    /**
     * A new factory is created on each call, and its data is set after flipping starts.
     */
    private fun initMarquee(vipLunDong: List<String>) {
        val marqueeFactory: MarqueeFactory<TextView, String> = TextMarqueeFactory(context)
        mDatabind.tvMarquee.setMarqueeFactory(marqueeFactory)
        mDatabind.tvMarquee.startFlipping()
        marqueeFactory.setData(vipLunDong)
    }

    override fun layoutId(): Int {
        return R.layout.fragment_with_draw_deposit
    }

    /**
     * Any verifyMode other than "MODE_CAPTCHA" selects the no-sense mode. It uses the selected
     * item's captchaId, the shared listener and a 10-second timeout.
     */
    private fun startCaptcha() {
        val captchaConfiguration = CaptchaConfiguration.Builder()
            .captchaId(captchaId)
            .mode(if (verifyMode == "MODE_CAPTCHA") CaptchaConfiguration.ModeType.MODE_CAPTCHA else CaptchaConfiguration.ModeType.MODE_INTELLIGENT_NO_SENSE)
            .listener(captchaListener)
            .timeout(10 * 1000L)
            .debug(AppContext.isDebug())
            .build(mActivity)
        Captcha.getInstance().init(captchaConfiguration).validate()
    }

    /**
     * A true balanceVisible selects the WeChat branch and channel "1"; otherwise Alipay and "2".
     * An account counts as usable if the saved preference, the app-store login flag or the bound
     * flag says so. If the item needs phone verification and the phone preference is not set, the
     * captcha opens first and pendingPhoneVerify is set; the callback comes later, so the order
     * does not matter.
     */
    private fun doWithdraw() {
        if (mViewModel.balanceVisible.value == true) {
            if (!SpUtil.getBoolean("IS_SUCCESS_WECHAT") && appStore().wechatLogged.value != true && !isWechatBound) {
                LoginManager.getInstance().login(activity)
            } else {
                if (verifyPhone && !SpUtil.getBoolean("IS_SUCCESS_PHONE", false)) {
                    startCaptcha()
                    pendingPhoneVerify = true
                } else {
                    mViewModel.withdraw("1", selectedId, "1", actionType)
                }
            }
        } else {
            if (!SpUtil.getBoolean("IS_SUCCESS_ALIPAY") && appStore().alipayLogged.value != true && !isAlipayBound) {
                mViewModel.bindAlipay()
            } else {
                if (verifyPhone && !SpUtil.getBoolean("IS_SUCCESS_PHONE", false)) {
                    startCaptcha()
                    pendingPhoneVerify = true
                } else {
                    mViewModel.withdraw("1", selectedId, "2", actionType)
                }
            }
        }
    }

    /**
     * Bound to the layout as its click handler.
     */
    inner class WithdrawActions {
        /**
         * Checks run in order, and the first failure stops: no selection, amount above balance
         * (5.0 against 3.2 gives dialog type 1), VIP-only item for a non-VIP user, unbound account
         * for the visible branch. Then verifyCaptcha picks actionType.
         */
        fun onWithdrawClick() {
            if (TextUtils.isEmpty(selectedId)) return
            Log.d(logTag, "toGo: withdrawMoney:$withdrawMoney,moneySum:$moneySum")
            if (withdrawMoney > moneySum) {
                showDepositDialog(TYPE_INSUFFICIENT_WITHDRAW)
                return
            }
            if (!isVip && hasVipTitle) {
                showDepositDialog(TYPE_VIP_WITHDRAW)
                return
            }
            if (mViewModel.balanceVisible.value == true) {
                if (!isWechatBound) {
                    LoginManager.getInstance().login(activity)
                    return
                }
            } else {
                if (!isAlipayBound) {
                    mViewModel.bindAlipay()
                    return
                }
            }
            if (verifyCaptcha) {
                actionType = ACTION_CAPTCHA
                doWithdraw()
            } else {
                actionType = ACTION_WITHDRAW
                doWithdraw()
            }
        }

        fun hideBalance() {
            mViewModel.balanceVisible.value = false
        }

        fun showBalance() {
            mViewModel.balanceVisible.value = true
        }

        fun setLoginDialogVisible() {
            appStore().loginDialogVisible.value = true
        }

        fun openWithdrawRecord() {
            BaseReplaceFragmentActivity.start(WithdrawalsRecordFragment(), activity)
        }
    }

    /**
     * Skipped when ads are disabled; the context is cast to Activity, and the feed ad goes into
     * flAd.
     */
    private fun initShareDialog() {
        if (AppContext.isAdDisabled()) return
        val presenter = FeedAdPresenter.getInstance(context as Activity)
        presenter.setConfig(false, "提现页面", "")
        presenter.showFeedAd(context as Activity, mDatabind.flAd)
    }

    override fun onDestroy() {
        super.onDestroy()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    /**
     * Passes the dialog type and isAddWithDrawNum, taken from the last gold-coin result.
     */
    private fun showDepositDialog(type: Int) {
        activity?.let { ctx ->
            XPopup.Builder(ctx).ᩒ(true)
                .asCustom(DepositSuccessDialog(ctx, type, isAddWithDrawNum))
                .show()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * ACTION values are stored in actionType; TYPE values 1 to 5 are the dialog types passed to
     * DepositSuccessDialog.
     */
    companion object {
        private const val ACTION_CAPTCHA = 1
        private const val ACTION_WITHDRAW = 2
        private const val TYPE_ADD_NUM_SUCCESS = 5
        private const val TYPE_RED_PAPER_SUCCESS = 4
        private const val TYPE_DIAMOND_SUCCESS = 3
        private const val TYPE_INSUFFICIENT_WITHDRAW = 1
        private const val TYPE_VIP_WITHDRAW = 2
        private const val logTag = "WithdrawDepositFragment"
    }
}
