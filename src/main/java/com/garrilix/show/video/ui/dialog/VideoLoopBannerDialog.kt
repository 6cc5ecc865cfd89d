/*
 * Shows a full-screen pop-up that steps through video categories and shows up to twelve videos at
 * a time in a scaling banner. onCreate may show a swipe-guide animation, then calls
 * getVideoTypeList. That method's callback either passes the results to setupBanner or drops a
 * category that came back empty and tries again. Tapping a banner item opens the player on the
 * matching entry of videoList.
 */
package com.garrilix.show.video.ui.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.airbnb.lottie.LottieAnimationView
import com.garrilix.common.model.callshow.VideoTypeListBean
import com.garrilix.show.R
import com.garrilix.show.video.ui.activity.VideoPlayActivity
import com.lxj.xpopup.impl.FullScreenPopupView
import com.stx.xhb.androidx.XBanner
import com.stx.xhb.androidx.transformers.Transformer
import unnamed.ApiCallback
import unnamed.BannerVideoItem
import unnamed.ImageLoader
import unnamed.QdRequest
import unnamed.ResourceHelper
import unnamed.SpUtil
import unnamed.ToastUtil

@SuppressLint("ViewConstructor")
class VideoLoopBannerDialog(context: Context, private val typeList: MutableList<String>) :
    FullScreenPopupView(context) {


    private lateinit var banner: XBanner
    /**
     * Starts at -1 so the first increment in getVideoTypeList selects index 0.
     */
    private var typeIndex: Int = -1
    /**
     * Raised by one each time typeIndex wraps past the last category, so a full pass over typeList
     * moves every category to its next page.
     */
    private var page: Int = 0
    /**
     * Holds the raw results of the last successful fetch, in the same order as the banner items,
     * so a tapped position indexes straight into it.
     */
    private var videoList: MutableList<VideoTypeListBean.Result.Data.Data_2> = mutableListOf()

    override fun getImplLayoutId(): Int = R.layout.dialog_video_loop_banner

    override fun onCreate() {
        super.onCreate()
        val lottieSwiperVideo: LottieAnimationView = findViewById(R.id.lottieSwiperVideo)
        val clBanner: ConstraintLayout = findViewById(R.id.clBanner)
        banner = findViewById(R.id.xBanner)

        // The flag defaults to true and is written false at once, so the guide appears on the
        // first open only and later opens go straight to the banner.
        if (SpUtil.getBoolean("IS_SHOW_SWIPER_VIDEO_GUIDE", true)) {
            lottieSwiperVideo.visibility = View.VISIBLE
            clBanner.visibility = View.GONE
            SpUtil.put("IS_SHOW_SWIPER_VIDEO_GUIDE", false)
        } else {
            lottieSwiperVideo.visibility = View.GONE
            clBanner.visibility = View.VISIBLE
        }

        // Tapping the guide only reveals the banner, because the fetch already started from
        // onCreate.
        lottieSwiperVideo.setOnClickListener {
            lottieSwiperVideo.visibility = View.GONE
            clBanner.visibility = View.VISIBLE
        }

        findViewById<View>(R.id.ivClose).setOnClickListener { dismiss() }
        // The swipe button asks for the next category, not the next page of the same one.
        findViewById<TextView>(R.id.ivSwiper).setOnClickListener { getVideoTypeList() }

        getVideoTypeList()
    }

    private fun getVideoTypeList() {
        // This is also reached once the empty-result branch has dropped every category, which ends
        // its retry chain.
        if (typeList.size == 0) {
            ToastUtil.show(ResourceHelper.getString(R.string.no_mo_data))
            return
        }

        // With three types the calls run (0, page 0), (1, 0), (2, 0) and then wrap to (0, page 1).
        typeIndex++
        if (typeIndex >= typeList.size) {
            typeIndex = 0
            page++
        }
        // The page size is fixed at 12. A null result changes nothing and makes no retry.
        QdRequest().fetchCategoryDetail(typeList[typeIndex], page.toString(), "12", ApiCallback { it: VideoTypeListBean.Result? ->
            if (it != null) {
                if (it.data.data != null) {
                    val videos = it.data.data
                    // The list is replaced, not appended, so it always matches the banner now
                    // shown.
                    videoList = videos
                    var list = mutableListOf<BannerVideoItem>()
                    for (i in videos.indices) {
                        var bannerVideoItem = BannerVideoItem()
                        bannerVideoItem.pvurl = videos[i].pvurl
                        bannerVideoItem.url = videos[i].url
                        bannerVideoItem.nm = videos[i].nm
                        list.add(bannerVideoItem)
                    }
                    setupBanner(list)
                } else {
                    // The category is dropped for the rest of this dialog, and from the caller's
                    // list too, because the same MutableList was passed in.
                    typeList.removeAt(typeIndex)
                    // The next type has slid into this index, so the retry's increment lands on it.
                    typeIndex--
                    getVideoTypeList()
                }
            }
        })
    }

    private fun setupBanner(list: MutableList<BannerVideoItem>) {
        // Auto-play runs only when there is more than one item, so a single item stays still.
        banner.setAutoPlayAble(list.size > 1)
        banner.setIsClipChildrenMode(true)
        banner.setBannerData(R.layout.banner_video_loop, list)
        banner.setPageTransformer(Transformer.Scale)

        // Each page takes its image from the item's url, not its pvurl.
        banner.loadImage { banner, model, view, position ->
            ImageLoader.load(context, list[position].url, view.findViewById<ImageView>(R.id.ivPic), 24)
        }

        // The player gets the whole videoList and the tapped position, and then the dialog closes.
        banner.setOnItemClickListener { banner, data, view, position ->
            VideoPlayActivity.start(context, position, videoList, 1)
            dismiss()
        }
    }
}
