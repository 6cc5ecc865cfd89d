/*
 * Hosts ToolVideoDetailsFragment and provides the launch helpers that put a video list into the
 * intent. The list travels as one Gson JSON string beside the start position and page number, so
 * the whole list is sent in every launch.
 */
package com.garrilix.show.video.tool.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.garrilix.common.model.callshow.VideoTypeListBean
import com.garrilix.mvvm.ui.SingleFragmentActivity
import com.garrilix.mvvm.ui.startScreen
import com.garrilix.show.video.tool.fragment.ToolVideoDetailsFragment
import com.google.gson.Gson

/**
 * The tool edition's player, opened at a video of a list: the fragment gets the list ("bean", as
 * JSON), the position ("index") and the list's last page ("currentPage").
 */
class ToolVideoPlayActivity : SingleFragmentActivity() {

    override fun createFragment() = ToolVideoDetailsFragment()

    companion object {
        // @JvmStatic lets Java callers write ToolVideoPlayActivity.start(...) directly.
        @JvmStatic
        fun start(context: Context?, position: Int, list: List<VideoTypeListBean.Result.Data.Data_2>, page: Int) =
            start(context, ToolVideoPlayActivity::class.java, position, list, page)

        /** Opens the given edition's player. */
        fun start(context: Context?, player: Class<out Activity>, position: Int, list: List<VideoTypeListBean.Result.Data.Data_2>, page: Int) {
            // A null context, for example the activity of a detached fragment, turns the launch
            // into a no-op.
            context ?: return
            // The target class is a parameter so the full edition's VideoPlayActivity can reuse
            // exactly these three extras.
            startScreen(context, Intent(context, player)
                .putExtra("index", position)
                .putExtra("bean", Gson().toJson(list))
                .putExtra("currentPage", page))
        }
    }
}
