/*
 * Drives the tool edition's sound screens under Robolectric against the TestBackend rule, checking
 * what they show, what they store through SpUtil and what they change in system settings. Each
 * test hosts one fragment alone in a bare FragmentActivity, taps its views, then polls with
 * TestBackend.awaitMain until the expected rows, player states or toasts appear. host attaches the
 * fragment with commitNow so its binding can be read as soon as the call returns. shownList finds
 * the one visible list inside a category screen, and sounds and titles read that list's beans from
 * its adapter rather than from its views.
 */
package com.garrilix.show.video.tool

import android.Manifest
import android.app.AppOpsManager
import android.app.Application
import android.content.Intent
import android.media.RingtoneManager
import android.net.Uri
import android.os.Looper
import android.os.Process
import android.provider.Settings
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.garrilix.common.model.callshow.SoundTypeListBean
import com.garrilix.show.R
import com.garrilix.show.video.tool.fragment.ToolSearchSoundFragment
import com.garrilix.show.video.tool.fragment.ToolSoundTypeFragment
import com.garrilix.show.video.tool.fragment.ToolSoundTypeListFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowMediaPlayer.State
import org.robolectric.shadows.ShadowToast
import com.google.gson.JsonParser
import server.TestBackend
import unnamed.SpUtil
import java.io.File

/**
 * The tool edition's sound screens, as a user goes through them.
 */
@RunWith(RobolectricTestRunner::class)
class ToolSoundTest {

    @get:Rule
    val backend = TestBackend()

    private val app: Application = RuntimeEnvironment.getApplication()

    /**
     * setup() takes the activity through create, start and resume, and commitNow attaches the
     * fragment synchronously, so its views and mDatabind exist once host returns.
     */
    private fun host(fragment: Fragment): FragmentActivity {
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        return host
    }

    /**
     * A category screen may hold several list fragments, and only the visible one is the list on
     * show; the result stays null until that fragment exists and has its binding, so awaitMain
     * conditions keep waiting.
     */
    private fun shownList(types: Fragment): RecyclerView? = types.childFragmentManager.fragments
        .filterIsInstance<ToolSoundTypeListFragment>().firstOrNull { it.isVisible }?.mDatabind?.rvSound

    /**
     * Generic types are erased, so this cast cannot check the bean type; it holds only while the
     * list's adapter is a BaseQuickAdapter of Data_2 beans.
     */
    @Suppress("UNCHECKED_CAST")
    private fun sounds(list: RecyclerView) =
        (list.adapter as com.chad.library.adapter.base.BaseQuickAdapter<SoundTypeListBean.Result.Data.Data_2, *>).data

    /**
     * Titles are compared with fixed lists, so both their order and their count matter.
     */
    private fun titles(list: RecyclerView) = sounds(list).map { it.title }

    @Test
    fun categoriesShowTheirSoundsFoldAndUnfold() {
        val types = ToolSoundTypeFragment()
        val host = host(types)
        val grid = host.findViewById<RecyclerView>(R.id.rvVideoType)
        // Five tiles means four categories plus the "更多" fold tile at index 4; the first category
        // is chosen without a tap, which the SOUND_TYPE check below confirms.
        TestBackend.awaitMain { grid.childCount == 5 && shownList(types)?.let { titles(it) } == listOf("晴天", "夜曲", "稻香", "七里香") }
        assertEquals("sound-pop", SpUtil.getString("SOUND_TYPE"))
        assertEquals("更多", grid.getChildAt(4).findViewById<TextView>(R.id.tvTypeName).text.toString())

        // Tapping a category must also store its key under SOUND_TYPE, not just change the list on
        // show.
        grid.getChildAt(1).performClick()
        TestBackend.awaitMain { shownList(types)?.let { titles(it) } == listOf("月亮代表我的心", "甜蜜蜜", "茉莉花") }
        assertEquals("sound-classic", SpUtil.getString("SOUND_TYPE"))

        grid.getChildAt(4).performClick()
        // Unfolding adds tiles to the row: five tiles become seven.
        TestBackend.awaitMain { grid.childCount == 7 }
        // The sixth category sits after "更多" once unfolded.
        grid.getChildAt(6).performClick()
        TestBackend.awaitMain { grid.childCount == 5 && shownList(types)?.let { titles(it) } == listOf("雨声", "钢琴") }
        assertEquals("sound-pure", SpUtil.getString("SOUND_TYPE"))
        // Folded into the row's fourth slot, it still opens its own sounds.
        grid.getChildAt(3).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("sound-pure", SpUtil.getString("SOUND_TYPE"))
    }

    @Test
    fun aServerListOfOneColumnWithoutATargetShowsNoTab() {
        // Replaces the served category list with a single entry whose targetid is empty.
        backend.server().data().add("soundCategories", JsonParser.parseString("[{\"id\": \"s0\", \"name\": \"推荐\", \"targetid\": \"\"}]"))
        val types = ToolSoundTypeFragment()
        val grid = host(types).findViewById<RecyclerView>(R.id.rvVideoType)
        // The wait is on the view model rather than the grid, because an empty grid never gives a
        // change to wait for.
        TestBackend.awaitMain { types.mViewModel.soundTypes.value != null }
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(0, grid.childCount)
    }

    @Test
    fun aPausedSoundIsLetGoWhenTheListRefreshesOrANewSearchComes() {
        // made collects players in creation order, so each index stands for one tap that started
        // playback: 0 and 1 in the list, 2 and 3 in the search.
        val made = TestBackend.players()
        val (fragment, list) = soundListFragment()
        list.getChildAt(0).performClick()
        TestBackend.awaitMain { made.size == 1 && made[0].state == State.STARTED }
        list.getChildAt(0).performClick()
        // Refreshes while the sound is paused; the paused player must reach END, and the list must
        // reload its two rows.
        fragment.mDatabind.refreshLayout.autoRefresh()
        TestBackend.awaitMain { made[0].state == State.END && list.childCount == 2 }
        list.getChildAt(0).performClick()
        // Playing again after the refresh must create a second player instead of reusing the
        // released one.
        TestBackend.awaitMain { made.size == 2 && made[1].state == State.STARTED }

        // The search is hosted in its own activity while the list's host stays alive, so players
        // from both screens land in made.
        val search = ToolSearchSoundFragment()
        host(search)
        val found = search.mDatabind.rvSoundSearch
        search.mDatabind.etSearch.setText("晴")
        TestBackend.awaitMain { titles(found) == listOf("晴天") && found.childCount == 1 }
        found.getChildAt(0).performClick()
        TestBackend.awaitMain { made.size == 3 && made[2].state == State.STARTED }
        found.getChildAt(0).performClick()
        search.mDatabind.etSearch.setText("月")
        // Waiting for no pending adapter updates makes sure child 0 is bound to the new row before
        // it is tapped.
        TestBackend.awaitMain { titles(found) == listOf("月亮代表我的心") && found.childCount == 1 && !found.hasPendingAdapterUpdates() }
        found.getChildAt(0).performClick()
        TestBackend.awaitMain { made.size == 4 && made[3].state == State.STARTED }
        // The sound paused in the earlier query must have been released by the time the new one
        // starts.
        assertEquals(State.END, made[2].state)
    }

    private fun soundListFragment(): Pair<ToolSoundTypeListFragment, RecyclerView> {
        // SOUND_TYPE is written before hosting so the fragment loads that category, which the
        // backend serves with two sounds.
        SpUtil.putString("SOUND_TYPE", "sound-fun")
        val fragment = ToolSoundTypeListFragment()
        host(fragment)
        val list = fragment.mDatabind.rvSound
        TestBackend.awaitMain { list.childCount == 2 }
        return fragment to list
    }

    @Test
    fun aSoundPlaysOnATapAndPausesOnTheNext() {
        val (_, list) = soundListFragment()
        list.getChildAt(0).performClick()
        // The label on row 0 toggles between "暂停" and "试听", and the bean's isPlay and isPause
        // flags must follow it.
        TestBackend.awaitMain { list.getChildAt(0).findViewById<TextView>(R.id.tvSoundState).text == "暂停" }
        assertTrue(sounds(list)[0].isPlay)
        list.getChildAt(0).performClick()
        TestBackend.awaitMain { list.getChildAt(0).findViewById<TextView>(R.id.tvSoundState).text == "试听" }
        assertTrue(sounds(list)[0].isPause)
    }

    @Test
    fun setRingtoneDownloadsTheSoundAndMakesItTheRingtone() {
        // The permission is granted first, so the tap goes on to download the sound instead of
        // asking for it.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val (fragment, list) = soundListFragment()
        list.getChildAt(1).findViewById<View>(R.id.tvSetSound).performClick()
        // The confirm view with tvSubmit is looked up in the activity, not in the list fragment.
        fragment.requireActivity().findViewById<View>(R.id.tvSubmit).performClick()

        TestBackend.awaitMain { ShadowToast.getTextOfLatestToast() == "铃声设置完成" }
        assertEquals("快接电话", SpUtil.getString("SET_SOUND_NAME"))
        val ringtone = RingtoneManager.getActualDefaultRingtoneUri(app, RingtoneManager.TYPE_RINGTONE)
        // A non-empty file at the ringtone URI's path shows the sound's bytes were actually
        // downloaded and stored.
        assertTrue(File(ringtone.path!!).length() > 0)
    }

    @Test
    fun searchShowsHotWordsAndFindsSoundsAsYouType() {
        val search = ToolSearchSoundFragment()
        host(search)
        val hot = search.mDatabind.rvSoundHot
        val found = search.mDatabind.rvSoundSearch
        TestBackend.awaitMain { hot.childCount == 6 }

        // Tapping a hot word must both fill the search box with it and show its results.
        hot.getChildAt(1).performClick()
        TestBackend.awaitMain { found.isShown && titles(found) == listOf("雨声") }
        assertEquals("雨声", search.mDatabind.etSearch.text.toString())

        search.mDatabind.etSearch.setText("月")
        TestBackend.awaitMain { titles(found) == listOf("月亮代表我的心") }

        search.mDatabind.etSearch.setText("没有这个")
        // When nothing matches, the results list holds a single tvEmptySearch row.
        TestBackend.awaitMain { found.childCount == 1 && found.getChildAt(0).id == R.id.tvEmptySearch }

        search.mDatabind.ivSearchClear.performClick()
        TestBackend.awaitMain { search.mDatabind.etSearch.text.isEmpty() && hot.isShown && !found.isShown }
    }

    @Test
    fun withoutWriteSettingsSetRingtoneOpensThatSetting() {
        val search = ToolSearchSoundFragment()
        val host = host(search)
        search.mDatabind.etSearch.setText("晴")
        val found = search.mDatabind.rvSoundSearch
        TestBackend.awaitMain { found.childCount == 1 && titles(found) == listOf("晴天") }
        // Setting WRITE_SETTINGS to MODE_ERRORED makes Settings.System.canWrite false; the assert
        // confirms that precondition before the tap.
        shadowOf(app.getSystemService(AppOpsManager::class.java))
            .setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), app.packageName, AppOpsManager.MODE_ERRORED)
        assertTrue(!Settings.System.canWrite(app))
        found.getChildAt(0).findViewById<View>(R.id.tvSetSound).performClick()
        // nextStartedActivity returns the next intent the host recorded and removes it from the
        // queue.
        val intent: Intent = shadowOf(host).nextStartedActivity
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, intent.action)
        assertEquals(Uri.parse("package:" + app.packageName), intent.data)
    }
}
