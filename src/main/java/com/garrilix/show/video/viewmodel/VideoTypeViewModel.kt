/*
 * Fetches the video categories into videoTypes and keeps whether the category grid is expanded,
 * which starts as false.
 */
package com.garrilix.show.video.viewmodel

import androidx.lifecycle.MutableLiveData
import com.garrilix.common.model.callshow.VideoTypeBean
import me.hgj.jetpackmvvm.base.viewmodel.BaseViewModel
import unnamed.ApiCallback
import unnamed.QdRequest

/**
 * The video categories.
 */
class VideoTypeViewModel : BaseViewModel() {

    private val videoTypes = MutableLiveData<VideoTypeBean.Result>()

    private val expanded = MutableLiveData(false)

    fun videoTypeResult(): MutableLiveData<VideoTypeBean.Result> = videoTypes

    /** Whether the category grid shows every category. */
    fun expandState(): MutableLiveData<Boolean> = expanded

    /** Loads the categories; the backend sends them all at once, whatever the page. */
    fun loadVideoTypes(page: String, size: String) {
        // The page and size arguments are never sent. A failed request reaches the callback as
        // null, and then videoTypes keeps its last value and observers are not notified.
        QdRequest().fetchVideoChannels(ApiCallback { result: VideoTypeBean.Result? ->
            result?.let { videoTypes.value = it }
        })
    }
}
