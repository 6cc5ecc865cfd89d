package com.garrilix.show.video.ui.activity

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.garrilix.common.app.AppKT
import com.garrilix.mvvm.ui.BaseReplaceFragmentActivity
import com.garrilix.mvvm.ui.MainTabsActivity
import com.garrilix.show.video.ui.fragment.PayForVipFragment
import com.garrilix.show.video.ui.fragment.SearchSoundFragment
import com.garrilix.show.video.ui.fragment.SoundTypeListFragment
import com.garrilix.show.video.ui.fragment.VideoDetailsFragment
import com.garrilix.show.video.ui.fragment.VideoTypeListFragment
import com.garrilix.show.video.ui.fragment.WithdrawDepositFragment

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
        AppKT.instance.getVipLiveData().observe(this) { open ->
            if (open == true) {
                BaseReplaceFragmentActivity.start(PayForVipFragment(), this)
            }
        }
    }
}
