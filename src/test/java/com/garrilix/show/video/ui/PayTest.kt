/*
 * Drives the VIP purchase from MainActivity. Setting the app-wide openVipEvent to true makes
 * MainActivity start BaseReplaceFragmentActivity with PayForVipFragment, and the captured intent
 * is then built into its own activity. The tests read the account and agreement texts, open the
 * payment sheet, pick an option and confirm. They then check the toast, the order type reported to
 * the test server and the stored VIP flag. Before each test KEY_TO_MAIN_ACTIVITY is set to 2, the
 * value the other full-edition tests use.
 */
package com.garrilix.show.video.ui

import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.garrilix.common.app.AppKT
import com.garrilix.common.model.callshow.VipGuideDialogBean
import com.garrilix.mvvm.ui.BaseReplaceFragmentActivity
import com.garrilix.show.R
import com.garrilix.show.video.ui.activity.MainActivity
import com.garrilix.show.video.ui.dialog.VipGuideDvDialog
import com.garrilix.show.video.ui.fragment.PayForVipFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import server.TestBackend
import unnamed.PayHelper
import unnamed.SpUtil

/**
 * The full edition's VIP purchase, as a user goes through it.
 */
@RunWith(RobolectricTestRunner::class)
class PayTest {

    @get:Rule
    val backend = TestBackend()

    @Before
    fun setUp() {
        SpUtil.putInt("KEY_TO_MAIN_ACTIVITY", 2)
    }

    /** The VIP signal, as the VIP prompt's "去开通" sets it, opens the purchase page. */
    private fun openPurchase(): Activity {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The start below comes from this assignment; no click on MainActivity is made.
        AppKT.instance.openVipEvent().value = true
        val intent = shadowOf(main).nextStartedActivity
        assertEquals(PayForVipFragment::class.java.name, intent.getStringExtra("fragment"))
        // Robolectric records started intents without launching them, so the purchase page is
        // built from the intent here.
        val page = Robolectric.buildActivity(BaseReplaceFragmentActivity::class.java, intent).setup().get()
        // The account text fills in only after the user data arrives, so a non-empty text marks
        // the page as ready.
        TestBackend.awaitMain { page.findViewById<TextView>(R.id.tvPayForVipAccount).text.isNotEmpty() }
        return page
    }

    private fun text(activity: Activity, id: Int) = activity.window.decorView.findViewById<TextView>(id).text.toString()

    @Test
    fun theVipSignalOpensThePurchaseAndAlipayEndsUnpaid() {
        val page = openPurchase()
        assertEquals("用户138****0001", text(page, R.id.tvPayForVipAccount))
        assertTrue(text(page, R.id.tvAgreement).contains("《VIP会员服务协议》"))

        page.findViewById<View>(R.id.tvPay).performClick()
        val decor = page.window.decorView
        assertEquals("支付29.9元开通会员", text(page, R.id.tvConfirm))
        // tvWeChatPay is selected when the sheet opens.
        assertTrue(decor.findViewById<View>(R.id.tvWeChatPay).isSelected)
        decor.findViewById<View>(R.id.tvALiPay).performClick()
        // Picking tvALiPay clears IS_VIP_WECHAT_PAY, and the single order reported below has type
        // alipay.
        assertFalse(SpUtil.getBoolean("IS_VIP_WECHAT_PAY"))
        decor.findViewById<View>(R.id.tvConfirm).performClick()

        // Without a paid answer the order ends with the unfinished toast, and the VIP flag stays
        // false.
        TestBackend.awaitMain { ShadowToast.getTextOfLatestToast() == "支付未完成" }
        assertEquals("alipay", backend.server().reports("order").single()["type"])
        assertFalse(SpUtil.getBoolean("IS_VIP_MAGIC_CALL_SHOW", false))
    }

    @Test
    fun aPaidWeChatOrderMakesTheUserVip() {
        // Makes orders come back as paid for this test; the finally sets it back so other tests
        // get the unpaid answer even if an assertion fails.
        PayHelper.answerPaidForTest(true)
        try {
            val page = openPurchase()
            page.findViewById<View>(R.id.tvPay).performClick()
            // No option is clicked, so the default selection is used and the order is reported as
            // wechat.
            page.window.decorView.findViewById<View>(R.id.tvConfirm).performClick()
            TestBackend.awaitMain { ShadowToast.getTextOfLatestToast() == "支付成功" }
            assertEquals("wechat", backend.server().reports("order").single()["type"])
            assertTrue(SpUtil.getBoolean("IS_VIP_MAGIC_CALL_SHOW", false))
        } finally {
            PayHelper.answerPaidForTest(false)
        }
    }

    @Test
    fun theSecondVipPromptShowsItsTextsAndAnswersEitherButton() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val answers = mutableListOf<String>()
        // text5 holds HTML markup, and the title check expects it shown without the tags.
        val bean = VipGuideDialogBean(text5 = "<b>开通VIP</b>", text6 = "畅享全部来电秀")
        VipGuideDvDialog(activity, bean, { answers.add("confirm") }, { answers.add("cancel") }).show()
        assertEquals("开通VIP", text(activity, R.id.titleTv))
        assertEquals("畅享全部来电秀", text(activity, R.id.vipDesTv))
        activity.window.decorView.findViewById<View>(R.id.submitTv).performClick()
        // A new dialog is needed for the close button, since the first one was answered by
        // submitTv.
        VipGuideDvDialog(activity, bean, { answers.add("confirm") }, { answers.add("cancel") }).show()
        activity.window.decorView.findViewById<View>(R.id.closeIv).performClick()
        assertEquals(listOf("confirm", "cancel"), answers)
    }
}
