/*
 * Runs the tool edition's video screens under Robolectric against the TestBackend rule: the hot
 * feed, the category grid and lists, the player, collect and like, and setting a call show,
 * wallpaper or ringtone from a video. Every test starts with KEY_TO_MAIN_ACTIVITY stored as 1.
 * holder reaches a page of the player's pager through the pager's inner RecyclerView and the
 * ViewHolder kept in each page view's tag, and playing asks whether a VideoView in that page is
 * playing. openPlayer starts ToolVideoPlayActivity through its start method on the application,
 * then builds it from the recorded intent. Results are read from toasts, SpUtil, started intents
 * and the server's recorded state.
 */
package com.garrilix.show.video.tool

import android.Manifest
import android.app.Activity
import android.app.Application
import android.app.WallpaperManager
import android.content.ComponentName
import android.content.Intent
import android.media.RingtoneManager
import android.net.Uri
import android.os.Looper
import android.telephony.TelephonyManager
import android.view.SurfaceView
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.garrilix.common.model.callshow.VideoTypeListBean.Result.Data.Data_2
import com.garrilix.show.R
import com.garrilix.show.video.service.LiveWallpaperService
import com.garrilix.show.video.tool.activity.ToolMainActivity
import com.garrilix.show.video.tool.activity.ToolVideoPlayActivity
import com.garrilix.show.video.tool.adapter.ToolVideoDetailsAdapter
import com.garrilix.show.video.tool.fragment.ToolVideoDetailsFragment
import com.garrilix.show.video.tool.fragment.ToolVideoTypeFragment
import com.garrilix.show.video.tool.fragment.ToolVideoTypeListFragment
import com.garrilix.show.video.ui.activity.CallShowActivity
import com.google.gson.Gson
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
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowSettings
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.util.DataSource
import server.TestBackend
import unnamed.SpUtil
import xyz.doikki.videoplayer.player.VideoView
import java.io.File

/**
 * The tool edition's video screens, as a user goes through them.
 */
@RunWith(RobolectricTestRunner::class)
class ToolVideoTest {

    @get:Rule
    val backend = TestBackend()

    /**
     * Robolectric's application: it grants permissions, provides system services, and records the
     * intents ToolVideoPlayActivity.start sends.
     */
    private val app: Application = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        // Runs before every test, so each screen starts with KEY_TO_MAIN_ACTIVITY already stored
        // as 1.
        SpUtil.putInt("KEY_TO_MAIN_ACTIVITY", 1)
    }

    private fun pager(fragment: ToolVideoDetailsFragment) = fragment.mDatabind.viewPager

    /**
     * The pager's first child is the RecyclerView that lays out its pages.
     */
    private fun holder(fragment: ToolVideoDetailsFragment, position: Int): ToolVideoDetailsAdapter.ViewHolder? {
        val pages = pager(fragment).getChildAt(0) as RecyclerView
        // Each page view carries its ViewHolder as tag, and the cast fails if one does not; a
        // position not laid out gives null.
        return (0 until pages.childCount).map { pages.getChildAt(it).tag as ToolVideoDetailsAdapter.ViewHolder }
            .firstOrNull { it.position == position }
    }

    private fun playing(fragment: ToolVideoDetailsFragment, position: Int): Boolean {
        // A page that is not laid out counts as not playing, so awaitMain keeps waiting.
        val container = holder(fragment, position)?.playerContainer ?: return false
        return (0 until container.childCount).any { (container.getChildAt(it) as? VideoView)?.currentPlayState == VideoView.STATE_PLAYING }
    }

    private fun videoCount(fragment: ToolVideoDetailsFragment) = pager(fragment).adapter!!.itemCount

    @Test
    fun theHotFeedPlaysSwipesRefreshesAndLoadsMore() {
        // The feed is looked up under the tag "tab0" in the main activity.
        val main = Robolectric.buildActivity(ToolMainActivity::class.java).setup().get()
        val feedHost = main.supportFragmentManager.findFragmentByTag("tab0")!!
        lateinit var feed: ToolVideoDetailsFragment
        // The feed fragment is created only after the tab loads; returning false from the lambda
        // keeps waiting, and feed is assigned inside it.
        TestBackend.awaitMain {
            feed = feedHost.childFragmentManager.fragments.filterIsInstance<ToolVideoDetailsFragment>().firstOrNull()
                ?: return@awaitMain false
            videoCount(feed) > 0 && playing(feed, 0)
        }
        assertEquals(5, videoCount(feed))

        // Moving the pager to page 1 must move playback to that page's player.
        pager(feed).currentItem = 1
        TestBackend.awaitMain { playing(feed, 1) }

        // The feed's category gets more videos; refresh starts over with them, load more adds a page.
        val videos = backend.server().data().getAsJsonObject("videos").getAsJsonArray("315873")
        for (i in 6..14) {
            videos.add(Gson().toJsonTree(mapOf("id" to "315873-$i", "nm" to "风景$i", "url" to "/media/315873-$i.mp4")))
        }
        feed.mDatabind.refreshLayout.autoRefresh()
        // With the nine added, the refresh must start over and list 12 videos, and load more must
        // then bring the count to 14.
        TestBackend.awaitMain { videoCount(feed) == 12 }
        feed.mDatabind.refreshLayout.autoLoadMore()
        TestBackend.awaitMain { videoCount(feed) == 14 }
    }

    @Test
    fun categoriesListTheirVideosAndAVideoOpensThePlayerAtIt() {
        val types = ToolVideoTypeFragment()
        val host = host(types)
        val grid = host.findViewById<RecyclerView>(R.id.rvVideoType)
        // Six tiles means five categories plus "更多" at index 5, and the first category, 314701,
        // lists 14 videos.
        TestBackend.awaitMain { grid.adapter!!.itemCount == 6 && grid.childCount == 6 && shownList(types)?.itemCount == 14 }
        assertEquals("更多", (grid.getChildAt(5).findViewById<TextView>(R.id.tvTypeName)).text.toString())
        assertEquals("314701", SpUtil.getString("VIDEO_TYPE"))

        grid.getChildAt(1).performClick()
        TestBackend.awaitMain { shownList(types)?.itemCount == 5 }
        assertEquals("315873", SpUtil.getString("VIDEO_TYPE"))

        val videos = visibleList(types)!!
        TestBackend.awaitMain { videos.childCount > 0 }
        // The clicked row's adapter position must reach the player as the "index" extra, here 2.
        videos.findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        val intent = shadowOf(host).nextStartedActivity
        assertEquals(ToolVideoPlayActivity::class.java.name, intent.component!!.className)
        assertEquals(2, intent.getIntExtra("index", -1))

        val player = Robolectric.buildActivity(ToolVideoPlayActivity::class.java, intent).setup().get()
        val fragment = player.supportFragmentManager.fragments[0] as ToolVideoDetailsFragment
        // The player must start playing at page 2, the one tapped, not at page 0.
        TestBackend.awaitMain { playing(fragment, 2) }
        assertEquals(View.VISIBLE, fragment.mDatabind.llVideoTitle.visibility)
    }

    @Test
    fun aHiddenCategoryFoldedIntoTheRowKeepsOpeningItsOwnList() {
        val types = ToolVideoTypeFragment()
        val host = host(types)
        val grid = host.findViewById<RecyclerView>(R.id.rvVideoType)
        TestBackend.awaitMain { grid.childCount == 6 }
        // Tapping "更多" unfolds the row from six tiles to eight.
        grid.getChildAt(5).performClick()
        TestBackend.awaitMain { grid.childCount == 8 }
        grid.getChildAt(7).performClick()
        // Choosing the hidden category at index 7 folds the row back to six tiles and shows its
        // list of two videos.
        TestBackend.awaitMain { grid.childCount == 6 && shownList(types)?.itemCount == 2 }
        assertEquals("节日", grid.getChildAt(4).findViewById<TextView>(R.id.tvTypeName).text.toString())
        // Tapping the category folded into slot 4 must keep VIDEO_TYPE at its own key; idle()
        // first runs pending main-thread work.
        grid.getChildAt(4).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("315878", SpUtil.getString("VIDEO_TYPE"))
    }

    private fun host(fragment: Fragment): FragmentActivity {
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        return host
    }

    /**
     * Only the visible list fragment is the one on show; null until it exists and has its binding.
     */
    private fun visibleList(types: Fragment): RecyclerView? = types.childFragmentManager.fragments
        .filterIsInstance<ToolVideoTypeListFragment>().firstOrNull { it.isVisible }?.mDatabind?.rvVideo

    private fun shownList(types: Fragment) = visibleList(types)?.adapter

    /** The player opened on the first videos of the hot category. */
    private fun openPlayer(list: List<Data_2>? = null): ToolVideoDetailsFragment {
        // By default the player gets three videos of the hot category, with addresses on the test
        // server so downloads reach it.
        val videos = list ?: (1..3).map { Data_2(id = "314701-$it", nm = "热门$it", url = backendUrl("/media/314701-$it.mp4")) }
        // start is given the application as context, so the intent is recorded on the application
        // and taken from there below.
        ToolVideoPlayActivity.start(app, 0, videos, 0)
        val player = Robolectric.buildActivity(ToolVideoPlayActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        val fragment = player.supportFragmentManager.fragments[0] as ToolVideoDetailsFragment
        TestBackend.awaitMain { holder(fragment, 0) != null }
        return fragment
    }

    /**
     * Builds an address on the port the test server is listening on, so playback and downloads
     * reach it.
     */
    private fun backendUrl(path: String) = "http://localhost:${backend.server().port()}$path"

    /**
     * Actions are always taken on page 0's view, the video the player opened at.
     */
    private fun click(fragment: ToolVideoDetailsFragment, id: Int) = holder(fragment, 0)!!.itemView.findViewById<View>(id).performClick()

    /**
     * The tips toast shows its text in a custom tipsTv view; null when the latest toast has none.
     */
    private fun latestTip(): String? =
        ShadowToast.getLatestToast()?.view?.findViewById<TextView>(R.id.tipsTv)?.text?.toString()

    @Test
    fun collectAndLikeAreHeldByTheServerUntilCancelled() {
        val fragment = openPlayer()
        val server = backend.server()
        // Each entry holds the button, the server's action type ("1" collect, "2" like) and both
        // toasts; the list holds Any values, so view and type are cast at first use.
        for ((view, type, done, undone) in listOf(
            listOf(R.id.tvVideoCollect, "1", "收藏成功", "取消收藏成功"),
            listOf(R.id.tvVideoLike, "2", "点赞成功", "取消点赞成功"),
        )) {
            click(fragment, view as Int)
            TestBackend.awaitMain { ShadowToast.getTextOfLatestToast() == done }
            // The server must record the action after the first tap and drop it after the second.
            assertTrue(server.isCollected(type as String, "314701-1"))
            click(fragment, view)
            TestBackend.awaitMain { ShadowToast.getTextOfLatestToast() == undone }
            assertTrue(!server.isCollected(type, "314701-1"))
        }
    }

    @Test
    fun aVideoOpenedFromAListStartsFromItsCollectedState() {
        // The video is collected from the player first, so the server holds it when the category
        // list opens the same video again.
        click(openPlayer(), R.id.tvVideoCollect)
        TestBackend.awaitMain { ShadowToast.getTextOfLatestToast() == "收藏成功" }
        val types = ToolVideoTypeFragment()
        host(types)
        TestBackend.awaitMain { (visibleList(types)?.childCount ?: 0) > 0 }
        visibleList(types)!!.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val player = Robolectric.buildActivity(ToolVideoPlayActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        val fragment = player.supportFragmentManager.fragments[0] as ToolVideoDetailsFragment
        TestBackend.awaitMain { holder(fragment, 0) != null }
        // The collect button must start selected from the server's record, and a tap must then
        // cancel it.
        assertTrue(holder(fragment, 0)!!.collectView.isSelected)
        click(fragment, R.id.tvVideoCollect)
        TestBackend.awaitMain { ShadowToast.getTextOfLatestToast() == "取消收藏成功" }
    }

    private fun grant(vararg permissions: String) = shadowOf(app).grantPermissions(*permissions)

    @Test
    fun aCallShowIsDownloadedStoredAndShownWhenACallRings() {
        // Phone-state and storage permissions plus overlay drawing are set first, so the call show
        // can be stored and shown.
        grant(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        ShadowSettings.setCanDrawOverlays(true)
        val fragment = openPlayer()
        click(fragment, R.id.tvSetCallShow)
        // The dialog that follows the tap is closed with tvSoundTypeCancel before the result is
        // awaited.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tvSoundTypeCancel).performClick()

        TestBackend.awaitMain { latestTip() == "来电秀设置成功" }
        val path = SpUtil.getString("KEY_CALL_SHOW_VIDEO_SAVE_PATH")
        // The stored path must point to a non-empty file, proving the video was actually
        // downloaded there.
        assertTrue(File(path).length() > 0)
        assertEquals("热门1", SpUtil.getString("SET_CALL_SHOW_NAME"))

        // Changing the shadow's call state to ringing must start CallShowActivity with the stored
        // path.
        shadowOf(app.getSystemService(TelephonyManager::class.java)).setCallState(TelephonyManager.CALL_STATE_RINGING, "10086")
        val shown = shadowOf(app).nextStartedActivity
        assertEquals(CallShowActivity::class.java.name, shown.component!!.className)
        assertEquals(path, shown.getStringExtra("path"))
    }

    @Test
    fun aLiveWallpaperIsChosenForOurServiceWhichPlaysTheStoredFile() {
        grant(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val fragment = openPlayer()
        click(fragment, R.id.tvSetWallpaper)
        val activity = fragment.requireActivity()
        var chooser: Intent? = null
        // Other activities may be started for result first, so the loop drains them until it finds
        // the live-wallpaper chooser; when none are left it breaks and the wait tries again.
        TestBackend.awaitMain {
            while (chooser == null) {
                val next = shadowOf(activity).nextStartedActivityForResult ?: break
                chooser = next.intent.takeIf { it.action == WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER }
            }
            chooser != null
        }
        // The chooser must offer the app's LiveWallpaperService component.
        assertEquals(ComponentName(app, LiveWallpaperService::class.java),
            chooser!!.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT))
        val path = SpUtil.getString("KEY_WALLPAPER_SAVE_PATH")
        assertTrue(File(path).length() > 0)

        var player: ShadowMediaPlayer? = null
        // The create listener captures the shadow of the MediaPlayer the wallpaper engine makes
        // once its surface is created, so its data source can be checked against the stored file.
        ShadowMediaPlayer.setCreateListener { _, shadow -> player = shadow }
        val engine = Robolectric.setupService(LiveWallpaperService::class.java).onCreateEngine()
        engine.onSurfaceCreated(SurfaceView(activity).holder)
        assertEquals(DataSource.toDataSource(path), player!!.dataSource)

        // The chooser cancelled, then our service chosen.
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_CANCELED, null)
        TestBackend.awaitMain { latestTip() == "壁纸还没设置成功哦~" }
        grant(Manifest.permission.SET_WALLPAPER_COMPONENT)
        app.getSystemService(WallpaperManager::class.java).setWallpaperComponent(ComponentName(app, LiveWallpaperService::class.java))
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, null)
        TestBackend.awaitMain { latestTip() == "壁纸设置成功" }
        // On success the stored path is also saved under KEY_WALLPAPER_SAVE_PATH_CURRENT.
        assertEquals(path, SpUtil.getString("KEY_WALLPAPER_SAVE_PATH_CURRENT"))
    }

    @Test
    fun aRingtoneIsDownloadedAndSet() {
        grant(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val fragment = openPlayer()
        click(fragment, R.id.tvSetRingtone)
        fragment.requireActivity().findViewById<View>(R.id.tvSubmit).performClick()

        TestBackend.awaitMain { latestTip() == "铃声设置成功" }
        val path = SpUtil.getString("KEY_RING_SAVE_PATH")
        // The default ringtone must be the file URI of the stored download.
        assertEquals(Uri.fromFile(File(path)), RingtoneManager.getActualDefaultRingtoneUri(app, RingtoneManager.TYPE_RINGTONE))
    }

    @Test
    fun aVideoWithoutAUrlCannotBeSet() {
        grant(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        // A video given without a url, so setting it as wallpaper has nothing to download and must
        // report failure.
        val fragment = openPlayer(listOf(Data_2(id = "x", nm = "无地址")))
        click(fragment, R.id.tvSetWallpaper)
        TestBackend.awaitMain { latestTip() == "壁纸设置失败" }
    }
}
