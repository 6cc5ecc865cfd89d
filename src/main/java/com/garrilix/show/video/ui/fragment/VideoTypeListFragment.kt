/*
 * Shows one category of videos in a two-column staggered grid, with the category key read from
 * SpUtil under "VIDEO_TYPE" when the view is set up. Pull-to-refresh and load-more both go through
 * loadVideos, which asks the view model for 20 items of that category. The observer feeds each
 * result into the adapter and refresh layout through loadListData and remembers its page number. A
 * tapped item opens VideoPlayActivity with the tapped position, the loaded items and that page, so
 * the player can carry on from the same list.
 */
package com.garrilix.show.video.ui.fragment

import android.os.Bundle
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.garrilix.mvvm.base.BaseDbFragment
import com.garrilix.mvvm.ext.initRecycler
import com.garrilix.mvvm.ext.loadListData
import com.garrilix.show.R
import com.garrilix.show.databinding.FragmentVideoTypeListBinding
import com.garrilix.show.video.ui.activity.VideoPlayActivity
import com.garrilix.show.video.ui.adapter.VideoTypeListAdapter
import com.garrilix.show.video.viewmodel.VideoTypeListViewModel
import unnamed.SpUtil

class VideoTypeListFragment : BaseDbFragment<VideoTypeListViewModel, FragmentVideoTypeListBinding>() {
    private val videoTypeListAdapter: VideoTypeListAdapter by lazy { VideoTypeListAdapter() }
    private var currentPage = 0
    /**
     * This starting value is replaced in initView before any request is made, so requests use the
     * stored category.
     */
    private var videoType = "315873"
    override fun createObserver() {
        mViewModel.getVideoListResult().observe(viewLifecycleOwner) {
            // The page is kept only so the click handler can pass it to the player along with the
            // list.
            currentPage = it.getPage()
            loadListData(it, videoTypeListAdapter, mDatabind.refreshLayout)
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        mDatabind.setViewModel(mViewModel)
        videoType = SpUtil.getString("VIDEO_TYPE")
        //初始化rv
        initRecyclerView()
        // Starts the first load through the refresh listener set below, so the first page comes
        // from loadVideos(true) like every later refresh.
        mDatabind.refreshLayout.autoRefresh()
        //刷新
        mDatabind.refreshLayout.setOnRefreshListener {
            loadVideos(true)
        }

        //加载更多
        mDatabind.refreshLayout.setOnLoadMoreListener {
            loadVideos(false)
        }
    }
    override fun layoutId(): Int  = R.layout.fragment_video_type_list

    private fun loadVideos(isRefresh:Boolean){
        if (isRefresh){
            // The 8000 ms delay makes the refresh or load-more indicator close on its own, even
            // when no result reaches the observer.
            mDatabind.refreshLayout.finishRefresh(8000)
        }else{
            mDatabind.refreshLayout.finishLoadMore(8000)
        }
        // The first argument tells the view model whether to start over or fetch the next page;
        // the page size is passed as the string "20".
        mViewModel.requestVideoList(isRefresh,videoType,"20")
    }

    //初始化列表
    private fun initRecyclerView() {
        mDatabind.rvVideo.initRecycler(
            StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL),
            videoTypeListAdapter,
            false
        )
        videoTypeListAdapter.setOnItemClickListener { _, _, position ->
            VideoPlayActivity.start(
                activity,position, ArrayList(videoTypeListAdapter.data), currentPage)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
