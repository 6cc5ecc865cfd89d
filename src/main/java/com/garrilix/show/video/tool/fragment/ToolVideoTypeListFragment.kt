/*
 * Shows the video list for one category in a two-column staggered grid, with pull-to-refresh and
 * load-more. The category id comes from the "VIDEO_TYPE" value that ToolVideoTypeFragment stores
 * on each tab switch. Results arrive through videoListResult, which records the page and passes
 * the data to loadListData. Scrolling posts the shared scroll event, and tapping an item opens
 * ToolVideoPlayActivity with the loaded list.
 */
package com.garrilix.show.video.tool.fragment

import android.os.Build
import android.os.Bundle
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.garrilix.common.app.appViewModel
import com.garrilix.mvvm.base.BaseDbFragment
import com.garrilix.mvvm.ext.initRecycler
import com.garrilix.mvvm.ext.loadListData
import com.garrilix.show.R
import com.garrilix.show.databinding.ToolFragmentVideoTypeListBinding
import com.garrilix.show.video.tool.activity.ToolVideoPlayActivity
import com.garrilix.show.video.tool.adapter.ToolVideoTypeListAdapter
import com.garrilix.show.video.viewmodel.VideoTypeListViewModel
import unnamed.SpUtil

class ToolVideoTypeListFragment : BaseDbFragment<VideoTypeListViewModel, ToolFragmentVideoTypeListBinding>() {

    /**
     * initView overwrites this default.
     */
    private var typeId = "315873"
    private var currentPage = 0

    private val videoListAdapter by lazy { ToolVideoTypeListAdapter() }

    override fun initView(savedInstanceState: Bundle?) {
        mDatabind.setViewModel(mViewModel)
        // The category is read once, when the view is created.
        typeId = SpUtil.getString("VIDEO_TYPE")


        setupRecyclerView()
        mDatabind.refreshLayout.autoRefresh()
        mDatabind.refreshLayout.setOnRefreshListener { loadData(true) }
        mDatabind.refreshLayout.setOnLoadMoreListener { loadData(false) }
    }

    private fun setupRecyclerView() {
        mDatabind.rvVideo.initRecycler(StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL), videoListAdapter, false)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            mDatabind.rvVideo.setOnScrollChangeListener { _, _, scrollY, _, oldScrollY ->
                if (oldScrollY >= 5 || oldScrollY <= -5) {
                    appViewModel().scrollEvent().value = true
                }
            }
        }

        // The player gets a copy of the loaded items, the tapped position and the page last
        // loaded.
        videoListAdapter.setOnItemClickListener { _, _, position ->
            ToolVideoPlayActivity.start(activity, position, videoListAdapter.data.toList(), currentPage)

        }
    }

    private fun loadData(isRefresh: Boolean) {
        if (isRefresh) {
            // The argument is a delay in milliseconds, so the indicator is scheduled to stop after
            // 8 seconds.
            mDatabind.refreshLayout.finishRefresh(8000)
        } else {
            mDatabind.refreshLayout.finishLoadMore(8000)
        }
            // isRefresh tells the view model whether this is a refresh or the next page.
            mViewModel.loadVideoList(isRefresh, typeId, "20")

    }

    override fun createObserver() {
        mViewModel.videoListResult().observe(viewLifecycleOwner) {
            // The page is stored before the data is applied, so later player launches pass the
            // latest page.
            currentPage = it.page
            loadListData(it, videoListAdapter, mDatabind.refreshLayout)

        }
    }

    override fun layoutId(): Int = R.layout.tool_fragment_video_type_list

    override fun onResume() {
        super.onResume()
        // When this stored flag is set, resuming the fragment reopens the player at position 0.
        if (SpUtil.getBoolean("打开返回播放页面", false)) {
            ToolVideoPlayActivity.start(activity, 0, videoListAdapter.data.toList(), currentPage)
        }
    }

}
