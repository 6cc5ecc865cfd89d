/*
 * Opens SetPermissActivity, which lists five repair permissions split between a pending list
 * (perimiss_recycler_no) and a granted list (perimiss_recycler). The tests check the pending
 * count, which setting each row or the one-tap button starts, and the move to MainActivity once
 * all five are granted. They also cover how the screen chains the uncaught-exception handler and
 * the event it reports when opened from the home guide. Rows are read by binding each adapter
 * position into a fresh holder, so rows that are not laid out are read too. Grants are faked
 * through Robolectric shadows, and the screen is paused and resumed so it reads them again.
 */
package com.garrilix.show.video.ui

import android.app.Application
import android.content.Intent
import android.os.PowerManager
import android.provider.Settings
import android.telecom.TelecomManager
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.garrilix.show.R
import com.garrilix.show.video.ui.activity.MainActivity
import com.garrilix.show.video.ui.activity.SetPermissActivity
import com.garrilix.show.video.ui.activity.SettingGuideActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowBuild
import org.robolectric.shadows.ShadowSettings
import android.os.Looper
import java.time.Duration
import server.TestBackend
import unnamed.AppConfigHolder
import unnamed.SpUtil

/**
 * The full edition's permission repair.
 */
@RunWith(RobolectricTestRunner::class)
class SetPermissTest {

    @get:Rule
    val backend = TestBackend()

    private val app: Application = RuntimeEnvironment.getApplication()

    private fun open(homeGuide: Boolean = false): ActivityController<SetPermissActivity> {
        // home_guide is false unless a test asks for the home-guide entry.
        val controller = Robolectric.buildActivity(SetPermissActivity::class.java,
            Intent(app, SetPermissActivity::class.java).putExtra("home_guide", homeGuide)).setup()
        // The screen counts as loaded only when both lists together name all five permissions.
        TestBackend.awaitMain { rows(controller.get(), R.id.perimiss_recycler_no).size + rows(controller.get(), R.id.perimiss_recycler).size == 5 }
        return controller
    }

    /** The rows a list holds, each bound as the list binds it (rows off screen included). */
    private fun rowViews(activity: SetPermissActivity, listId: Int): List<View> {
        val list = activity.findViewById<RecyclerView>(listId)
        @Suppress("UNCHECKED_CAST")
        val adapter = list.adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>
        // Starts at position 1, so the adapter's first item is never read as a row.
        return (1 until adapter.itemCount).map { position ->
            val holder = adapter.createViewHolder(list, adapter.getItemViewType(position))
            adapter.bindViewHolder(holder, position)
            holder.itemView
        }
    }

    private fun View.rowName() = findViewById<TextView>(R.id.tvPermissName).text.toString()

    /** The names a list holds. */
    private fun rows(activity: SetPermissActivity, listId: Int) = rowViews(activity, listId).map { it.rowName() }

    private fun text(activity: SetPermissActivity, id: Int) = activity.findViewById<TextView>(id).text.toString()

    @Test
    fun grantedAndPendingPermissionsAreListedApartAndAGrantMovesOne() {
        val controller = open()
        val screen = controller.get()
        val pending = rows(screen, R.id.perimiss_recycler_no)
        assertEquals(5, pending.size + rows(screen, R.id.perimiss_recycler).size)
        assertTrue("展示来电视频" in pending)
        // The count text matches the pending rows: with 3 pending it reads "3".
        assertEquals(pending.size.toString(), text(screen, R.id.set_permiss_numstr))
        assertEquals("项权限待开启", text(screen, R.id.set_permiss_success))

        // Granting the overlay permission and then pausing and resuming makes the screen read the
        // grants again. The count drops by one, say from 3 to 2, and the overlay row moves to the
        // granted list.
        ShadowSettings.setCanDrawOverlays(true)
        controller.pause().resume()
        TestBackend.awaitMain { text(screen, R.id.set_permiss_numstr) == (pending.size - 1).toString() }
        assertTrue("展示来电视频" in rows(screen, R.id.perimiss_recycler))
    }

    @Test
    fun aPendingRowOpensItsPermissionsSetting() {
        val screen = open().get()
        rowViews(screen, R.id.perimiss_recycler_no).first { it.rowName() == "展示来电视频" }.performClick()
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, shadowOf(screen).nextStartedActivity.action)
    }

    @Test
    fun oneTapOpensTheSettingsInOrderThenTheGuide() {
        val screen = open().get()
        screen.findViewById<View>(R.id.perimiss_one_open).performClick()
        // The newest start comes out first.
        val opened = generateSequence { shadowOf(screen).nextStartedActivity }.map { it.action }.toList().reversed()
        assertEquals(listOf(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS, Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
            Settings.ACTION_MANAGE_WRITE_SETTINGS, TelecomManager.ACTION_CHANGE_DEFAULT_DIALER,
            Settings.ACTION_APPLICATION_DETAILS_SETTINGS), opened)

        // The guide is started later than the settings, so the test waits for one more recorded
        // start.
        TestBackend.awaitMain { shadowOf(screen).peekNextStartedActivity() != null }
        assertEquals(SettingGuideActivity::class.java.name, shadowOf(screen).nextStartedActivity.component!!.className)
        // The guide's instruction text is stored in SpUtil under this key.
        assertEquals("找到【来电秀】，开启权限", SpUtil.getString("权限说明"))
    }

    @Test
    fun withAllFiveGrantedItGoesOnToTheMainScreen() {
        TestBackend.grantTheFiveRepairPermissions()
        val screen = open().get()

        assertEquals("已开启全部权限", text(screen, R.id.set_permiss_success))
        val done = screen.findViewById<View>(R.id.set_permiss_success_btn)
        assertEquals(View.VISIBLE, done.visibility)
        done.performClick()
        assertEquals("MAIN_TYPE_VIDEO", SpUtil.getString("SWITCH_MAIN_TYPE"))
        // The main screen is started from the application rather than the activity, so it is read
        // from the application's shadow.
        assertEquals(MainActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
    }

    @Test
    fun aCrashHereReachesTheHandlerBeforeAndLeavingAXiaomiScreenBeforeItsDialogIsSafe() {
        // The previous default handler is kept and put back in finally, so later tests run with it
        // whatever happens here.
        val before = Thread.getDefaultUncaughtExceptionHandler()
        val caught = mutableListOf<Throwable>()
        // Whatever handler is the default once the screen has opened must pass a crash on to this
        // recording one; the list check proves it.
        Thread.setDefaultUncaughtExceptionHandler { _, e -> caught.add(e) }
        try {
            SpUtil.putInt("KEY_TO_MAIN_ACTIVITY", 2)
            // The manufacturer name and the ignored battery optimization put the screen on the
            // branch that shows a dialog after a delay.
            ShadowBuild.setManufacturer("Xiaomi")
            shadowOf(app.getSystemService(PowerManager::class.java)).setIgnoringBatteryOptimizations(app.packageName, true)
            val controller = open()
            val crash = RuntimeException()
            Thread.getDefaultUncaughtExceptionHandler()!!.uncaughtException(Thread.currentThread(), crash)
            assertEquals(listOf(crash), caught)

            // The screen is destroyed and the main looper run 300 ms on, so any delayed dialog
            // fires after the activity is gone. The test passes if nothing throws.
            controller.pause().stop().destroy()
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before)
        }
    }

    @Test
    fun openedFromTheHomeGuideItTracksThePlansEntry() {
        // guide_switch 1 together with the home_guide extra leads to the report checked below.
        AppConfigHolder.config = AppConfigHolder.Config(guide_switch = 1)
        open(homeGuide = true)
        TestBackend.awaitMain { backend.server().reports("reportEvent").any { it["event"] == "mfld_B_into_repair" } }
    }
}
