/*
 * Pages through one video category with a ListPager and sends collect and cancel actions to the
 * backend, publishing each answer on its own LiveData. Both actions meet in send, which takes the
 * action name and the LiveData to fill; an error only shows a toast. Many public functions are
 * other names that return the same LiveData or make the same request. The VIP prompt fetch and the
 * free-use report work as in SoundTypeListViewModel.
 */
package com.garrilix.show.video.viewmodel

import androidx.lifecycle.MutableLiveData
import com.garrilix.common.model.callshow.CollectBean
import com.garrilix.common.model.callshow.VideoTypeListBean
import com.garrilix.common.model.callshow.VipGuideDialogBean
import com.google.gson.Gson
import me.hgj.jetpackmvvm.base.viewmodel.BaseViewModel
import unnamed.ApiCallback
import unnamed.ListResult
import unnamed.QdRequest
import unnamed.ToastUtil

/**
 * The player: the videos it pages through, and collecting (d_type "1") or liking ("2") them.
 */
class VideoPlayViewModel : BaseViewModel() {

    private val videoList = MutableLiveData<ListResult<VideoTypeListBean.Result.Data.Data_2>>()
    /**
     * Converts the raw answer to VideoTypeListBean.Result and takes its inner list; a missing
     * level gives null, which ListPager turns into an empty list.
     */
    private val pager = ListPager(videoList) {
        ApiCallback.convert<VideoTypeListBean.Result>(it, VideoTypeListBean.Result::class.java)?.data?.data
    }
    private val collected = MutableLiveData<CollectBean>()
    private val cancelled = MutableLiveData<CollectBean>()
    /**
     * Nothing in this class writes title or playing.
     */
    private val title = MutableLiveData<Boolean>()
    private val playing = MutableLiveData<Boolean>()
    private val vipGuide = MutableLiveData<VipGuideDialogBean>()

    fun getVideoListLiveData(): MutableLiveData<ListResult<VideoTypeListBean.Result.Data.Data_2>> = videoList

    fun getCollectLiveData(): MutableLiveData<CollectBean> = collected

    fun getCancelCollectLiveData(): MutableLiveData<CollectBean> = cancelled

    /** Whether the title bar (back and title) shows. */
    fun getTitleLiveData(): MutableLiveData<Boolean> = title

    fun getPlayingLiveData(): MutableLiveData<Boolean> = playing

    fun loadVideos(isRefresh: Boolean, videoType: String, size: String) = pager.load(isRefresh, videoType, size)

    fun videoListData() = getVideoListLiveData()

    fun requestVideoList(isRefresh: Boolean, videoType: String, size: String) = loadVideos(isRefresh, videoType, size)

    fun favoriteSuccess() = getCollectLiveData()

    fun cancelFavoriteSuccess() = getCancelCollectLiveData()

    fun favorite(beanJson: String, dType: String) = collectVideo(beanJson, dType)

    fun cancelFavorite(id: String, dType: String) = cancelCollect(id, dType)

    fun playingState() = getPlayingLiveData()

    /** The VIP prompt's content, fetched by fetchVipGuide. */
    fun vipGuideData(): MutableLiveData<VipGuideDialogBean> = vipGuide

    /**
     * A null answer leaves vipGuide unchanged.
     */
    fun fetchVipGuide() = QdRequest().fetchVipGuide(ApiCallback { bean: VipGuideDialogBean? -> bean?.let { vipGuide.value = it } })

    /** Tells the backend that one of today's free uses is spent. */
    fun consumeFree() = QdRequest().useFreeChance(ApiCallback { _: Any? -> })

    /** Collects or likes the video given as JSON. */
    fun collectVideo(beanJson: String, dType: String) {
        // Only the id is read from the JSON. Malformed JSON makes Gson throw JsonSyntaxException
        // here, before any request is sent.
        val id = Gson().fromJson(beanJson, VideoTypeListBean.Result.Data.Data_2::class.java).id
        // The same action name goes out for both d_type values, so dType alone tells a collect
        // from a like.
        send(id, "collect", dType, collected)
    }

    /**
     * Takes the id directly, unlike collectVideo, which reads it out of JSON.
     */
    fun cancelCollect(id: String, dType: String) = send(id, "cancel_collect", dType, cancelled)

    private fun send(id: String, action: String, dType: String, result: MutableLiveData<CollectBean>) {
        QdRequest().uploadAction(id, action, dType, object : QdRequest.QdCallback<Any> {
            override fun onSuccess(data: Any?, status: Int, message: String?) {
                // The converted answer goes to collected or cancelled, whichever the caller passed
                // in.
                result.value = ApiCallback.convert(data, CollectBean::class.java)
            }

            override fun onError(isBiz: Boolean, status: Int, message: String?) {
                // Only the message is shown and neither LiveData changes, so observers hear
                // nothing on failure.
                ToastUtil.show(message)
            }
        })
    }
}
