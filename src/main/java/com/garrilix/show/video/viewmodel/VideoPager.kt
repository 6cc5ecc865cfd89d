package com.garrilix.show.video.viewmodel

import androidx.lifecycle.MutableLiveData
import com.garrilix.common.model.callshow.VideoTypeListBean
import unnamed.ApiCallback
import unnamed.ListResult
import unnamed.QdRequest

/**
 * Loads a category's videos page by page (from 0) into a LiveData. A page that fails leaves the
 * next one to load unchanged.
 */
class VideoPager(private val target: MutableLiveData<ListResult<VideoTypeListBean.Result.Data.Data_2>>) {

    private var nextPage = 0

    fun load(isRefresh: Boolean, typeId: String, size: String) {
        val page = if (isRefresh) 0 else nextPage
        QdRequest().fetchCategoryDetail(typeId, page.toString(), size, ApiCallback { result: VideoTypeListBean.Result? ->
            if (result != null) {
                nextPage = page + 1
            }
            target.value = ListResult(isRefresh, result != null, result?.data?.data ?: listOf(), page)
        })
    }
}
