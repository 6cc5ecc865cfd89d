/*
 * Fetches the collect list on each load call and publishes it; a null result or missing data
 * becomes an empty list.
 */
package com.garrilix.show.video.viewmodel

import androidx.lifecycle.MutableLiveData
import com.garrilix.common.model.callshow.VideoTypeListBean
import me.hgj.jetpackmvvm.base.viewmodel.BaseViewModel
import unnamed.ApiCallback
import unnamed.QdRequest

/**
 * The videos the user collected, as the backend holds them.
 */
class MyCollectViewModel : BaseViewModel() {

    val collects = MutableLiveData<List<VideoTypeListBean.Result.Data.Data_2>>()

    fun load() {
        // Each answer replaces the whole list, and nothing is appended.
        QdRequest().fetchCollectList("1", ApiCallback { result: VideoTypeListBean.Result? ->
            collects.value = result?.data?.data ?: listOf()
        })
    }
}
