/*
 * Shows the collected videos in a two-column staggered grid fed by MyCollectViewModel's collects.
 * The view model's load runs on every onResume, so the list is fetched again each time the screen
 * returns to the front. Each result replaces the whole list through setList. A tap hands the tool
 * player the position and a copy of the list made with toList.
 */
package com.garrilix.show.video.tool.fragment

import android.os.Bundle
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.garrilix.mvvm.base.BaseDbFragment
import com.garrilix.mvvm.ext.initRecycler
import com.garrilix.show.R
import com.garrilix.show.databinding.ToolFragmentMyCollectBinding
import com.garrilix.show.video.tool.activity.ToolVideoPlayActivity
import com.garrilix.show.video.tool.adapter.ToolVideoTypeListAdapter
import com.garrilix.show.video.viewmodel.MyCollectViewModel

/**
 * "我的喜欢": the videos the user collected; a tap opens the player at that video.
 */
class ToolMyCollectFragment : BaseDbFragment<MyCollectViewModel, ToolFragmentMyCollectBinding>() {

    private val adapter by lazy { ToolVideoTypeListAdapter() }

    override fun layoutId() = R.layout.tool_fragment_my_collect

    override fun initView(savedInstanceState: Bundle?) {
        mDatabind.tvCollectBack.setOnClickListener { activity?.finish() }
        // An empty result shows tool_empty_collect instead of a blank grid.
        adapter.setEmptyView(R.layout.tool_empty_collect)
        mDatabind.rvCollect.initRecycler(StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL), adapter, false)
        // -2 tells the player the list has no further pages.
        adapter.setOnItemClickListener { _, _, position ->
            ToolVideoPlayActivity.start(activity, position, adapter.data.toList(), -2)
        }
    }

    override fun createObserver() {
        // Observing with viewLifecycleOwner stops the updates once the fragment's view is
        // destroyed.
        mViewModel.collects.observe(viewLifecycleOwner) { adapter.setList(it) }
    }

    override fun onResume() {
        super.onResume()
        mViewModel.load()
    }
}
