/*
 * Feeds one sound category's list through a ListPager, fetches the VIP prompt and reports a spent
 * free use. resultLiveData and listResult return the same LiveData, and loadSoundList forwards to
 * requestList.
 */
package com.garrilix.show.video.viewmodel

import androidx.lifecycle.MutableLiveData
import com.garrilix.common.model.callshow.SoundTypeListBean
import com.garrilix.common.model.callshow.VipGuideDialogBean
import me.hgj.jetpackmvvm.base.viewmodel.BaseViewModel
import unnamed.ApiCallback
import unnamed.ListResult
import unnamed.QdRequest

/**
 * A category's sounds, page by page.
 */
class SoundTypeListViewModel : BaseViewModel() {

    private val result = MutableLiveData<ListResult<SoundTypeListBean.Result.Data.Data_2>>()

    /**
     * The pager passes the raw answer to this lambda, which converts it to
     * SoundTypeListBean.Result and takes its inner data list. A missing level gives null, which
     * ListPager turns into an empty list.
     */
    private val pager = ListPager(result) {
        ApiCallback.convert<SoundTypeListBean.Result>(it, SoundTypeListBean.Result::class.java)?.data?.data
    }

    fun resultLiveData(): MutableLiveData<ListResult<SoundTypeListBean.Result.Data.Data_2>> = result

    val listResult get() = result

    /** The VIP prompt's content, asked for before a non-VIP sets a sound. */
    val vipGuideResult = MutableLiveData<VipGuideDialogBean>()

    /** Loads the first page (isRefresh) or the page after the last one loaded. */
    fun requestList(isRefresh: Boolean, type: String, pageSize: String) = pager.load(isRefresh, type, pageSize)

    fun loadSoundList(isRefresh: Boolean, type: String, pageSize: String) = requestList(isRefresh, type, pageSize)

    /**
     * A null answer leaves vipGuideResult unchanged, so its observers hear nothing.
     */
    fun requestSetSound() = QdRequest().fetchVipGuide(ApiCallback { bean: VipGuideDialogBean? -> bean?.let { vipGuideResult.value = it } })

    /** Tells the backend that one of today's free uses is spent. */
    fun reduceFreeCount() = QdRequest().useFreeChance(ApiCallback { _: Any? -> })
}
