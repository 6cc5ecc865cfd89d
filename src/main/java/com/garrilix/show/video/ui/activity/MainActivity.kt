package com.garrilix.show.video.ui.activity

import androidx.fragment.app.Fragment
import com.garrilix.mvvm.ui.MainTabsActivity

/**
 * The full edition's main screen.
 */
class MainActivity : MainTabsActivity() {

    override fun tabs(): List<Pair<String, () -> Fragment>> = listOf()
}
