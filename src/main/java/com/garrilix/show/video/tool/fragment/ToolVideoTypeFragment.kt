/*
 * Shows video categories as a six-column grid of cells above a child-fragment container, with one
 * NavHelper tab for each category that has a targetid. The category result from the view model
 * fills cols, and when there are more than five categories moreCol is inserted at index 5 so the
 * grid starts collapsed to six cells. Clicking a cell either toggles expand or collapse through
 * CollapseHelper, or switches to that category's tab and collapses. Each tab switch stores the new
 * tab's extra under "VIDEO_TYPE" in SpUtil, and the grid also collapses on the app-wide scroll
 * event and on pause.
 */
package com.garrilix.show.video.tool.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.TextUtils
import androidx.recyclerview.widget.GridLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.garrilix.common.app.appViewModel
import com.garrilix.common.model.callshow.VideoTypeBean
import com.garrilix.mvvm.base.BaseDbFragment
import com.garrilix.mvvm.ext.initRecycler
import com.garrilix.mvvm.magic.NavHelper
import com.garrilix.show.R
import com.garrilix.show.databinding.ToolFragmentVideoTypeBinding
import com.garrilix.show.video.tool.adapter.ToolVideoTypeAdapter
import com.garrilix.show.video.viewmodel.VideoTypeViewModel
import unnamed.SpUtil

class ToolVideoTypeFragment : BaseDbFragment<VideoTypeViewModel, ToolFragmentVideoTypeBinding>(),
    NavHelper.OnTabSwitchedListener<String> {

    private val videoTypeAdapter: ToolVideoTypeAdapter by lazy { ToolVideoTypeAdapter() }

    private lateinit var navHelper: NavHelper<String>

    private var cols = mutableListOf<VideoTypeBean.Result.Data.ColData.Col>()

    // Entry at index 5 that toggles between the collapsed and the expanded list
    private var moreCol = VideoTypeBean.Result.Data.ColData.Col(
        id = "-1",
        name = "更多"
    )
    private var titles = ArrayList<String>()

    /**
     * Both methods act only when the adapter holds at least six items, which happens only when
     * cols had more than five categories and moreCol was inserted; shorter lists are never
     * toggled.
     */
    inner class CollapseHelper {
        @SuppressLint("NotifyDataSetChanged")
        fun collapse() {
            if (videoTypeAdapter.data.size > 5) {
                // The first six entries of cols are five categories plus moreCol at index 5, which
                // is reset to unselected with its collapsed label.
                videoTypeAdapter.setList(cols.subList(0, 6))
                videoTypeAdapter.data[5].isSelect = false
                videoTypeAdapter.data[5].name = "更多"
                // Show a selected hidden entry in the last visible slot
                for (i in 6 until cols.size) {
                    if (cols[i].isSelect) {
                        // Example: with nine categories, cols has ten entries; if cols[7] is
                        // selected, it replaces the cell at index 4 so the current category stays
                        // visible. Only the first selected entry found is used.
                        videoTypeAdapter.data[4] = cols[i]
                        videoTypeAdapter.data[4].isSelect = true
                        break
                    }
                }
                videoTypeAdapter.notifyDataSetChanged()
                // Scroll events read this flag so they collapse only an expanded grid.
                mViewModel.expandState().value = false
            }
        }

        @SuppressLint("NotifyDataSetChanged")
        fun expand() {
            if (videoTypeAdapter.data.size > 5) {
                videoTypeAdapter.setList(cols)
                // moreCol's isSelect marks the expanded state; the click handler reads it to
                // choose between collapse and expand.
                videoTypeAdapter.data[5].isSelect = true
                videoTypeAdapter.data[5].name = "收起"
                videoTypeAdapter.notifyDataSetChanged()
                mViewModel.expandState().value = true
            }
        }
    }


    @SuppressLint("NotifyDataSetChanged")
    override fun initView(savedInstanceState: Bundle?) {
        mDatabind.setViewModel(mViewModel)
        mDatabind.setCollapseHelper(CollapseHelper())
        initRecyclerView()
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun initRecyclerView() {
        mDatabind.rvVideoType.initRecycler(GridLayoutManager(context, 6), videoTypeAdapter, false)
        videoTypeAdapter.setOnItemClickListener { _, _, position ->
            videoTypeAdapter.setAnimationWithDefault(BaseQuickAdapter.AnimationType.ScaleIn)
            // "-1" identifies moreCol. Every other cell switches to its category's tab.
            if (videoTypeAdapter.data[position].id == "-1") {
                videoTypeAdapter.setMoreSelected(true)
                if (videoTypeAdapter.data[position].isSelect) {
                    CollapseHelper().collapse()
                } else {
                    CollapseHelper().expand()
                }

            } else {
                videoTypeAdapter.setMoreSelected(false)
                // Tabs were added under each entry's index in cols, so indexOf finds the right tab
                // even for a hidden category shown in slot 4.
                navHelper.showTab(cols.indexOf(videoTypeAdapter.data[position]))
                videoTypeAdapter.data.let {
                    for (i in it.indices) {
                        // Only the entries currently in the adapter are cleared before the clicked
                        // one is marked.
                        videoTypeAdapter.data[i].isSelect = false
                    }
                    videoTypeAdapter.data[position].isSelect = true
                    CollapseHelper().collapse()
                }
            }
            // Redraws the grid after either branch.
            videoTypeAdapter.notifyDataSetChanged()
        }
        // navHelper is lateinit, so this assignment must run before the result observer or a cell
        // click uses it.
        navHelper =
            NavHelper(activity, R.id.flFragment, childFragmentManager, this)
    }


    override fun createObserver() {
        // ToolVideoTypeListFragment posts this event while its list scrolls.
        appViewModel().scrollEvent().observeInFragment(this) {
            if (mViewModel.expandState().value == true) {
                CollapseHelper().collapse()
            }
        }
        mViewModel.videoTypeResult().observe(viewLifecycleOwner) {
            // Example: eight categories give nine entries once moreCol is inserted, and the hidden
            // categories move to indices 6 to 8.
            cols = it.data.data.cols.toMutableList()
            if (cols.isNotEmpty()) {
                if (cols.size > 5) {
                    cols.add(5, moreCol)
                    videoTypeAdapter.setList(cols.subList(0, 6))
                } else {
                    videoTypeAdapter.setList(cols)
                }
                val ids = ArrayList<String>()
                for (index in cols.indices) {
                    if (!TextUtils.isEmpty(cols[index].targetid)) {
                        // Tabs are keyed by index in cols, where a cell's click looks its entry
                        // up. Entries without a targetid get no tab.
                        navHelper.addTab(
                            index,
                            NavHelper.TabInfo(ToolVideoTypeListFragment::class.java, cols[index].targetid)
                        )
                        ids.add(cols[index].targetid)
                        titles.add(cols[index].name)
                    }
                }
                // The first tab opens and the first cell is marked selected on every new result.
                navHelper.showTab(0)
                videoTypeAdapter.data[0].isSelect = true

            }
        }
    }



    override fun initData() {

        mViewModel.loadVideoTypes("0", "12")
    }

    override fun layoutId(): Int = R.layout.tool_fragment_video_type

    override fun onTabSwitched(
        oldInfo: NavHelper.TabInfo<String>?,
        newInfo: NavHelper.TabInfo<String>?
    ) {
        // The extra is the category's targetid, which ToolVideoTypeListFragment reads when it
        // builds its view.
        newInfo?.let { SpUtil.putString("VIDEO_TYPE", it.extra) }
    }

    override fun onPause() {
        super.onPause()
        // The grid returns to its collapsed form when the fragment is paused.
        CollapseHelper().collapse()
    }

}
