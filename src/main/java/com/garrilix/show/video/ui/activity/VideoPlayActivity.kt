/*
 * Hosts VideoDetailsFragment and launches through ToolVideoPlayActivity's helper with this class
 * as the target, so both players read the same "index", "bean" and "currentPage" extras.
 */
package com.garrilix.show.video.ui.activity

import android.content.Context
import android.os.Bundle
import com.garrilix.common.model.callshow.VideoTypeListBean
import com.garrilix.mvvm.ui.SingleFragmentActivity
import com.garrilix.show.video.tool.activity.ToolVideoPlayActivity
import com.garrilix.show.video.ui.fragment.VideoDetailsFragment

/**
 * The full edition's player, opened at a video of a list with the same extras as the tool
 * edition's; the "open VIP" signal opens the VIP purchase here as on the main screen.
 */
class VideoPlayActivity : SingleFragmentActivity() {

    override fun createFragment() = VideoDetailsFragment()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This is the same subscription MainActivity makes, bound to this activity's lifecycle.
        MainActivity.openVipOnSignal(this)
    }

    companion object {
        @JvmStatic
        fun start(context: Context?, position: Int, list: List<VideoTypeListBean.Result.Data.Data_2>, page: Int) =
            ToolVideoPlayActivity.start(context, VideoPlayActivity::class.java, position, list, page)
    }
}
