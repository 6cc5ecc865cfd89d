/*
 * Covers the full edition's video screens: the home feed in MainActivity tab 0, the category list
 * in tab 1, and VideoPlayActivity started with a list of Data_2 videos. Each shows a
 * VideoDetailsFragment whose ViewPager2 pages hold a VideoView. Pages are reached through the
 * ViewPager2's internal RecyclerView, where each page view's tag holds its
 * VideoDetailsAdapter.ViewHolder. A page counts as playing when the VideoView in its container is
 * in STATE_PLAYING. The tests check feed counts across refresh and load more with and without feed
 * ads, the collect toggle against the test server, and the guided first call-show set that spends
 * the free use.
 */
package com.garrilix.show.video.ui

import android.Manifest
import android.app.Application
import android.view.View
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import com.garrilix.common.model.callshow.VideoTypeListBean.Result.Data.Data_2
import com.garrilix.show.R
import com.garrilix.show.video.ui.activity.MainActivity
import com.garrilix.show.video.ui.activity.VideoPlayActivity
import com.garrilix.show.video.ui.adapter.VideoDetailsAdapter
import com.garrilix.show.video.ui.dialog.RewardTipsDialogFragment
import com.garrilix.show.video.ui.dialog.SetResultsDialogFragment
import com.garrilix.show.video.ui.fragment.PayForVipFragment
import com.garrilix.show.video.ui.fragment.VideoDetailsFragment
import com.garrilix.show.video.ui.fragment.VideoTypeListFragment
import com.scwang.smart.refresh.layout.constant.RefreshState
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSettings
import org.robolectric.shadows.ShadowToast
import server.TestBackend
import unnamed.AppConfigHolder
import unnamed.SpUtil
import xyz.doikki.videoplayer.player.VideoView
import java.io.File

/**
 * The full edition's video screens, as a user goes through them.
 */
@RunWith(RobolectricTestRunner::class)
class VideoTest {

    @get:Rule
    val backend = TestBackend()

    private val app: Application = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        SpUtil.putInt("KEY_TO_MAIN_ACTIVITY", 2)
    }

    /**
     * ViewPager2 keeps its pages in an internal RecyclerView at child 0.
     */
    private fun pages(fragment: VideoDetailsFragment) = fragment.mDatabind.viewPager.getChildAt(0) as RecyclerView

    private fun holder(fragment: VideoDetailsFragment, position: Int): VideoDetailsAdapter.ViewHolder? {
        val pages = pages(fragment)
        // Only pages that are laid out are searched, so a page off screen gives null.
        return (0 until pages.childCount).mapNotNull { pages.getChildAt(it).tag as? VideoDetailsAdapter.ViewHolder }
            .firstOrNull { it.position == position }
    }

    private fun player(fragment: VideoDetailsFragment, position: Int): VideoView? {
        val container = holder(fragment, position)?.container ?: return null
        // The first VideoView in the page's container, or null when the page is not laid out or
        // holds no player yet.
        return (0 until container.childCount).map { container.getChildAt(it) }.filterIsInstance<VideoView>().firstOrNull()
    }

    private fun playing(fragment: VideoDetailsFragment, position: Int) =
        player(fragment, position)?.currentPlayState == VideoView.STATE_PLAYING

    private fun videoCount(fragment: VideoDetailsFragment) = fragment.mDatabind.viewPager.adapter!!.itemCount

    @Test
    fun theHomeFeedPlaysMutesRefreshesAndLoadsMore() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val feed = main.supportFragmentManager.findFragmentByTag("tab0") as VideoDetailsFragment
        TestBackend.awaitMain { videoCount(feed) > 0 && playing(feed, 0) }
        // Without feed ads the first load brings 12 videos.
        assertEquals(12, videoCount(feed))

        feed.mDatabind.voiceIcon.performClick()
        assertTrue(player(feed, 0)!!.isMute)

        // Load more adds two, going from 12 to 14; the state returning to None shows it has
        // finished. A refresh then brings the count back to 12.
        feed.mDatabind.smartRefresh.autoLoadMore()
        TestBackend.awaitMain { videoCount(feed) == 14 && feed.mDatabind.smartRefresh.state == RefreshState.None }
        feed.mDatabind.smartRefresh.autoRefresh()
        TestBackend.awaitMain { videoCount(feed) == 12 }
    }

    @Test
    fun aRefreshedHomeFeedGetsItsFeedAdsAgain() {
        AppConfigHolder.config.isSsp_ad_switch = true
        // With ads switched on at rate 4 the first load reaches 14 items, against 12 without ads.
        AppConfigHolder.config.ssp_ad_rate = 4
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val feed = main.supportFragmentManager.findFragmentByTag("tab0") as VideoDetailsFragment
        TestBackend.awaitMain { videoCount(feed) == 14 }
        feed.mDatabind.smartRefresh.autoRefresh()
        // A refresh must bring the count back to 14, not 12, so the ads are inserted again.
        TestBackend.awaitMain { feed.mDatabind.smartRefresh.state == RefreshState.None && videoCount(feed) == 14 }
    }

    @Test
    fun feedAdsAreInsertedAndTheSharedPlayerHearsOnlyThePagePlaying() {
        AppConfigHolder.config.isSsp_ad_switch = true
        AppConfigHolder.config.ssp_ad_rate = 4
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val feed = main.supportFragmentManager.findFragmentByTag("tab0") as VideoDetailsFragment
        TestBackend.awaitMain { videoCount(feed) == 14 && playing(feed, 0) }
        var inserted = 0
        // Registered after the first load, so only insertions made by the refresh are counted.
        feed.mDatabind.viewPager.adapter!!.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
                inserted += itemCount
            }
        })
        feed.mDatabind.smartRefresh.autoRefresh()
        // The refresh inserts two items and ends at 14, the same count as the first load with ads.
        TestBackend.awaitMain { inserted == 2 && videoCount(feed) == 14 && feed.mDatabind.smartRefresh.state == RefreshState.None }

        feed.mDatabind.viewPager.currentItem = 1
        TestBackend.awaitMain { playing(feed, 1) }
        // mOnStateChangeListeners is private in BaseVideoView, so it is read by reflection;
        // exactly one listener must be registered on the playing page's VideoView.
        val listeners = xyz.doikki.videoplayer.player.BaseVideoView::class.java.getDeclaredField("mOnStateChangeListeners")
            .apply { isAccessible = true }.get(player(feed, 1)) as List<*>
        assertEquals(1, listeners.size)
    }

    @Test
    fun aCategoryVideoOpensThePlayerAtIt() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.select(1)
        val list = (main.supportFragmentManager.findFragmentByTag("tab1") as VideoTypeListFragment).mDatabind.rvVideo
        TestBackend.awaitMain { list.childCount > 2 }
        list.findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        val intent = shadowOf(main).nextStartedActivity
        // The clicked position is passed as the "index" extra, and the player opens at that page.
        assertEquals(2, intent.getIntExtra("index", -1))

        // Robolectric does not launch the activity, so the recorded intent is built into
        // VideoPlayActivity here.
        val player = Robolectric.buildActivity(VideoPlayActivity::class.java, intent).setup().get()
        val fragment = player.supportFragmentManager.fragments[0] as VideoDetailsFragment
        TestBackend.awaitMain { playing(fragment, 2) }
    }

    /** The player opened on the first videos of the hot category. */
    private fun openPlayer(): VideoDetailsFragment {
        // One file on the test server, served at the server's current port, is used for all three
        // videos.
        val url = "http://localhost:${backend.server().port()}/media/314701-1.mp4"
        // The activity is started from the application, so its intent is taken from the
        // application's shadow below.
        VideoPlayActivity.start(app, 0, (1..3).map { Data_2(id = "314701-$it", nm = "热门$it", url = url) }, 0)
        val player = Robolectric.buildActivity(VideoPlayActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        val fragment = player.supportFragmentManager.fragments[0] as VideoDetailsFragment
        // Waits until page 0 is laid out, since click and holder look up page 0 only.
        TestBackend.awaitMain { holder(fragment, 0) != null }
        return fragment
    }

    private fun click(fragment: VideoDetailsFragment, id: Int) = holder(fragment, 0)!!.itemView.findViewById<View>(id).performClick()

    @Test
    fun aVideoIsCollectedUntilCancelled() {
        val fragment = openPlayer()
        click(fragment, R.id.tvVideoCollect)
        // The first click collects the video and the server then holds it; the second removes it,
        // and each shows its own toast.
        TestBackend.awaitMain { ShadowToast.getTextOfLatestToast() == "收藏成功" }
        assertTrue(backend.server().isCollected("1", "314701-1"))
        click(fragment, R.id.tvVideoCollect)
        TestBackend.awaitMain { ShadowToast.getTextOfLatestToast() == "取消收藏成功" }
        assertTrue(!backend.server().isCollected("1", "314701-1"))
    }

    private fun dialog(fragment: VideoDetailsFragment, type: Class<out DialogFragment>) =
        fragment.childFragmentManager.fragments.filterIsInstance(type).firstOrNull()?.dialog

    @Test
    fun theFirstCallShowIsAGuidedFreeTryThenTheVipPromptShows() {
        // Phone-state and storage permissions are granted, and overlay drawing is allowed, before
        // the player opens.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        ShadowSettings.setCanDrawOverlays(true)
        // One free use is written to the server and the config reloaded, and the test waits until
        // the app sees it.
        backend.server().data().getAsJsonObject("config").getAsJsonObject("userData").addProperty("free_ldx", 1)
        AppConfigHolder.load { }
        TestBackend.awaitMain { AppConfigHolder.config.userData.free_ldx == 1 }
        val fragment = openPlayer()
        val decor = fragment.requireActivity().window.decorView

        // The first video played is the guide's: its set goes straight to the reward video's offer.
        TestBackend.awaitMain { SpUtil.getBoolean("KEY_CALL_SHOW_SET_GUIDE_1", false) }
        click(fragment, R.id.tvSetCallShow)
        TestBackend.awaitMain { dialog(fragment, RewardTipsDialogFragment::class.java) != null }
        dialog(fragment, RewardTipsDialogFragment::class.java)!!.findViewById<View>(R.id.tv_confirm).performClick()

        // After the video the call show is downloaded and stored, and the chance is spent.
        TestBackend.awaitMain { dialog(fragment, SetResultsDialogFragment::class.java) != null }
        // The stored path points to a non-empty file, and the name is the first video's, 热门1 as
        // built in openPlayer.
        assertTrue(File(SpUtil.getString("KEY_CALL_SHOW_VIDEO_SAVE_PATH")).length() > 0)
        assertEquals("热门1", SpUtil.getString("SET_CALL_SHOW_NAME"))
        // The server's free count goes from 1 to 0 once the set is done.
        TestBackend.awaitMain {
            backend.server().data().getAsJsonObject("config").getAsJsonObject("userData").get("free_ldx").asInt == 0
        }

        // Going on shows the next guide step once.
        dialog(fragment, SetResultsDialogFragment::class.java)!!.findViewById<View>(R.id.tv_confirm).performClick()
        // Confirming the result dialog stores the second guide flag.
        TestBackend.awaitMain { SpUtil.getBoolean("KEY_CALL_SHOW_SET_GUIDE_2", false) }

        // With no free use left, the prompt only offers VIP.
        click(fragment, R.id.tvSetCallShow)
        TestBackend.awaitMain { decor.findViewById<View>(R.id.vipNumTextTv)?.isShown == true }
        // With the free use spent, cancelTv is gone and only VIP is offered.
        assertEquals(View.GONE, decor.findViewById<View>(R.id.cancelTv).visibility)

        // Its "去开通" opens the VIP purchase over the player.
        decor.findViewById<View>(R.id.submitTv).performClick()
        // The purchase is started from the player's activity, with PayForVipFragment named in the
        // "fragment" extra.
        val purchase = shadowOf(fragment.requireActivity()).nextStartedActivity
        assertEquals(PayForVipFragment::class.java.name, purchase.getStringExtra("fragment"))
    }
}
