/*
 * Small setup helpers for lists and pagers; loadListData is the one with logic, sorting a page
 * result into a refresh, the end of the list or the next page.
 */
package com.garrilix.mvvm.ext

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.chad.library.adapter.base.BaseQuickAdapter
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import net.lucode.hackware.magicindicator.CommonNavigator
import net.lucode.hackware.magicindicator.MagicIndicator
import unnamed.ListResult

/** Gives the list its layout and adapter; isScroll says whether it scrolls inside a scrolling parent. */
fun RecyclerView.initRecycler(layoutManager: RecyclerView.LayoutManager, adapter: RecyclerView.Adapter<*>, isScroll: Boolean) {
    this.layoutManager = layoutManager
    this.adapter = adapter
    isNestedScrollingEnabled = isScroll
}

/** Pages through the fragments of the list, which may still be filled after this call. */
fun initViewPager(viewPager: ViewPager2, fragment: Fragment, fragments: List<Fragment>) {
    // Passing the fragment makes the pages its child fragments, following its lifecycle;
    // createFragment hands back the list's own instance at that position.
    viewPager.adapter = object : FragmentStateAdapter(fragment) {
        override fun getItemCount() = fragments.size

        override fun createFragment(position: Int) = fragments[position]
    }
}

/** Shows the titles over the pager: a tap turns the page, a turned page marks its title. */
fun MagicIndicator.bindMagicIndicator(viewPager: ViewPager2, titles: List<String>) {
    navigator = CommonNavigator(context, titles) { viewPager.currentItem = it }
    viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
        // Forwards only page selection; scroll offsets never reach the indicator.
        override fun onPageSelected(position: Int) = this@bindMagicIndicator.onPageSelected(position)
    })
}

/**
 * Puts a page of a list into its adapter and closes the refresh indicator: a refresh replaces the
 * list, a later page adds to it, and an empty later page means there is no more.
 */
fun <T> loadListData(result: ListResult<T>, adapter: BaseQuickAdapter<T, *>, refreshLayout: SmartRefreshLayout) {
    // A refresh always closes the header but replaces the items only on success, so a failed
    // refresh keeps the old list.
    if (result.isRefresh) {
        refreshLayout.finishRefresh(result.isSuccess)
        if (result.isSuccess) adapter.setList(result.data)
    } else if (result.isSuccess && result.isEmpty) {
        // Reached only for a successful, empty page that is not a refresh: page 3 with nothing
        // ends loading for good, while a failed page 3 goes below and leaves the list as it was.
        refreshLayout.finishLoadMoreWithNoMoreData()
    } else {
        refreshLayout.finishLoadMore(result.isSuccess)
        if (result.isSuccess) adapter.addData(result.data)
    }
}
