package com.garrilix.show.video.tool.activity

import androidx.fragment.app.Fragment
import com.garrilix.mvvm.ui.MainTabsActivity
import com.garrilix.show.video.tool.fragment.ToolSearchSoundFragment
import com.garrilix.show.video.tool.fragment.ToolSoundTypeFragment
import com.garrilix.show.video.tool.fragment.ToolUserFragment
import com.garrilix.show.video.tool.fragment.ToolVideoMainFragment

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
}
