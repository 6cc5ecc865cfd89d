/*
 * The full edition's home screen with five tabs, each a title paired with a lambda that makes its
 * fragment. onCreate subscribes to two app-wide events. openVipEvent goes through openVipOnSignal,
 * which VideoPlayActivity reuses. continueEarnEvent selects the first tab. Back shows
 * ExitToRetainDialog through XPopup.
 */
package com.garrilix.show.video.ui.activity

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.garrilix.common.app.appViewModel
import com.garrilix.mvvm.ui.BaseReplaceFragmentActivity
import com.garrilix.mvvm.ui.MainTabsActivity
import com.garrilix.show.video.ui.dialog.ExitToRetainDialog
import com.garrilix.show.video.ui.fragment.PayForVipFragment
import com.garrilix.show.video.ui.fragment.SearchSoundFragment
import com.garrilix.show.video.ui.fragment.SoundTypeListFragment
import com.garrilix.show.video.ui.fragment.VideoDetailsFragment
import com.garrilix.show.video.ui.fragment.VideoTypeListFragment
import com.garrilix.show.video.ui.fragment.WithdrawDepositFragment
import com.lxj.xpopup.XPopup

/**
 * The full edition's main screen; the code's "open VIP" signal opens the VIP purchase.
 */
class MainActivity : MainTabsActivity() {

    override fun tabs(): List<Pair<String, () -> Fragment>> = listOf(
        "首页" to { VideoDetailsFragment() },
        "分类" to { VideoTypeListFragment() },
        "铃声" to { SoundTypeListFragment() },
        "搜索" to { SearchSoundFragment() },
        "提现" to { WithdrawDepositFragment() },
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This runs after super.onCreate, so the tabs are set up before any event can act on them.
        openVipOnSignal(this)
        // "继续赚钱" goes back to the home tab, where gold is earned.
        appViewModel().continueEarnEvent().observe(this) { earn ->
            if (earn == true) {
                // Index 0 is "首页", the first entry of tabs().
                select(0)
            }
        }
    }

    /** Back asks with the exit dialog; its confirm closes the screen. */
    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        // XPopup hosts the dialog. super is not called, so only the confirm callback finishes the
        // screen.
        XPopup.Builder(this).asCustom(ExitToRetainDialog(this) { finish() }).show()
    }

    companion object {
        /** While the activity is started, the code's "open VIP" signal opens the VIP purchase. */
        fun openVipOnSignal(activity: FragmentActivity) {
            // The observer is bound to this activity's lifecycle. Comparing with true skips both
            // null and false values.
            appViewModel().openVipEvent().observe(activity) { open ->
                if (open == true) {
                    // Every true value opens a new PayForVipFragment screen through
                    // BaseReplaceFragmentActivity.
                    BaseReplaceFragmentActivity.start(PayForVipFragment(), activity)
                }
            }
        }
    }
}
