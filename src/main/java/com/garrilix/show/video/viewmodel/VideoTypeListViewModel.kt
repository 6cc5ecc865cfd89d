/*
 * Holds one category's video list as paged results: ListPager fetches each page into videoList,
 * and the lambda given to it turns every raw response into the page's list of Data_2 items.
 */
package com.garrilix.show.video.viewmodel

import androidx.lifecycle.MutableLiveData
import com.garrilix.common.model.callshow.VideoTypeListBean
import me.hgj.jetpackmvvm.base.viewmodel.BaseViewModel
import unnamed.ApiCallback
import unnamed.ListResult

/**
 * A category's videos, page by page.
 */
class VideoTypeListViewModel : BaseViewModel() {

    private val videoList = MutableLiveData<ListResult<VideoTypeListBean.Result.Data.Data_2>>()

    /**
     * The raw response is converted to VideoTypeBean.Result, and its inner data list is taken from
     * that; if the response, its data or that inner list is missing, the lambda gives null.
     */
    private val pager = ListPager(videoList) {
        ApiCallback.convert<VideoTypeListBean.Result>(it, VideoTypeListBean.Result::class.java)?.data?.data
    }

    /**
     * This and getVideoListResult return the same LiveData, so observing either sees the same
     * pages.
     */
    fun videoListResult(): MutableLiveData<ListResult<VideoTypeListBean.Result.Data.Data_2>> = videoList

    fun getVideoListResult(): MutableLiveData<ListResult<VideoTypeListBean.Result.Data.Data_2>> = videoList

    /** Loads the first page (isRefresh) or the page after the last one loaded. */
    fun loadVideoList(isRefresh: Boolean, typeId: String, size: String) = pager.load(isRefresh, typeId, size)

    /**
     * Does exactly what loadVideoList does, with the same arguments.
     */
    fun requestVideoList(isRefresh: Boolean, typeId: String, size: String) = loadVideoList(isRefresh, typeId, size)
}
