/*
 * Maps two fixed path strings to activity classes and starts the matching one from the application
 * context. No Activity context is used, so the intent needs FLAG_ACTIVITY_NEW_TASK. CLEAR_TASK
 * also empties that task, which leaves the opened screen as its only one.
 */
package unnamed

import android.content.Intent
import com.garrilix.common.app.AppContext
import com.garrilix.show.video.tool.activity.ToolMainActivity
import com.garrilix.show.video.ui.activity.MainActivity

/**
 * Opens the app's main screens by their paths.
 */
object Router {

    const val MAIN_ACTIVITY = "/library_mvvm/MainActivity"
    const val TOOL_MAIN_ACTIVITY = "/library_mvvm/ToolMainActivity"

    private val routes = mapOf(
        MAIN_ACTIVITY to MainActivity::class.java,
        TOOL_MAIN_ACTIVITY to ToolMainActivity::class.java,
    )

    /** Opens the screen at the path, in a new task; an unknown path opens nothing. */
    fun navigate(path: String) {
        val target = routes[path]
        // An unknown path only logs: nothing starts and no exception reaches the caller.
        if (target == null) {
            LogUtil.error("Router", "no screen at $path")
            return
        }
        AppContext.instance.startActivity(
            Intent(AppContext.instance, target).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        )
    }
}
