/*
 * Exercises the tool edition's mine tab and the screens its entries open, under Robolectric with a
 * TestBackend rule. openMine hosts a fresh ToolUserFragment in a bare FragmentActivity and stores
 * both in lateinit fields, so it has to run before tap, opened, or any read of host or mine. tap
 * finds an entry by its text in the adapter data, scrolls to it and clicks its row. opened then
 * takes the intent that click recorded and builds the named activity from it. The tests cover the
 * served entries, cache clearing, update checks, policy pages, permission repair, the
 * uncaught-exception handler chain and closing the call show.
 */
package com.garrilix.show.video.tool

import android.app.Application
import android.content.Intent
import android.os.Looper
import android.os.PowerManager
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.garrilix.common.webview.WebViewActivity
import com.garrilix.mvvm.ui.BaseReplaceFragmentActivity
import com.garrilix.show.R
import com.garrilix.show.video.tool.activity.ToolVideoPlayActivity
import com.garrilix.show.video.tool.adapter.ToolUserAdapter
import com.garrilix.show.video.tool.fragment.ToolUserFragment
import com.garrilix.show.video.ui.dialog.OpenPermissXiaoMiDialog
import com.google.gson.JsonPrimitive
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowBuild
import org.robolectric.shadows.ShadowToast
import server.TestBackend
import unnamed.QdRequest
import unnamed.SpUtil
import java.io.File
import java.time.Duration
import android.widget.ImageView

/**
 * The tool edition's mine tab and the screens it opens.
 */
@RunWith(RobolectricTestRunner::class)
class ToolUserTest {

    /**
     * Public through its getter so JUnit can apply it; tests reach the served JSON through
     * backend.server() and change it in place.
     */
    @get:Rule
    val backend = TestBackend()

    private val app: Application = RuntimeEnvironment.getApplication()

    /**
     * Both are set only by openMine; reading either one before it has run throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var host: FragmentActivity
    private lateinit var mine: ToolUserFragment

    private fun openMine(): RecyclerView {
        mine = ToolUserFragment()
        host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, mine).commitNow()
        val entries = mine.mDatabind.rvSetting
        // The wait uses the adapter's itemCount rather than childCount, so entries below the
        // screen are counted too; seven entries are expected from the server.
        TestBackend.awaitMain { entries.adapter!!.itemCount == 7 }
        return entries
    }

    private fun tap(entries: RecyclerView, text: String) {
        // The search runs over the adapter's data, not over views, so entries that are not laid
        // out can still be found.
        val position = (entries.adapter as ToolUserAdapter).data.indexOfFirst { it.text == text }
        // RecyclerView binds only rows it lays out, and findViewHolderForAdapterPosition returns
        // null for the rest, so the row is scrolled in and the test waits for its holder before
        // clicking.
        entries.scrollToPosition(position)
        TestBackend.awaitMain { entries.findViewHolderForAdapterPosition(position) != null }
        entries.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
    }

    /** Starts the screen the tap opened, as the system would. */
    private fun opened(from: FragmentActivity = host): FragmentActivity {
        // nextStartedActivity consumes the intent the tap recorded; a second call on the same
        // activity returns the next one or null.
        val intent = shadowOf(from).nextStartedActivity
        // The target class is loaded by name; asSubclass throws ClassCastException if the started
        // screen is not a FragmentActivity.
        val type = Class.forName(intent.component!!.className).asSubclass(FragmentActivity::class.java)
        // Passing the intent on lets the new screen read the extras the tap put in it.
        return Robolectric.buildActivity(type, intent).setup().get()
    }

    /**
     * Index 0 is the activity's first fragment; an empty manager makes this throw instead of
     * returning null.
     */
    private fun shown(activity: FragmentActivity): Fragment = activity.supportFragmentManager.fragments[0]

    @Test
    fun theMineTabListsTheServersEntriesAndItsVersion() {
        val entries = openMine()
        assertEquals("我的喜欢", entries.getChildAt(0).findViewById<TextView>(R.id.tvUserEntry).text)
        assertEquals("帮助", (entries.adapter as ToolUserAdapter).data[6].text)
        assertEquals("当前版本 v1.0.0", mine.mDatabind.tvVersion.text.toString())
        // Only the prefix is checked, so any build number that starts with 1 passes.
        assertTrue(mine.mDatabind.tvBuild.text.startsWith("Build:1"))
    }

    @Test
    fun myCollectionShowsTheVideosCollectedBefore() {
        // The video is collected through QdRequest before the tab opens, so the server already
        // holds it when the collection screen loads; errors are ignored and then show up only as
        // this wait never finishing.
        var collected = false
        QdRequest().uploadAction("314701-3", "collect", "1", object : QdRequest.QdCallback<Any> {
            override fun onSuccess(data: Any?, status: Int, message: String?) {
                collected = true
            }

            override fun onError(isBiz: Boolean, status: Int, message: String?) = Unit
        })
        TestBackend.awaitMain { collected }
        tap(openMine(), "我的喜欢")
        val screen = opened()
        val list = screen.findViewById<RecyclerView>(R.id.rvCollect)
        // The ?. keeps the wait going while the row is still bound to a layout without
        // tvVideoName.
        TestBackend.awaitMain { list.childCount == 1 && list.getChildAt(0).findViewById<TextView>(R.id.tvVideoName)?.text == "热门3" }

        list.getChildAt(0).performClick()
        val player = shadowOf(screen).nextStartedActivity
        assertEquals(ToolVideoPlayActivity::class.java.name, player.component!!.className)
        // The bean extra is a string, so only the id is checked inside it.
        assertTrue(player.getStringExtra("bean")!!.contains("314701-3"))
    }

    @Test
    fun clearCacheEmptiesTheCacheWhileTheIconShows() {
        // A file is placed under cacheDir/video-cache before the tab opens, so there is something
        // for the entry to delete.
        val cached = File(app.cacheDir, "video-cache/old.mp4").apply { parentFile!!.mkdirs(); writeText("x") }
        val entries = openMine()
        tap(entries, "清除缓存")
        // The file is gone as soon as tap returns, while the cache icon is still VISIBLE; the icon
        // turns INVISIBLE only later.
        assertFalse(cached.exists())
        assertEquals(View.VISIBLE, mine.mDatabind.ivCache.visibility)
        TestBackend.awaitMain { mine.mDatabind.ivCache.visibility == View.INVISIBLE }
    }

    /**
     * Popups attach their views to the activity's decor view, so tv_title is looked up there; null
     * means no popup is showing.
     */
    private fun latestPopupTitle(activity: FragmentActivity): String? =
        (activity.window.decorView as ViewGroup).findViewById<TextView>(R.id.tv_title)?.text?.toString()

    @Test
    fun checkUpdateSaysLatestOrOffersTheNewerVersion() {
        val entries = openMine()
        tap(entries, "检测更新")
        // With the served update data unchanged, the check finds nothing newer.
        TestBackend.awaitMain { ShadowToast.getTextOfLatestToast() == "当前已是最新版本" }

        // Mutates the served update object in place, so the next check receives version 2 named
        // 2.0.0.
        backend.server().data().getAsJsonObject("update").apply {
            add("version", JsonPrimitive(2))
            add("versionName", JsonPrimitive("2.0.0"))
        }
        tap(entries, "检测更新")
        TestBackend.awaitMain { latestPopupTitle(host) == "发现新版本 v2.0.0" }
    }

    @Test
    fun aboutUsShowsTheVersionChecksForUpdatesAndOpensThePolicyPages() {
        // The privacy page's address is read from SpUtil under the key "隐私政策", so it is stored
        // before the screen opens.
        SpUtil.putString("隐私政策", "http://localhost/privacy.html")
        tap(openMine(), "关于我们")
        val about = opened()
        assertEquals("版本：v1.0.0", about.findViewById<TextView>(R.id.versionText).text.toString())

        about.findViewById<View>(R.id.tvCheckVersion).performClick()
        TestBackend.awaitMain { ShadowToast.getTextOfLatestToast() == "当前已是最新版本" }

        about.findViewById<View>(R.id.tvPrivacy).performClick()
        val page: Intent = shadowOf(about).nextStartedActivity
        assertEquals(WebViewActivity::class.java.name, page.component!!.className)
        assertEquals("http://localhost/privacy.html", page.getStringExtra("Url"))
        // A page with no address opens nothing.
        about.findViewById<View>(R.id.tvAgreement).performClick()
        // The agreement has no stored address, so the tap must start no activity at all.
        assertEquals(null, shadowOf(about).nextStartedActivity)
    }

    @Test
    fun permissionRepairListsFivePermissionsAndOpensTheirSettings() {
        tap(openMine(), "权限修复")
        val repair = opened()
        // Compared by simple name, since the repair fragment's class is not imported here.
        assertTrue(shown(repair).javaClass.simpleName == "ToolSetPermissFragment")
        val list = repair.findViewById<RecyclerView>(R.id.perimiss_recycler)
        // Six children are the header plus five permission rows, so rows 1 to 5 are read.
        TestBackend.awaitMain { list.childCount == 6 }
        val states = (1..5).map { list.getChildAt(it).findViewById<TextView>(R.id.tvPermissState).text.toString() }
        val toOpen = states.count { it == "去开启" }
        // The number shown must equal the count of rows labelled "去开启", whatever the shadow
        // reports as granted.
        assertEquals(toOpen.toString(), repair.findViewById<TextView>(R.id.set_permiss_numstr).text.toString())
        assertEquals("项权限待开启", repair.findViewById<TextView>(R.id.set_permiss_success).text.toString())

        // The second row is "展示来电视频", drawing over other apps.
        assertEquals("展示来电视频", list.getChildAt(2).findViewById<TextView>(R.id.tvPermissName).text.toString())
        list.getChildAt(2).performClick()
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, shadowOf(repair).nextStartedActivity.action)
    }

    @Test
    fun withAllFiveGrantedTheRepairShowsTheAllOpenLock() {
        // With all five granted, the lock image must be built from img_quanbukaiqi;
        // createdFromResId reads the resource behind the drawable.
        TestBackend.grantTheFiveRepairPermissions()
        tap(openMine(), "权限修复")
        val lock = opened().findViewById<ImageView>(R.id.set_permiss_lock)
        assertEquals(R.mipmap.img_quanbukaiqi, lock.drawable?.let { shadowOf(it).createdFromResId })
    }

    @Test
    fun aCrashAfterTheRepairOpenedStillReachesTheHandlerBeforeIt() {
        // The current default handler is saved and restored in finally, so later tests keep it
        // even if an assertion fails.
        val before = Thread.getDefaultUncaughtExceptionHandler()
        val caught = mutableListOf<Throwable>()
        Thread.setDefaultUncaughtExceptionHandler { _, e -> caught.add(e) }
        try {
            tap(openMine(), "权限修复")
            opened()
            val crash = RuntimeException()
            // The crash goes to whatever handler is current once the repair screen has opened; the
            // assertion requires that it reaches the handler installed before, exactly once and
            // unchanged.
            Thread.getDefaultUncaughtExceptionHandler()!!.uncaughtException(Thread.currentThread(), crash)
            assertEquals(listOf(crash), caught)
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before)
        }
    }

    @Test
    fun onAXiaomiTheRepairTurnedWithinItsDialogsDelayStillShowsIt() {
        // The manufacturer and an ignored battery optimisation are set before the tab opens, so
        // the repair screen sees them from its start.
        ShadowBuild.setManufacturer("Xiaomi")
        shadowOf(app.getSystemService(PowerManager::class.java)).setIgnoringBatteryOptimizations(app.packageName, true)
        tap(openMine(), "权限修复")
        // The controller is kept rather than the activity, so the screen can be recreated below.
        val repair = Robolectric.buildActivity(BaseReplaceFragmentActivity::class.java, shadowOf(host).nextStartedActivity).setup()
        repair.recreate()
        // idleFor advances the main looper clock by 300 ms, running work posted with a delay
        // across the recreate; the dialog must then be among the new instance's child fragments.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
        val dialogs = shown(repair.get()).childFragmentManager.fragments
        assertTrue(dialogs.any { it is OpenPermissXiaoMiDialog })
    }

    @Test
    fun closingTheCallShowForgetsIt() {
        // A stored call-show path that closing must clear.
        SpUtil.putString("KEY_CALL_SHOW_VIDEO_SAVE_PATH", "/sdcard/x.mp4")
        tap(openMine(), "设置")
        val settings = opened()
        assertTrue(shown(settings) is Fragment && settings is BaseReplaceFragmentActivity)
        settings.findViewById<View>(R.id.tvCloseCallShow).performClick()
        TestBackend.awaitMain { latestPopupTitle(settings) == "关闭之后将不会显示来电秀？" }
        (settings.window.decorView as ViewGroup).findViewById<View>(R.id.tv_confirm).performClick()
        // Confirming the popup stores an empty string under the key.
        assertEquals("", SpUtil.getString("KEY_CALL_SHOW_VIDEO_SAVE_PATH"))
    }
}
