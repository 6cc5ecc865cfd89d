/*
 * Loads the sound categories into soundTypes on each call and holds whether the category grid is
 * folded.
 */
package com.garrilix.show.video.viewmodel

import androidx.lifecycle.MutableLiveData
import com.garrilix.common.model.callshow.SoundTypeBean
import me.hgj.jetpackmvvm.base.viewmodel.BaseViewModel
import unnamed.ApiCallback
import unnamed.QdRequest

/**
 * The sound categories.
 */
class SoundTypeViewModel : BaseViewModel() {

    val soundTypes = MutableLiveData<SoundTypeBean.Result>()

    /** Whether the category grid shows every category. */
    val foldState = MutableLiveData(false)

    /** Loads the categories; the backend sends them all at once, whatever the page. */
    fun loadSoundTypes(page: String, size: String) {
        // page and size are not sent, and a null answer leaves soundTypes unchanged.
        QdRequest().fetchSoundChannels(ApiCallback { result: SoundTypeBean.Result? ->
            result?.let { soundTypes.value = it }
        })
    }
}
