/*
 * Runs app startup under Robolectric against the TestBackend rule. start() sets the backend's
 * to_main_activity value and builds SplashActivity. It waits until the splash has launched
 * something, then builds that activity and draws its window to a PNG under target/. The tests
 * check which main screen each edition value opens and what gets stored, the fallback to the
 * stored edition when the backend is down, and the call-show screen on a ringing call. They also
 * cover Router paths and BaseReplaceFragmentActivity.
 */
package com.garrilix.show

import android.Manifest
import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Bundle
import android.telephony.TelephonyManager
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.garrilix.common.app.AppContext
import com.garrilix.mvvm.ui.BaseReplaceFragmentActivity
import com.garrilix.show.video.tool.activity.ToolMainActivity
import com.garrilix.show.video.ui.activity.CallShowActivity
import com.garrilix.show.video.ui.activity.MainActivity
import com.garrilix.show.video.ui.activity.SplashActivity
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
import org.robolectric.annotation.GraphicsMode
import server.TestBackend
import unnamed.AdConfig
import unnamed.Router
import unnamed.SpUtil
import java.io.File

/**
 * The start, as the README's start command runs it: the backend stand-in, then the launcher; the
 * screen reached is saved as target/start-<edition>.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartTest {

    /**
     * The Robolectric application, whose shadow records every started activity.
     */
    private val app = RuntimeEnvironment.getApplication()
    @get:Rule
    val backend = TestBackend()

    private fun start(edition: Int, name: String): Activity {
        // Set before the splash is built, so the config it receives carries this edition.
        backend.server().data().getAsJsonObject("config").addProperty("to_main_activity", edition)
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        TestBackend.awaitMain { shadowOf(app).peekNextStartedActivity() != null }
        // The splash must finish itself once it has opened the next screen.
        assertTrue(splash.isFinishing)
        val main = startedActivity()
        val decor = main.window.decorView
        // NATIVE graphics mode makes draw render real pixels. A zero decor size would make
        // createBitmap throw.
        val bitmap = Bitmap.createBitmap(decor.width, decor.height, Bitmap.Config.ARGB_8888)
        decor.draw(Canvas(bitmap))
        // The target directory must already exist; the file is overwritten on every run.
        File("target/start-$name.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return main
    }

    private fun startedActivity(): Activity {
        // nextStartedActivity consumes the intent, unlike the peek used while waiting, so each
        // started screen is built once.
        val intent = shadowOf(app).nextStartedActivity
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(intent.component!!.className) as Class<Activity>
        // Building the activity with the same intent gives it the extras a real launch would.
        return Robolectric.buildActivity(type, intent).setup().get()
    }

    @Test
    fun toolEdition() {
        assertTrue(start(1, "tool") is ToolMainActivity)
        assertEquals(1, SpUtil.getInt("KEY_TO_MAIN_ACTIVITY", 0))
        assertEquals("reward-101", AdConfig.getRewardSlotId())
        assertTrue(AppContext.instance.shouldSkipAd())
    }

    @Test
    fun fullEdition() {
        assertTrue(start(2, "full") is MainActivity)
        assertEquals(2, SpUtil.getInt("KEY_TO_MAIN_ACTIVITY", 0))
        assertFalse(AppContext.isAdDisabled())
    }

    @Test
    fun withoutTheBackendTheStoredEditionOpens() {
        // With the server stopped, the config request fails and the splash has to fall back to the
        // stored value 2.
        backend.server().stop()
        SpUtil.putInt("KEY_TO_MAIN_ACTIVITY", 2)
        Robolectric.buildActivity(SplashActivity::class.java).setup()
        TestBackend.awaitMain { shadowOf(app).peekNextStartedActivity() != null }
        assertTrue(startedActivity() is MainActivity)
    }

    @Test
    fun aStoredCallShowIsShownOnCallsAgainAfterANewStart() {
        val video = File(app.filesDir, "call.mp4").apply { writeText("video") }
        SpUtil.putString("KEY_CALL_SHOW_VIDEO_SAVE_PATH", video.path)
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE)
        Robolectric.buildActivity(SplashActivity::class.java).setup()
        TestBackend.awaitMain { shadowOf(app).peekNextStartedActivity() != null }
        // Drains every activity started so far, so the later nextStartedActivity sees only what
        // the ringing call opens. The call-show screen must not be among them.
        val started = generateSequence { shadowOf(app).nextStartedActivity }.map { it.component!!.className }.toList()
        assertFalse(CallShowActivity::class.java.name in started)

        // Putting the phone into the ringing state should open the call-show screen with the
        // stored path.
        shadowOf(app.getSystemService(TelephonyManager::class.java)).setCallState(TelephonyManager.CALL_STATE_RINGING, "10086")
        val shown = shadowOf(app).nextStartedActivity
        assertEquals(CallShowActivity::class.java.name, shown.component!!.className)
        assertEquals(video.path, shown.getStringExtra("path"))
    }

    @Test
    fun routerOpensTheMainScreensByPath() {
        Router.navigate("/library_mvvm/MainActivity")
        assertEquals(MainActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        Router.navigate("/library_mvvm/ToolMainActivity")
        assertEquals(ToolMainActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        Router.navigate("/library_mvvm/NoSuchActivity")
        // An unknown path starts nothing, so the queue stays empty.
        assertEquals(null, shadowOf(app).nextStartedActivity)
    }

    class ShownFragment : Fragment()

    @Test
    fun baseReplaceFragmentActivityShowsTheFragmentWithItsArguments() {
        val from = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        /**
         * start() only sends an intent from the given activity. The host is built from that intent
         * next, so the fragment and its arguments must survive the trip.
         */
        BaseReplaceFragmentActivity.start(ShownFragment().apply { arguments = Bundle().apply { putString("k", "v") } }, from)

        val intent = shadowOf(from).nextStartedActivity
        val host = Robolectric.buildActivity(BaseReplaceFragmentActivity::class.java, intent).setup().get()
        val shown = host.supportFragmentManager.findFragmentById(android.R.id.content)
        assertTrue(shown is ShownFragment)
        assertEquals("v", shown!!.requireArguments().getString("k"))
        /**
         * isResumed shows the fragment went through the host's full start-up.
         */
        assertTrue(shown.isResumed)
    }
}
