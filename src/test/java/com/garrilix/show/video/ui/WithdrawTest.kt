/*
 * Drives the withdraw tab of MainActivity under Robolectric, against the per-test TestBackend
 * server, the way a user taps through it. withdrawPage builds MainActivity, selects tab 4 and
 * waits for the five amounts. choose, text, closeResult and openRecords then act on that page and
 * on the dialogs and record screen it opens. Every activity controller the helpers build goes into
 * opened, and tearDown takes each one down. gold() gives the server's "gold" object: tests edit it
 * before withdrawPage runs and assert on it after a withdrawal.
 */
package com.garrilix.show.video.ui

import android.Manifest
import android.app.Activity
import android.app.Application
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.garrilix.mvvm.ui.BaseReplaceFragmentActivity
import com.garrilix.show.R
import com.garrilix.show.video.ui.activity.MainActivity
import com.garrilix.show.video.ui.fragment.WithdrawDepositFragment
import com.google.gson.JsonObject
import org.junit.Assert.assertEquals
import org.junit.After
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import server.TestBackend
import unnamed.SpUtil

/**
 * The full edition's withdraw screens, as a user goes through them.
 */
@RunWith(RobolectricTestRunner::class)
class WithdrawTest {

    @get:Rule
    val backend = TestBackend()

    private val app: Application = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        // Written in setUp, so the value is in place before any screen of the test is built.
        SpUtil.putInt("KEY_TO_MAIN_ACTIVITY", 2)
    }

    /**
     * Holds controllers in the order they were built. tearDown pauses, stops and destroys each one
     * in that order.
     */
    private val opened = mutableListOf<ActivityController<out Activity>>()

    /** The screens of a test end with it, so their fragments hear no later test's events. */
    @After
    fun tearDown() = opened.forEach { it.pause().stop().destroy() }

    private fun gold(): JsonObject = backend.server().data().getAsJsonObject("gold")

    /**
     * Returns the withdraw fragment together with its amount list. The wait for five children is
     * what lets the tests choose positions 0 to 4.
     */
    private fun withdrawPage(): Pair<WithdrawDepositFragment, RecyclerView> {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().also { opened.add(it) }.get()
        main.select(4)
        // The cast expects the fragment tagged "tab4" to be the withdraw page. If the tab order
        // changes, this line fails with a ClassCastException.
        val page = main.supportFragmentManager.findFragmentByTag("tab4") as WithdrawDepositFragment
        val amounts = page.mDatabind.rvRedPaper
        // The amounts fill in from the server's answer after setup, so the main looper is run
        // until all five rows exist.
        TestBackend.awaitMain { amounts.childCount == 5 }
        return page to amounts
    }

    /**
     * Returns null when the id is missing from the activity's view tree, so an await on it keeps
     * polling instead of throwing.
     */
    private fun text(activity: Activity, id: Int) = activity.window.decorView.findViewById<TextView>(id)?.text?.toString()

    private fun choose(amounts: RecyclerView, position: Int) {
        // A row can exist before its view holder is bound at that position, so the click waits for
        // the holder first.
        TestBackend.awaitMain { amounts.findViewHolderForAdapterPosition(position) != null }
        amounts.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
    }

    /** Closes the withdraw result dialog that is up. */
    private fun closeResult(activity: Activity) =
        (activity.window.decorView.findViewById<View>(R.id.tvDepositTitle).parent as View).findViewById<View>(R.id.ivClose).performClick()

    private fun openRecords(page: WithdrawDepositFragment): Activity {
        page.requireView().findViewById<View>(R.id.tvRecord).performClick()
        // Robolectric only records a started activity and does not launch it. The recorded intent
        // is therefore taken and built into a BaseReplaceFragmentActivity by hand.
        val intent = shadowOf(page.requireActivity()).nextStartedActivity
        return Robolectric.buildActivity(BaseReplaceFragmentActivity::class.java, intent).setup().also { opened.add(it) }.get()
    }

    @Test
    fun aWechatWithdrawalBindsPassesTheChecksAndIsRecorded() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE)
        val (page, amounts) = withdrawPage()
        val root = page.requireView()
        // The starting balance is 1.2. After the second amount is withdrawn, the server's
        // glTixianYuan reads 0.9.
        assertEquals("1.2", root.findViewById<TextView>(R.id.tvBalance).text.toString())
        // The first amount is under 0.3: the Alipay route is marked, and no withdrawing.
        assertEquals(true, root.findViewById<View>(R.id.tvAlipayRoute).isSelected)
        assertEquals(false, root.findViewById<View>(R.id.tvWithdraw).isEnabled)

        choose(amounts, 1)
        assertEquals(true, root.findViewById<View>(R.id.tvWechatRoute).isSelected)
        root.findViewById<View>(R.id.tvWithdraw).performClick()

        val activity = page.requireActivity()
        TestBackend.awaitMain { text(activity, R.id.tvDepositTitle) == "提交成功，处理中…" }
        // The server now holds wxIsBn as the string "true", not as a boolean.
        assertEquals("true", gold().get("wxIsBn").asString)
        assertEquals(0.9, gold().get("glTixianYuan").asDouble, 0.001)
        assertEquals(true, SpUtil.getBoolean("IS_SUCCESS_PHONE", false))

        val records = openRecords(page)
        val list = records.findViewById<RecyclerView>(R.id.rvRecord)
        // An empty record list also shows a single child (tvEmptyRecord). Checking for
        // tvRecordStatus tells a real record apart from that empty row.
        TestBackend.awaitMain { list.childCount == 1 && list.getChildAt(0).findViewById<TextView>(R.id.tvRecordStatus) != null }
        assertEquals("处理中", list.getChildAt(0).findViewById<TextView>(R.id.tvRecordStatus).text.toString())
    }

    @Test
    fun eachAmountPassesItsOwnCaptchaAndTheBalanceKeepsTwoDecimals() {
        val (page, amounts) = withdrawPage()
        choose(amounts, 2)
        page.requireView().findViewById<View>(R.id.tvWithdraw).performClick()
        TestBackend.awaitMain { text(page.requireActivity(), R.id.tvDepositTitle) == "提交成功，处理中…" }
        // The balance refresh may land after the result title, so it gets its own wait. It goes
        // from 1.2 to "0.20", written with two decimals.
        TestBackend.awaitMain { page.requireView().findViewById<TextView>(R.id.tvBalance).text.toString() == "0.20" }
        // The same amounts come back; the next withdrawal is checked against the new balance.
        closeResult(page.requireActivity())
        choose(amounts, 1)
        page.requireView().findViewById<View>(R.id.tvWithdraw).performClick()
        // The second amount could be withdrawn from 1.2 in the first test, but it is more than the
        // 0.20 left here, so the balance-short title shows.
        TestBackend.awaitMain { text(page.requireActivity(), R.id.tvDepositTitle) == "余额不足" }
    }

    @Test
    fun theGatesStopAWithdrawalAndTheRulesAndEmptyRecordsShow() {
        val (page, amounts) = withdrawPage()
        val activity = page.requireActivity()
        val withdraw = page.requireView().findViewById<View>(R.id.tvWithdraw)
        choose(amounts, 3)
        withdraw.performClick()
        // The title is checked straight after the click, with no await. This gate therefore
        // answers on the main thread without a server round trip.
        assertEquals("余额不足", text(activity, R.id.tvDepositTitle))
        // "继续赚钱" goes to the home tab, where gold is earned.
        activity.window.decorView.findViewById<View>(R.id.tvSecondContent).performClick()
        // After the home tab check, the test selects tab 4 again so that the withdraw views held
        // in amounts and withdraw are showing.
        assertEquals(true, activity.supportFragmentManager.findFragmentByTag("tab0")?.isVisible)
        (activity as MainActivity).select(4)

        choose(amounts, 4)
        withdraw.performClick()
        // The fifth amount is stopped by a different gate, whose dialog carries the "提示" title. It
        // is also shown without waiting.
        assertEquals("提示", text(activity, R.id.tvDepositTitle))
        closeResult(activity)

        // Child 2 of the title bar is taken as the rules button, so any change to the title bar's
        // child order breaks this line.
        page.mDatabind.titleLayout.titleBar.getChildAt(2).performClick()
        val rules = activity.window.decorView.findViewById<WebView>(R.id.webview)
        assertEquals(true, shadowOf(rules).lastLoadedUrl.endsWith("/media/withdraw-rules.html"))

        val list = openRecords(page).findViewById<RecyclerView>(R.id.rvRecord)
        // With no withdrawal made, the record list holds exactly one child, the tvEmptyRecord
        // view.
        TestBackend.awaitMain { list.childCount == 1 && list.getChildAt(0).id == R.id.tvEmptyRecord }
    }

    @Test
    fun withNoWithdrawalLeftARewardVideoCountsTowardsAnExtraOne() {
        // These edits land before withdrawPage: no withdrawals left today, the zfIsBn binding set,
        // and no captcha step.
        gold().addProperty("todayLeft", 0)
        gold().addProperty("zfIsBn", "true")
        gold().addProperty("isVerifyCaptcha", false)
        val (page, amounts) = withdrawPage()
        val activity = page.requireActivity()
        choose(amounts, 2)
        // The route is picked by hand, since the third amount alone does not mark it in this
        // setup.
        page.requireView().findViewById<View>(R.id.tvAlipayRoute).performClick()
        page.requireView().findViewById<View>(R.id.tvWithdraw).performClick()

        TestBackend.awaitMain { text(activity, R.id.tvDepositTitle) == "今日次数已用完" }
        activity.window.decorView.findViewById<View>(R.id.tvSecondContent).performClick()
        // The screen's tvStartNum and the server's jindu.start must both reach 1 after the reward
        // video.
        TestBackend.awaitMain { text(activity, R.id.tvStartNum) == "1" }
        assertEquals(1, gold().getAsJsonObject("jindu").get("start").asInt)
    }
}
