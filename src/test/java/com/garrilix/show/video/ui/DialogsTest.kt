/*
 * Shows each of the app's dialogs on a bare FragmentActivity, clicks their buttons, and checks
 * their texts and the callbacks they make. It also covers the back-press exit dialog of both main
 * screens and the paging of the video banner dialog. Views are found by id from the activity's
 * decor view while a dialog is up, and clicks go straight to those views. Because findViewById
 * returns only the first match, the banner test walks the tree itself when two dialogs with the
 * same ids have been shown.
 */
package com.garrilix.show.video.ui

import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.garrilix.show.R
import com.garrilix.show.video.tool.activity.ToolMainActivity
import com.garrilix.show.video.ui.activity.MainActivity
import com.garrilix.show.video.ui.activity.VideoPlayActivity
import com.garrilix.show.video.ui.dialog.DwVideoRedDialog
import com.garrilix.show.video.ui.dialog.ExitToRetainDialog
import com.garrilix.show.video.ui.dialog.LogOutSuccessDialog
import com.garrilix.show.video.ui.dialog.LogOutTipsDialog
import com.garrilix.show.video.ui.dialog.ToolExitToRetainDialog
import com.garrilix.show.video.ui.dialog.VideoLoopBannerDialog
import com.stx.xhb.androidx.XBanner
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import server.TestBackend
import unnamed.SpUtil

/**
 * The dialogs that the code has for its callers, shown as a caller would.
 */
@RunWith(RobolectricTestRunner::class)
class DialogsTest {

    /**
     * Applied as a JUnit rule around every test; its server() is not read in this class, but the
     * static TestBackend helpers are used below.
     */
    @get:Rule
    val backend = TestBackend()

    /**
     * JUnit makes a new instance for each test method, so each test gets its own activity, already
     * taken through setup().
     */
    private val activity: FragmentActivity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()

    /**
     * Returns null when no attached view has the id, which the closing check of the first test
     * relies on.
     */
    private fun view(id: Int): View? = activity.window.decorView.findViewById(id)

    /**
     * Fails with an exception rather than returning a value when the view is missing or is not a
     * TextView, so a wrong id makes the test fail.
     */
    private fun text(id: Int) = (view(id) as TextView).text.toString()

    @Test
    fun eachDialogShowsItsTextsAndItsButtonsCallBackAndClose() {
        // Records the callbacks in order; the expected list at the end shows that the exit
        // dialog's cancel adds nothing.
        val heard = mutableListOf<String>()
        LogOutTipsDialog(activity) { heard.add("log out") }.show()
        assertEquals("注销账号", text(R.id.tv_title))
        view(R.id.tv_confirm)!!.performClick()

        LogOutSuccessDialog(activity) { heard.add("logged out") }.show()
        assertEquals("注销成功", text(R.id.tv_title))
        // The success dialog hides its cancel button, so confirm is its only button.
        assertEquals(View.GONE, view(R.id.tv_cancel)!!.visibility)
        view(R.id.tv_confirm)!!.performClick()

        ToolExitToRetainDialog(activity) { heard.add("exit") }.show()
        assertEquals("确定要退出吗？", text(R.id.tv_title))
        // Cancel rather than confirm, so "exit" must not reach the list.
        view(R.id.tv_cancel)!!.performClick()

        DwVideoRedDialog(activity, { heard.add("open") }, { heard.add("close") }).show()
        view(R.id.openIv)!!.performClick()
        // A second dialog is shown to reach the close button, because the final check expects each
        // dialog to be gone after one click.
        DwVideoRedDialog(activity, { heard.add("open") }, { heard.add("close") }).show()
        view(R.id.closeIv)!!.performClick()

        assertEquals(listOf("log out", "logged out", "open", "close"), heard)
        // With no tv_title left, every dialog that showed a title has closed after its button.
        assertEquals(null, view(R.id.tv_title))
    }

    @Test
    fun theExitDialogShowsAFeedAdUnlessAdsAreHidden() {
        // With 2 the exit dialog loads a feed ad; with 1, set below, the container is hidden.
        SpUtil.putInt("KEY_TO_MAIN_ACTIVITY", 2)
        var exited = false
        ExitToRetainDialog(activity) { exited = true }.show()
        val container = view(R.id.tt_express_container) as FrameLayout
        // The ad arrives later, so the container is checked until it holds exactly one child.
        TestBackend.awaitMain { container.childCount == 1 }
        view(R.id.tv_confirm)!!.performClick()
        assertEquals(true, exited)

        SpUtil.putInt("KEY_TO_MAIN_ACTIVITY", 1)
        ExitToRetainDialog(activity) { }.show()
        // INVISIBLE, not GONE, so the container still takes up its space in the layout.
        assertEquals(View.INVISIBLE, view(R.id.tt_express_container)!!.visibility)
    }

    @Test
    fun backOnEachMainScreenAsksWithItsEditionsExitDialog() {
        for (main in listOf(ToolMainActivity::class.java, MainActivity::class.java)) {
            val screen = Robolectric.buildActivity(main).setup().get()
            val decor = screen.window.decorView
            // The first back press shows the dialog and cancel keeps the screen. The second shows
            // it again, and confirm finishes the screen.
            screen.onBackPressed()
            decor.findViewById<View>(R.id.tv_cancel).performClick()
            assertFalse(screen.isFinishing)
            screen.onBackPressed()
            // Only the full edition's holds a feed ad's place.
            assertEquals(main == MainActivity::class.java, decor.findViewById<View>(R.id.tt_express_container) != null)
            decor.findViewById<View>(R.id.tv_confirm).performClick()
            assertTrue(screen.isFinishing)
        }
    }

    /**
     * The cast expects the XBanner's first child to be its ViewPager2; the adapter's itemCount is
     * how many banner items are loaded.
     */
    private fun bannerCount(banner: XBanner) = (banner.getChildAt(0) as ViewPager2).adapter!!.itemCount

    @Test
    fun theVideoBannerGoesThroughCategoriesAndPagesThenOpensThePlayer() {
        SpUtil.putBoolean("IS_SHOW_SWIPER_VIDEO_GUIDE", true)
        // With these two category ids, the counts below go from 5 on the first page to 12 after
        // the first next, and 2 after the second. The third next brings the no-more-data toast.
        VideoLoopBannerDialog(activity, mutableListOf("315873", "314701")).show()
        assertEquals(View.VISIBLE, view(R.id.lottieSwiperVideo)!!.visibility)
        view(R.id.lottieSwiperVideo)!!.performClick()
        assertEquals(View.VISIBLE, view(R.id.clBanner)!!.visibility)
        val banner = view(R.id.xBanner) as XBanner
        TestBackend.awaitMain { bannerCount(banner) == 5 }

        val next = view(R.id.ivSwiper)!!
        next.performClick()
        TestBackend.awaitMain { bannerCount(banner) == 12 }
        // The first category has no second page: it is dropped, and the next one's second page shows.
        next.performClick()
        TestBackend.awaitMain { bannerCount(banner) == 2 }
        next.performClick()
        TestBackend.awaitMain { ShadowToast.getTextOfLatestToast() == "没有更多数据了" }

        // A ViewPager2 keeps its pages in an internal RecyclerView at child 0, and that
        // RecyclerView's children are the page views.
        val pages = (banner.getChildAt(0) as ViewPager2).getChildAt(0) as RecyclerView
        TestBackend.awaitMain { pages.childCount > 0 }
        pages.getChildAt(0).performClick()
        // Robolectric does not launch the activity; nextStartedActivity takes the most recent
        // intent it recorded.
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(VideoPlayActivity::class.java.name, intent.component!!.className)

        // The guide shows the first time only.
        VideoLoopBannerDialog(activity, mutableListOf("315873")).show()
        // The first dialog's guide view is still in the tree, so all matches are collected and the
        // last one is checked as the new dialog's.
        assertEquals(View.GONE, activity.window.decorView.findViewsWithId(R.id.lottieSwiperVideo).last().visibility)
    }

    /**
     * Depth-first walk that collects, in tree order, every view with the id, the receiver
     * included.
     */
    private fun View.findViewsWithId(id: Int): List<View> {
        val found = mutableListOf<View>()
        fun walk(view: View) {
            if (view.id == id) found.add(view)
            if (view is android.view.ViewGroup) (0 until view.childCount).forEach { walk(view.getChildAt(it)) }
        }
        walk(this)
        return found
    }
}
