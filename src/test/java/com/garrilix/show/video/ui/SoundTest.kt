/*
 * Walks the full edition's sound tabs in MainActivity: the category list at tab 2 and the search
 * at tab 3. Previews play through Robolectric's ShadowMediaPlayer, and a sound is set after the
 * VIP prompt or the reward-video dialog. The free-use count is kept in the test server's JSON
 * under config.userData.free_ldx. Tests write it there, reload AppConfigHolder, wait until the app
 * sees the value, and read the server value back to see a use spent. Dialog fragments are found in
 * the tab fragment's childFragmentManager, and players are matched to rows by data source URL.
 */
package com.garrilix.show.video.ui

import android.Manifest
import android.app.Application
import android.media.RingtoneManager
import android.view.View
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.garrilix.common.model.callshow.SoundTypeListBean
import com.garrilix.common.webview.WebViewActivity
import com.garrilix.show.R
import com.garrilix.show.video.ui.activity.MainActivity
import com.garrilix.show.video.ui.dialog.RewardTipsDialogFragment
import com.garrilix.show.video.ui.dialog.SetResultsDialogFragment
import com.garrilix.show.video.ui.fragment.SearchSoundFragment
import com.garrilix.show.video.ui.fragment.SoundTypeListFragment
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
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowMediaPlayer.State
import org.robolectric.shadows.util.DataSource
import android.os.Looper
import java.time.Duration
import server.TestBackend
import unnamed.AppConfigHolder
import unnamed.SpUtil
import java.io.File

/**
 * The full edition's sound screens, as a user goes through them.
 */
@RunWith(RobolectricTestRunner::class)
class SoundTest {

    @get:Rule
    val backend = TestBackend()

    private val app: Application = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        // KEY_TO_MAIN_ACTIVITY is set to 2, the full-edition value used in the other tests.
        SpUtil.putInt("KEY_TO_MAIN_ACTIVITY", 2)
        // Storage permission is granted before each test; the ringtone check below reads a file
        // written to storage.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    }

    private fun tab(index: Int): Fragment {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // select(index) shows the tab, and its fragment is looked up by the tag "tab" plus the
        // index, e.g. "tab2".
        main.select(index)
        return main.supportFragmentManager.findFragmentByTag("tab$index")!!
    }

    @Suppress("UNCHECKED_CAST")
    private fun titles(list: RecyclerView) =
        (list.adapter as BaseQuickAdapter<SoundTypeListBean.Result.Data.Data_2, *>).data.map { it.title }

    /**
     * The shown Dialog of the first child fragment of that type, or null while none has been
     * added.
     */
    private fun dialog(fragment: Fragment, type: Class<out DialogFragment>) =
        fragment.childFragmentManager.fragments.filterIsInstance(type).firstOrNull()?.dialog

    /**
     * Reads the count the server holds now, which drops when the app spends a free use.
     */
    private fun freeLeft() = backend.server().data().getAsJsonObject("config").getAsJsonObject("userData").get("free_ldx").asInt

    @Test
    fun aSoundPlaysAndIsSetAsRingtoneWithAFreeUseThenOnlyVipIsOffered() {
        backend.server().data().getAsJsonObject("config").getAsJsonObject("userData").addProperty("free_ldx", 1)
        AppConfigHolder.load { }
        // The config load finishes later, so the test waits until the app sees exactly one free
        // use.
        TestBackend.awaitMain { AppConfigHolder.config.userData.free_ldx == 1 }
        val fragment = tab(2) as SoundTypeListFragment
        val list = fragment.mDatabind.rvSound
        TestBackend.awaitMain { list.childCount == 5 }
        assertEquals(listOf("风景1", "风景2", "风景3", "风景4", "风景5"), titles(list))

        list.getChildAt(0).performClick()
        // One click starts the preview and its row shows the pause label; a second click stops it
        // and the label returns.
        TestBackend.awaitMain { list.getChildAt(0).findViewById<TextView>(R.id.tvSoundState).text == "暂停" }
        list.getChildAt(0).performClick()
        TestBackend.awaitMain { list.getChildAt(0).findViewById<TextView>(R.id.tvSoundState).text == "试听" }

        list.getChildAt(1).findViewById<View>(R.id.llSSoundTypeListSetRingtone).performClick()
        // Setting a ringtone from the list opens a web page in WebViewActivity with the given
        // title, not a dialog.
        val page = shadowOf(fragment.requireActivity()).nextStartedActivity
        assertEquals(WebViewActivity::class.java.name, page.component!!.className)
        assertEquals("设彩铃", page.getStringExtra("Title"))

        // The VIP prompt offers today's free use; taking it shows the reward video's offer.
        val decor = fragment.requireActivity().window.decorView
        list.getChildAt(1).findViewById<View>(R.id.llSSoundTypeListSetSound).performClick()
        TestBackend.awaitMain { decor.findViewById<View>(R.id.cancelTv)?.isShown == true }
        // tipsTv shows the remaining free uses: 1 here.
        assertEquals("(今日剩余1次)", decor.findViewById<TextView>(R.id.tipsTv).text.toString())
        decor.findViewById<View>(R.id.cancelTv).performClick()
        TestBackend.awaitMain { dialog(fragment, RewardTipsDialogFragment::class.java) != null }
        dialog(fragment, RewardTipsDialogFragment::class.java)!!.findViewById<View>(R.id.tv_confirm).performClick()

        // After the reward video the result dialog appears and the server's count goes from 1 to
        // 0.
        TestBackend.awaitMain { dialog(fragment, SetResultsDialogFragment::class.java) != null && freeLeft() == 0 }
        assertEquals("风景2", SpUtil.getString("SET_SOUND_NAME"))
        val ringtone = RingtoneManager.getActualDefaultRingtoneUri(app, RingtoneManager.TYPE_RINGTONE)
        // The default ringtone URI points to a non-empty file, so the sound was stored before it
        // was set.
        assertTrue(File(ringtone.path!!).length() > 0)

        list.getChildAt(2).findViewById<View>(R.id.llSSoundTypeListSetSound).performClick()
        TestBackend.awaitMain { decor.findViewById<View>(R.id.vipNumTextTv)?.isShown == true }
        // With no free use left, the prompt hides cancelTv and offers only VIP.
        assertEquals(View.GONE, decor.findViewById<View>(R.id.cancelTv).visibility)
    }

    /** The player the screens made last for the sound in the list's row, if any. */
    private fun player(made: List<ShadowMediaPlayer>, list: RecyclerView, row: Int): ShadowMediaPlayer? {
        @Suppress("UNCHECKED_CAST")
        val url = (list.adapter as BaseQuickAdapter<SoundTypeListBean.Result.Data.Data_2, *>).data[row].audiourl
        // A row can get several players over time; lastOrNull picks the newest one with the row's
        // URL, or null if none was made.
        return made.lastOrNull { it.dataSource == DataSource.toDataSource(url) }
    }

    @Test
    fun aPreviewStillLoadingWhenThePagePausesDoesNotStartLater() {
        // Every media source reports 600000 ms of length and a 1000 ms prepare delay, so a preview
        // stays PREPARING until the looper has run a second.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(600_000, 1_000) }
        val made = TestBackend.players()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup()
        main.get().select(2)
        val list = (main.get().supportFragmentManager.findFragmentByTag("tab2") as SoundTypeListFragment).mDatabind.rvSound
        TestBackend.awaitMain { list.childCount == 5 }
        list.getChildAt(0).performClick()
        assertEquals(State.PREPARING, player(made, list, 0)!!.state)
        main.pause()
        // Two seconds is past the 1000 ms prepare, so a start still pending would have happened by
        // now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertTrue(player(made, list, 0)!!.state != State.STARTED)
    }

    @Test
    fun aPausedSoundIsLetGoWhenANewSearchComes() {
        val made = TestBackend.players()
        val search = tab(3) as SearchSoundFragment
        val found = search.mDatabind.rvSoundSearch
        search.mDatabind.etSearch.setText("晴")
        TestBackend.awaitMain { found.childCount == 1 && titles(found) == listOf("晴天") }
        found.getChildAt(0).performClick()
        val first = player(made, found, 0)!!
        TestBackend.awaitMain { first.state == State.STARTED }
        // The second click pauses the first preview before the new search.
        found.getChildAt(0).performClick()
        search.mDatabind.etSearch.setText("月")
        // Waiting for no pending adapter updates makes sure the row clicked next is bound to the
        // new result.
        TestBackend.awaitMain { found.childCount == 1 && titles(found) == listOf("月亮代表我的心") && !found.hasPendingAdapterUpdates() }
        found.getChildAt(0).performClick()
        TestBackend.awaitMain { player(made, found, 0)?.state == State.STARTED }
        // END is the state ShadowMediaPlayer gives a released player, so the paused player was
        // released once the new search's preview started.
        assertEquals(State.END, first.state)
    }

    @Test
    fun searchFindsSoundsAsYouTypeAndSetsOneThroughTheRewardAd() {
        val search = tab(3) as SearchSoundFragment
        val hot = search.mDatabind.rvSoundHot
        val found = search.mDatabind.rvSoundSearch
        TestBackend.awaitMain { hot.childCount == 6 }

        search.mDatabind.etSearch.setText("没有这个")
        // A query with no match shows a single tvEmptySearch view instead of result rows.
        TestBackend.awaitMain { found.childCount == 1 && found.getChildAt(0).id == R.id.tvEmptySearch }
        search.mDatabind.etSearch.setText("晴")
        TestBackend.awaitMain { found.childCount == 1 && titles(found) == listOf("晴天") }

        found.getChildAt(0).findViewById<View>(R.id.llSSoundTypeListSetSound).performClick()
        // Setting the found sound goes straight to the reward dialog, without the VIP prompt.
        TestBackend.awaitMain { dialog(search, RewardTipsDialogFragment::class.java) != null }
        dialog(search, RewardTipsDialogFragment::class.java)!!.findViewById<View>(R.id.tv_confirm).performClick()
        TestBackend.awaitMain { dialog(search, SetResultsDialogFragment::class.java) != null }
        assertEquals("晴天", SpUtil.getString("SET_SOUND_NAME"))
    }
}
