/*
 * Adds the mine tab's entry list to the update check inherited from UserMeSettingModel.
 * versionText, buildInfo and clearingCache are not written in this class.
 */
package com.garrilix.show.video.viewmodel

import androidx.lifecycle.MutableLiveData
import com.garrilix.common.model.callshow.CallShowToolUserBean
import unnamed.ApiCallback
import unnamed.QdRequest

/**
 * The mine tab: its entries from the backend, the version and build labels, the cache clearing
 * and the update check.
 */
class ToolUserViewModel : UserMeSettingModel() {

    val aboutList = MutableLiveData<MutableList<CallShowToolUserBean.Result.About>>()

    val versionText = MutableLiveData<String>()

    val buildInfo = MutableLiveData<String>()

    /** True while the cache is being cleared. */
    val clearingCache = MutableLiveData(false)

    fun loadData() {
        // Only the answer's data list is kept, and a null answer leaves the list as it was.
        QdRequest().fetchMineTab(ApiCallback { result: CallShowToolUserBean.Result? ->
            result?.let { aboutList.value = it.data }
        })
    }
}
