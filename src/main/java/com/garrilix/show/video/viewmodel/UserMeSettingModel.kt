/*
 * Sets the update check's answer on updateInfo; checkUpdate is another name for requestUpdate.
 */
package com.garrilix.show.video.viewmodel

import androidx.lifecycle.MutableLiveData
import com.garrilix.common.bean.UpdateInfoBean
import me.hgj.jetpackmvvm.base.viewmodel.BaseViewModel
import unnamed.ApiCallback
import unnamed.QdRequest

/**
 * The update check: updateInfo gets the newest version, or null when the backend has none.
 */
open class UserMeSettingModel : BaseViewModel() {

    val updateInfo = MutableLiveData<UpdateInfoBean?>()

    fun requestUpdate(versionCode: String) {
        // Unlike the other view models here, this also sets a null answer, so observers can tell
        // that no update is offered.
        QdRequest().fetchUpdateInfo(versionCode, ApiCallback { info: UpdateInfoBean? -> updateInfo.value = info })
    }

    fun checkUpdate(versionCode: String) = requestUpdate(versionCode)
}
