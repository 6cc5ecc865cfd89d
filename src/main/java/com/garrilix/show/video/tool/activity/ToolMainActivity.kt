/*
 * Sets up the tool edition's four tabs, each a title paired with a lambda rather than an instance,
 * so a fragment is only made when the base class calls that lambda.
 */
package com.garrilix.show.video.tool.activity

import androidx.fragment.app.Fragment
import com.garrilix.mvvm.ui.MainTabsActivity
import com.garrilix.show.video.tool.fragment.ToolSearchSoundFragment
import com.garrilix.show.video.tool.fragment.ToolSoundTypeFragment
import com.garrilix.show.video.tool.fragment.ToolUserFragment
import com.garrilix.show.video.tool.fragment.ToolVideoMainFragment
import com.garrilix.show.video.ui.dialog.ToolExitToRetainDialog

/**
 * The tool edition's main screen.
 */
class ToolMainActivity : MainTabsActivity() {

    override fun tabs(): List<Pair<String, () -> Fragment>> = listOf(
        "视频" to { ToolVideoMainFragment() },
        "铃声" to { ToolSoundTypeFragment() },
        "搜索" to { ToolSearchSoundFragment() },
        "我的" to { ToolUserFragment() },
    )

    /** Back asks with the exit dialog; its confirm closes the screen. */
    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        // Back never calls super, so the screen stays open until the dialog's confirm callback
        // runs finish().
        ToolExitToRetainDialog(this) { finish() }.show()
    }
}
