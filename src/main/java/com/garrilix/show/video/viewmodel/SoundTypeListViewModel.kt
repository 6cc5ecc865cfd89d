package com.garrilix.show.video.viewmodel

import androidx.lifecycle.MutableLiveData
import com.garrilix.common.model.callshow.SoundTypeListBean
import me.hgj.jetpackmvvm.base.viewmodel.BaseViewModel
import unnamed.ApiCallback
import unnamed.ListResult

/**
 * A category's sounds, page by page.
 */
class SoundTypeListViewModel : BaseViewModel() {

    private val result = MutableLiveData<ListResult<SoundTypeListBean.Result.Data.Data_2>>()

    private val pager = ListPager(result) {
        ApiCallback.convert<SoundTypeListBean.Result>(it, SoundTypeListBean.Result::class.java)?.data?.data
    }

    fun resultLiveData(): MutableLiveData<ListResult<SoundTypeListBean.Result.Data.Data_2>> = result

    /** Loads the first page (isRefresh) or the page after the last one loaded. */
    fun requestList(isRefresh: Boolean, type: String, pageSize: String) = pager.load(isRefresh, type, pageSize)
}
