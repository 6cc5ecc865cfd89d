/*
 * Shows one native feed ad from a mediation SDK inside a host FrameLayout and reports its show and
 * click events. The single instance starts loading when it is created, waiting for the SDK config
 * first if needed. Each batch of ads goes to loadedAds, and its first ad becomes loadedAd.
 * showFeedAd marks that it is waiting for an ad and calls showAd. showAd builds an express or
 * self-rendered view that matches the ad's image mode, swaps it into the container, and schedules
 * reloads on failure. Each show callback reports once per display, then starts loading the next ad
 * in the background, so the next showFeedAd call can display it at once.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.Glide;
import com.bytedance.msdk.adapter.util.UIUtils;
import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.GMAdEcpmInfo;
import com.bytedance.msdk.api.v2.GMDislikeCallback;
import com.bytedance.msdk.api.v2.GMMediationAdSdk;
import com.bytedance.msdk.api.v2.GMSettingConfigCallback;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeAd;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeAdAppInfo;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeAdListener;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeAdLoadCallback;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeExpressAdListener;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMUnifiedNativeAd;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMViewBinder;
import com.bytedance.msdk.api.v2.slot.GMAdOptionUtil;
import com.bytedance.msdk.api.v2.slot.GMAdSlotNative;
import com.bytedance.msdk.api.v2.slot.paltform.GMAdSlotGDTOption;
import com.garrilix.ad.msdk.R;
import com.garrilix.common.app.AppContext;
import com.garrilix.common.webview.WebViewActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * One instance is shared by every caller. The activity, container, loaded ad and report flags all
 * live in fields, so every screen that calls showFeedAd shares the same state.
 */
public class FeedAdPresenter {

    /**
     * Declared volatile so the double-checked locking in getInstance sees a fully built instance.
     */
    private static volatile FeedAdPresenter instance;
    private String tag = "FeedAdNativeSinglePresenter";
    /**
     * Request id of the last show reported for platform id 1, used to skip a second show report
     * for the same request.
     */
    private String lastRequestId = "";
    /**
     * Host activity; it is replaced on every showFeedAd call and used to inflate views, load
     * images and launch pages.
     */
    private Activity activity;
    private FrameLayout adContainer;
    /**
     * Set when a view has been added to the container, and cleared by each loadAd call. While it
     * is true, showAd treats the stored ad as used and reloads instead.
     */
    private boolean adDisplayed;
    /**
     * True while a caller waits for an ad; the load callback then shows the ad at once. When it is
     * false, a loaded ad is only stored for the next showFeedAd.
     */
    private boolean waitingForLoad;
    /**
     * Latest ad delivered by the load callback; showAd destroys it and sets it to null when the
     * host is unusable.
     */
    private GMNativeAd loadedAd;
    /**
     * Ad that showAd is currently rendering, copied from loadedAd at the start of each showAd
     * call.
     */
    private GMNativeAd currentAd;
    /**
     * Limits show reporting to once per display; showAd clears it before each render.
     */
    private boolean showReported;
    /**
     * Limits click reporting to once per display; it is cleared by showFeedAd and by every show
     * callback.
     */
    private boolean clickReported;
    /**
     * Counts reloads started by showAd's failure branch since the last showFeedAd; once it passes
     * 3, showAd stops retrying.
     */
    private int retryCount;

    // 是否是紧凑型样式界面
    private boolean compactMode;
    /**
     * moduleType goes into every report. multipleTag only decides, in compact mode, which
     * button-type label is reported.
     */
    private String moduleType;
    private String multipleTag;

    // 统计上报工具类
    private AdReporter statReporter;

    /**
     * Loader for the most recent request; each loadAd call replaces it, and the failure callback
     * reads its load info.
     */
    private GMUnifiedNativeAd nativeAdLoader;
    /**
     * Every ad batch from every load is appended here. Nothing in this class removes entries.
     */
    private List<GMNativeAd> loadedAds;
    /**
     * Activity that was current when the last load started; showAd checks that it is still alive
     * before rendering the ad.
     */
    private Activity loadActivity;

    /**
     * Kept in a field so the same callback object is registered each time the config is still
     * missing.
     */
    private GMSettingConfigCallback configCallback = this::onConfigLoaded;

    /**
     * Private, so instances come only from getInstance. Loading starts right away for the first
     * activity.
     */
    private FeedAdPresenter(Activity activity) {
        this.activity = activity;
        waitingForLoad = false;
        checkConfigAndLoad();
    }

    /**
     * Builds the instance on the first call only. The activity passed later is ignored here;
     * showFeedAd sets the current activity instead.
     */
    public static FeedAdPresenter getInstance(Activity activity) {
        if (instance == null) {
            synchronized (RewardVideoPresenter.class) {
                if (instance == null) {
                    instance = new FeedAdPresenter(activity);
                }
            }
        }
        return instance;
    }

    /**
     * Entry point for a screen. It resets the per-display report flags and the retry budget,
     * records the container, and tries to show what is already loaded.
     */
    public void showFeedAd(Activity activity, FrameLayout container) {
        this.activity = activity;
        LogUtil.info(tag, "showFeedAd isLoadAd");
        clickReported = false;
        showReported = false;
        retryCount = 0;
        // When blocked, it returns before waitingForLoad and the container are set, so no view is
        // added and no reload is triggered from here.
        if (AppContext.instance.isBlocked()) {   //屏蔽
            return;
        }
        // Set before showAd so that, if no ad is ready and a reload starts, the load callback will
        // show the result.
        waitingForLoad = true;
        this.adContainer = container;
        showAd();
    }

    /**
     * Style and report settings for later calls. compactMode picks the 160dp or 200dp media height
     * and the report variant in reportAdEvent.
     */
    public void setConfig(boolean compactMode, String moduleType, String multipleTag) {
        this.compactMode = compactMode;
        this.moduleType = moduleType;
        this.multipleTag = multipleTag;
    }

    /**
     * Android's addView throws if the child still has a parent, so views are detached here before
     * being re-added; null or a non-ViewGroup parent is ignored.
     */
    public void removeFromParent(View view) {
        if (view == null) {
            return;
        }
        ViewParent parent = view.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(view);
        }
    }

    /**
     * 检查当前config配置是否存在，存在则直接加载广告，否则等待config配置加载完成进行广告加载
     */
    private void checkConfigAndLoad() {
        //检查当前的config配置是否加载成功
        if (GMMediationAdSdk.configLoadSuccess()) {
            LogUtil.info(tag, "load ad 当前config配置存在，直接加载");
            loadAd();
        } else {
            LogUtil.info(tag, "load ad 当前config配置不存在，正在请求config配置....");
            //注册config监听；当config配置加载完成后进行广告加载
            GMMediationAdSdk.registerConfigCallback(configCallback);
        }
    }


    /**
     * Template ads render inside the SDK. Their view is added to the holder's frame only in
     * onRenderSuccess, after render() is called below. If inflating throws, the exception is
     * caught and null is returned, and showAd adds nothing.
     */
    private View createExpressView(ViewGroup parentView, @NonNull GMNativeAd mTTAd) {
        View adView = null;
        try {
            adView = LayoutInflater.from(activity).inflate(R.layout.listitem_ad_native_express, parentView, false);
            final ExpressViewHolder viewHolder = new ExpressViewHolder();
            viewHolder.expressContainer = adView.findViewById(R.id.iv_listitem_express);
            adView.setTag(viewHolder);
            // The dislike callback is set before rendering, so choosing a dislike reason can clear
            // the container.
            setupDislike(mTTAd);

            //设置监听
            mTTAd.setNativeAdListener(new GMNativeExpressAdListener() {
                @Override
                public void onAdShow() {
                    reportShow(mTTAd);
                }

                @Override
                public void onAdClick() {
                    reportClick(mTTAd);
                }

                @Override
                public void onRenderSuccess(float width, float height) {
                    //设置广告渲染成功回调
                    LogUtil.debug(tag, "onRenderSuccess");
                    // The SDK gives the rendered size in pixels; the view is sized here, not in
                    // showAd.
                    if (viewHolder.expressContainer != null) {
                        //获取到广告view ，对其进行添加前，需要将广告view从原父布局中移除
                        View expressView = mTTAd.getExpressView();
                        int adWidth;
                        int adHeight;
                        // -1 and -2 are the values of MATCH_PARENT and WRAP_CONTENT, so those are
                        // passed through unchanged.
                        if (width == -1 && height == -2) {
                            adWidth = -1;
                            adHeight = -2;
                        } else {
                            adWidth = UIUtils.getScreenWidth(activity);
                            // Otherwise the view fills the screen width and keeps the reported
                            // aspect ratio: width 640, height 360 and a 1080px screen give
                            // 1080*360/640 = 607.5, truncated to 607.
                            adHeight = (int) (adWidth * height / width);
                        }
                        if (expressView != null) {
                            // The express view may already sit in an earlier container, so it is
                            // detached before being added here.
                            removeFromParent(expressView);
                            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(adWidth, adHeight);
                            viewHolder.expressContainer.removeAllViews();
                            viewHolder.expressContainer.addView(expressView, params);
                        }
                    }
                }

                @Override
                public void onRenderFail(View view, String msg, int code) {
                    //设置广告渲染失败的回调
                    LogUtil.debug(tag, "onRenderFail" + "   code=" + code + ",msg=" + msg);
                    // A render failure reloads without touching retryCount, so this path is not
                    // limited by showAd's retry budget.
                    retryLoad();
                }
            });
            // Starts rendering; the result comes back through onRenderSuccess or onRenderFail
            // above.
            mTTAd.render();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return adView;
    }


    /**
     * Small-image style. Fields are bound through registerAdView, and the image URL is loaded with
     * Glide after that.
     */
    private View createSmallPicView(ViewGroup parentView, @NonNull GMNativeAd mTTAd) {
        View adView = LayoutInflater.from(activity).inflate(R.layout.listitem_ad_small_pic, parentView, false);
        SmallPicViewHolder viewHolder = new SmallPicViewHolder();
        viewHolder.titleView = adView.findViewById(R.id.tv_listitem_ad_title);
        viewHolder.sourceView = adView.findViewById(R.id.tv_listitem_ad_source);

        viewHolder.descView = adView.findViewById(R.id.tv_listitem_ad_desc);
        viewHolder.mainImageView = adView.findViewById(R.id.iv_listitem_image);
        viewHolder.iconView = adView.findViewById(R.id.iv_listitem_icon);
        viewHolder.dislikeView = adView.findViewById(R.id.iv_listitem_dislike);
        viewHolder.actionButton = adView.findViewById(R.id.btn_listitem_creative);

        viewHolder.appInfoLayout = adView.findViewById(R.id.app_info);
        viewHolder.privacyView = adView.findViewById(R.id.privacy_agreement);
        viewHolder.versionView = adView.findViewById(R.id.version_name);
        viewHolder.authorNameView = adView.findViewById(R.id.author_name);
        viewHolder.permissionsUrlView = adView.findViewById(R.id.permissions_url);
        // Maps the layout's view ids to the ad's fields for the SDK's registerView call.
        GMViewBinder adViewBinder = new GMViewBinder.Builder(R.layout.listitem_ad_small_pic)
                .titleId(R.id.tv_listitem_ad_title)
                .sourceId(R.id.tv_listitem_ad_source)
                .descriptionTextId(R.id.tv_listitem_ad_desc)
                .mainImageId(R.id.iv_listitem_image)
                .logoLayoutId(R.id.tt_ad_logo)
                .callToActionId(R.id.btn_listitem_creative)
                .iconImageId(R.id.iv_listitem_icon)
                .build();
        //数据和视图绑定
        registerAdView(adView, viewHolder, mTTAd, adViewBinder);

        // Only a null URL is skipped; an empty string is still passed to Glide.
        if (mTTAd.getImageUrl() != null) {
            Glide.with(activity).load(mTTAd.getImageUrl()).into(viewHolder.mainImageView);
        }

        return adView;
    }


    /**
     * Large-image style, also used for image mode 16. It shows the single main image or, when
     * there is none, the first three group images.
     */
    private View createLargePicView(ViewGroup parentView, @NonNull GMNativeAd mTTAd) {
        View adView = LayoutInflater.from(activity).inflate(R.layout.listitem_ad_large_pic, parentView, false);
        final LargePicViewHolder viewHolder = new LargePicViewHolder();
        viewHolder.shakeLayout = adView.findViewById(R.id.ad_shake_layout);
        // The shake area is shown only when the network platform name equals the literal checked
        // here, and hidden for every other network.
        viewHolder.shakeLayout.setVisibility("pangle".equals(mTTAd.getAdNetworkPlatformName()) ? View.VISIBLE : View.GONE);

        viewHolder.titleView = adView.findViewById(R.id.tv_listitem_ad_title);
        viewHolder.descView = adView.findViewById(R.id.tv_listitem_ad_desc);
        viewHolder.sourceView = adView.findViewById(R.id.tv_listitem_ad_source);

        viewHolder.mainImageView = adView.findViewById(R.id.iv_listitem_image);
        viewHolder.iconView = adView.findViewById(R.id.iv_listitem_icon);
        viewHolder.dislikeView = adView.findViewById(R.id.iv_listitem_dislike);
        viewHolder.actionButton = adView.findViewById(R.id.btn_listitem_creative);

        viewHolder.appInfoLayout = adView.findViewById(R.id.app_info);
        viewHolder.privacyView = adView.findViewById(R.id.privacy_agreement);
        viewHolder.versionView = adView.findViewById(R.id.version_name);
        viewHolder.authorNameView = adView.findViewById(R.id.author_name);
        viewHolder.permissionsUrlView = adView.findViewById(R.id.permissions_url);

        viewHolder.imageGroupLayout = adView.findViewById(R.id.layout_image_group);
        viewHolder.groupImage1 = adView.findViewById(R.id.iv_listitem_image1);
        viewHolder.groupImage2 = adView.findViewById(R.id.iv_listitem_image2);
        viewHolder.groupImage3 = adView.findViewById(R.id.iv_listitem_image3);

        //调整广告样式，统一高度
        RelativeLayout.LayoutParams imageLayoutParams = (RelativeLayout.LayoutParams) viewHolder.mainImageView.getLayoutParams();
        // Sets a fixed media height so different ads line up: 160dp in compact mode, 200dp
        // otherwise.
        imageLayoutParams.height = ScreenUtil.dp2px(activity, compactMode ? 160 : 200);
        viewHolder.mainImageView.setLayoutParams(imageLayoutParams);

        //绑定广告视图和数据
        GMViewBinder adViewBinder = new GMViewBinder.Builder(R.layout.listitem_ad_large_pic)
                .titleId(R.id.tv_listitem_ad_title)
                .descriptionTextId(R.id.tv_listitem_ad_desc)
                .sourceId(R.id.tv_listitem_ad_source)
                .mainImageId(R.id.iv_listitem_image)
                .callToActionId(R.id.btn_listitem_creative)
                .logoLayoutId(R.id.tt_ad_logo)
                .iconImageId(R.id.iv_listitem_icon)
                .build();

        registerAdView(adView, viewHolder, mTTAd, adViewBinder);

        //获取广告中提供的图片资源地址，手动加载图片资源
        if (mTTAd.getImageUrl() != null && !TextUtils.isEmpty(mTTAd.getImageUrl())) {
            //手动隐藏组图
            viewHolder.imageGroupLayout.setVisibility(View.GONE);
            // A non-empty main URL wins, and the group row stays hidden.
            Glide.with(activity).load(mTTAd.getImageUrl()).into(viewHolder.mainImageView);
        } else if (mTTAd.getImageList() != null && mTTAd.getImageList().size() >= 3) {
            //没有大图时展示组图的前三张图片
            viewHolder.imageGroupLayout.setVisibility(View.VISIBLE);
            // Reached only with no main URL and at least three list entries; further entries are
            // ignored, and null entries leave their slot empty. With fewer than three entries no
            // image is loaded at all.
            String imageUrl1 = mTTAd.getImageList().get(0);
            String imageUrl2 = mTTAd.getImageList().get(1);
            String imageUrl3 = mTTAd.getImageList().get(2);
            if (imageUrl1 != null) {
                Glide.with(activity).load(imageUrl1).into(viewHolder.groupImage1);
            }
            if (imageUrl2 != null) {
                Glide.with(activity).load(imageUrl2).into(viewHolder.groupImage2);
            }
            if (imageUrl3 != null) {
                Glide.with(activity).load(imageUrl3).into(viewHolder.groupImage3);
            }
        }
        return adView;
    }

    /**
     * Group-image style: three images side by side, filled from the ad's image list.
     */
    private View createGroupPicView(ViewGroup parentView, @NonNull GMNativeAd mTTAd) {
        View adView = LayoutInflater.from(activity).inflate(R.layout.listitem_ad_group_pic, parentView, false);
        GroupPicViewHolder viewHolder = new GroupPicViewHolder();

        viewHolder.shakeLayout = adView.findViewById(R.id.ad_shake_layout);
        viewHolder.shakeLayout.setVisibility("pangle".equals(mTTAd.getAdNetworkPlatformName()) ? View.VISIBLE : View.GONE);

        viewHolder.titleView = adView.findViewById(R.id.tv_listitem_ad_title);
        viewHolder.sourceView = adView.findViewById(R.id.tv_listitem_ad_source);

        viewHolder.descView = adView.findViewById(R.id.tv_listitem_ad_desc);

        viewHolder.groupImage1 = adView.findViewById(R.id.iv_listitem_image1);
        viewHolder.groupImage2 = adView.findViewById(R.id.iv_listitem_image2);
        viewHolder.groupImage3 = adView.findViewById(R.id.iv_listitem_image3);

        viewHolder.iconView = adView.findViewById(R.id.iv_listitem_icon);
        viewHolder.dislikeView = adView.findViewById(R.id.iv_listitem_dislike);
        viewHolder.actionButton = adView.findViewById(R.id.btn_listitem_creative);
        RelativeLayout logoLayout = adView.findViewById(R.id.tt_ad_logo);

        viewHolder.appInfoLayout = adView.findViewById(R.id.app_info);
        viewHolder.privacyView = adView.findViewById(R.id.privacy_agreement);
        viewHolder.versionView = adView.findViewById(R.id.version_name);
        viewHolder.authorNameView = adView.findViewById(R.id.author_name);
        viewHolder.permissionsUrlView = adView.findViewById(R.id.permissions_url);

        // The first group image id also serves as the main image id in this binder.
        GMViewBinder adViewBinder = new GMViewBinder.Builder(R.layout.listitem_ad_group_pic)
                .titleId(R.id.tv_listitem_ad_title)
                .descriptionTextId(R.id.tv_listitem_ad_desc)
                .sourceId(R.id.tv_listitem_ad_source)
                .mainImageId(R.id.iv_listitem_image1)
                .logoLayoutId(R.id.tt_ad_logo)
                .callToActionId(R.id.btn_listitem_creative)
                .iconImageId(R.id.iv_listitem_icon)
                .groupImage1Id(R.id.iv_listitem_image1)
                .groupImage2Id(R.id.iv_listitem_image2)
                .groupImage3Id(R.id.iv_listitem_image3)
                .build();

        //数据和视图绑定
        registerAdView(adView, viewHolder, mTTAd, adViewBinder);

        //获取广告中提供的图片资源地址，手动加载组图的前三张图片
        if (mTTAd.getImageList() != null && mTTAd.getImageList().size() >= 3) {
            // Loads only when there are at least three URLs; otherwise the three slots stay empty.
            String imageUrl1 = mTTAd.getImageList().get(0);
            String imageUrl2 = mTTAd.getImageList().get(1);
            String imageUrl3 = mTTAd.getImageList().get(2);
            if (imageUrl1 != null) {
                Glide.with(activity).load(imageUrl1).into(viewHolder.groupImage1);
            }
            if (imageUrl2 != null) {
                Glide.with(activity).load(imageUrl2).into(viewHolder.groupImage2);
            }
            if (imageUrl3 != null) {
                Glide.with(activity).load(imageUrl3).into(viewHolder.groupImage3);
            }
        }

        return adView;
    }

    /**
     * Video style, also used for image mode 15. The SDK puts the media into videoContainer through
     * mediaViewIdId. Exceptions are caught, and null is returned if inflating fails.
     */
    private View createLargeVideoView(ViewGroup parentView, @NonNull GMNativeAd mTTAd) {
        View adView = null;
        try {
            adView = LayoutInflater.from(activity).inflate(R.layout.listitem_ad_large_video, parentView, false);
            final LargeVideoViewHolder viewHolder = new LargeVideoViewHolder();

            viewHolder.shakeLayout = adView.findViewById(R.id.ad_shake_layout);
            // The same network-name check as the image styles, written with the branches swapped.
            viewHolder.shakeLayout.setVisibility(!"pangle".equals(mTTAd.getAdNetworkPlatformName()) ? View.GONE : View.VISIBLE);

            viewHolder.titleView = adView.findViewById(R.id.tv_listitem_ad_title);
            viewHolder.descView = adView.findViewById(R.id.tv_listitem_ad_desc);
            viewHolder.sourceView = adView.findViewById(R.id.tv_listitem_ad_source);

            viewHolder.videoContainer = adView.findViewById(R.id.iv_listitem_video);
            viewHolder.iconView = adView.findViewById(R.id.iv_listitem_icon);
            viewHolder.dislikeView = adView.findViewById(R.id.iv_listitem_dislike);
            viewHolder.actionButton = adView.findViewById(R.id.btn_listitem_creative);
            RelativeLayout logoLayout = adView.findViewById(R.id.tt_ad_logo);

            viewHolder.appInfoLayout = adView.findViewById(R.id.app_info);
            viewHolder.privacyView = adView.findViewById(R.id.privacy_agreement);
            viewHolder.versionView = adView.findViewById(R.id.version_name);
            viewHolder.authorNameView = adView.findViewById(R.id.author_name);
            viewHolder.permissionsUrlView = adView.findViewById(R.id.permissions_url);


            // Same 160dp or 200dp height rule as the large-image style, applied to the video
            // frame.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) viewHolder.videoContainer.getLayoutParams();
            params.height = ScreenUtil.dp2px(activity, compactMode ? 160 : 200);
            viewHolder.videoContainer.setLayoutParams(params);

            GMViewBinder adViewBinder = new GMViewBinder.Builder(R.layout.listitem_ad_large_video)
                    .titleId(R.id.tv_listitem_ad_title)
                    .sourceId(R.id.tv_listitem_ad_source)
                    .descriptionTextId(R.id.tv_listitem_ad_desc)
                    .mediaViewIdId(R.id.iv_listitem_video)
                    .callToActionId(R.id.btn_listitem_creative)
                    .logoLayoutId(R.id.tt_ad_logo)
                    .iconImageId(R.id.iv_listitem_icon)
                    .build();

            registerAdView(adView, viewHolder, mTTAd, adViewBinder);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return adView;
    }

    /**
     * Marks a caller as waiting before loading, so the next loaded ad is shown at once instead of
     * only stored.
     */
    private void retryLoad() {
        waitingForLoad = true;
        checkConfigAndLoad();
    }

    /**
     * Only ads that report dislike support get a callback; otherwise nothing is set.
     */
    private void setupDislike(GMNativeAd ad) {
        if (ad.hasDislike()) {
            ad.setDislikeCallback(activity, new GMDislikeCallback() {
                @Override
                public void onSelected(int position, String value) {
                    // Any chosen reason removes every view in the current container.
                    FeedAdPresenter.this.clearAdContainer();
                }

                @Override
                public void onCancel() {
                    LogUtil.debug(tag, "dislike 点击了取消");
                }

                @Override
                public void onRefuse() {
                }

                @Override
                public void onShow() {
                }
            });
        }
    }

    /**
     * Works on the container from the latest showFeedAd call, which may not be the one that showed
     * this ad.
     */
    private void clearAdContainer() {
        //选择dislike之后，需要主动移除广告view
        if (adContainer != null) {
            adContainer.removeAllViews();
        }
    }

    /**
     * Creates the reporter the first time it is needed. Callers in this class pass an empty string
     * for multiple, a network name, the feed label, and "1" for a show or "2" for a click.
     */
    private void reportAdEvent(String ad者, String type系统, String type信息流, String eventType, String multiple, String ecpm, String requestId) {
        if (statReporter == null) {
            statReporter = new AdReporter();
        }
        if (compactMode) {
            // In compact mode the button type is one of two fixed labels, chosen by whether
            // multipleTag is empty.
            String btn_type = TextUtils.isEmpty(multipleTag) ? "无翻倍" : "有翻倍";
            LogUtil.info("---统计上报---", "aid=" + ad者 + ",big_type=" + type系统 + ",small_type=" + type信息流 + ",event_type=" + eventType + ",btn_type=" + btn_type + ",module_type=" + moduleType);
            statReporter.report(ad者, type系统, type信息流, eventType, btn_type, moduleType, multiple, ecpm, requestId);
        } else {
            // Outside compact mode the button type is sent as an empty string and nothing is
            // logged.
            statReporter.report(ad者, type系统, type信息流, eventType, "", moduleType, multiple, ecpm, requestId);
        }

    }

    // 当config配置加载完成时调用
    private void onConfigLoaded() {
        LogUtil.info(tag, "load ad 在config 回调中加载");
        // Runs when a config that was missing at checkConfigAndLoad time arrives.
        loadAd();
    }

    /**
     * Shows the app-info row only when the ad carries app info; otherwise it hides the row. A null
     * ad also hides it.
     */
    private void bindAppInfo(GMNativeAd ad, BaseAdViewHolder viewHolder) {
        if (viewHolder == null) {
            return;
        }
        if (ad != null && ad.getNativeAdAppInfo() != null) {
            viewHolder.appInfoLayout.setVisibility(View.VISIBLE);
            final GMNativeAdAppInfo appInfo = ad.getNativeAdAppInfo();
            viewHolder.authorNameView.setText(appInfo.getAuthorName());
            viewHolder.versionView.setText(appInfo.getVersionName());
            // The permission and privacy rows each open an in-app web page built from the app
            // info.
            viewHolder.permissionsUrlView.setOnClickListener(view -> openPermissionPage(appInfo, view));
            viewHolder.privacyView.setOnClickListener(view -> openPrivacyPage(appInfo, view));
        } else {
            viewHolder.appInfoLayout.setVisibility(View.GONE);
        }
    }


    /**
     * Opens the ad's privacy-agreement URL in WebViewActivity, passing it in the "Url" and "Title"
     * extras.
     */
    private void openPrivacyPage(GMNativeAdAppInfo appInfo, View view) {
        Intent intent = new Intent(activity, WebViewActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("Url", appInfo.getPrivacyAgreement());
        bundle.putString("Title", "隐私政策");
        intent.putExtras(bundle);
        if (activity != null) activity.startActivity(intent);
    }

    /**
     * Same as openPrivacyPage, but with the permissions URL and its own title.
     */
    private void openPermissionPage(GMNativeAdAppInfo appInfo, View view) {
        Intent intent = new Intent(activity, WebViewActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("Url", appInfo.getPermissionsUrl());
        bundle.putString("Title", "权限列表");
        intent.putExtras(bundle);
        if (activity != null) activity.startActivity(intent);
    }


    /**
     * Requests one ad for the current activity. Results arrive only through the callback below. A
     * failure is logged and starts no retry by itself.
     */
    private void loadAd() {
        // With no activity, no request is made and the flags stay as they are.
        if (activity == null) {
            return;
        }
        // 创建native 广告加载类
        loadActivity = activity;
        // A new loader is created for every request, and the old reference is dropped.
        nativeAdLoader = new GMUnifiedNativeAd(activity, AdConfig.getNativeAdId());

        //设置广点通广告的Logo位置
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                ScreenUtil.dp2px(AppContext.instance, 40f),
                ScreenUtil.dp2px(AppContext.instance, 13f),
                Gravity.END | Gravity.TOP);
        // Places that network's logo 35dp from the right and 10dp from the top, sized 40dp by
        // 13dp.
        layoutParams.rightMargin = ScreenUtil.dp2px(activity, 35f);
        layoutParams.topMargin = ScreenUtil.dp2px(activity, 10f);
        GMAdSlotGDTOption.Builder gdtOptionBuilder = GMAdOptionUtil.getGMAdSlotGDTOption().setNativeAdLogoParams(layoutParams);

        // Stored setting: the stored value 1 selects download type 1, and any other value,
        // including a missing key, selects 0.
        int he_gui = SpUtil.INSTANCE.getInt("KEY_AD_HE_GUI", 0);
        // 合规配置决定下载类型
        int downLoadMode = he_gui == 1 ? 1 : 0;

        // Image size is the screen width with height 0, and exactly one ad is requested.
        int adViewWidth = ScreenUtil.getScreenWidth(activity);
        ScreenUtil.initScreen(activity);
        GMAdSlotNative adSlot = new GMAdSlotNative.Builder()
                .setGMAdSlotBaiduOption(GMAdOptionUtil.getGMAdSlotBaiduOption().build())
                .setGMAdSlotGDTOption(gdtOptionBuilder.build())
                .setAdmobNativeAdOptions(GMAdOptionUtil.getAdmobNativeAdOptions())
                .setAdStyleType(2)
                .setImageAdSize(adViewWidth, 0)
                .setAdCount(1)
                .setVolume(1f)
                .setMuted(false)
                .setDownloadType(downLoadMode)
                .build();

        // Cleared before the request, so the next showAd will render whatever this load delivers.
        adDisplayed = false;
        LogUtil.debug(tag, "adViewWidth==" + adViewWidth);
        // 发起广告请求
        nativeAdLoader.loadAd(adSlot, new GMNativeAdLoadCallback() {


            @Override
            public void onAdLoaded(List<GMNativeAd> ad) {
                // An empty or null result returns before loadedAd is changed, so the previous ad,
                // if any, stays.
                if (ad == null || ad.isEmpty()) {
                    LogUtil.info(tag, "on FeedAdLoaded: ad is null!");
                    return;
                }
                LogUtil.info(tag, "on FeedAdLoaded: 缓存成功!");
                for (GMNativeAd nativeAd : ad) {
                    if (nativeAd != null) {
                        //获取广告平台id
                        int adNetworkPlatformId = nativeAd.getAdNetworkPlatformId();
                        //获取广告位id
                        String adNetworkRitId = nativeAd.getAdNetworkRitId();
                        //预估ecpm
                        String preEcpm = nativeAd.getPreEcpm();
                        LogUtil.info(tag, "adNetworkPlatformId: " + adNetworkPlatformId + "   " + "adNetworkRitId：" + adNetworkRitId + "   " + "preEcpm: " + preEcpm);
                    }
                }
                if (loadedAds == null) {
                    loadedAds = new ArrayList<>();
                }
                // Every batch is appended to the list, while only its first ad is used for
                // display.
                loadedAds.addAll(ad);
                loadedAd = ad.get(0);
                // Shows at once only if showFeedAd or retryLoad is waiting. Preloads started by
                // reportShow leave the flag false, so their ad is only stored.
                if (waitingForLoad) {
                    waitingForLoad = false;
                    showAd();
                }
            }

            @Override
            public void onAdLoadedFail(AdError adError) {
                if (adError != null) {
                    // 加载广告失败
                    LogUtil.info(tag, "load feed ad error : " + adError.code + ", " + adError.message);
                }
                // Only logs the load details; the caller's container stays as it is.
                if (nativeAdLoader != null) {
                    LogUtil.debug(tag, "feed adLoadInfos: " + nativeAdLoader.getAdLoadInfoList().toString());
                }
            }
        });
    }


    /**
     * Renders loadedAd into the container when it has not been shown. Otherwise it drops the ad
     * and reloads, up to the retry limit.
     */
    private void showAd() {
        //宿主页面或容器不可用时释放已加载的广告
        if (activity == null || activity.isFinishing() || activity.isDestroyed() || loadActivity == null || loadActivity.isDestroyed() || loadActivity.isFinishing() || adContainer == null) {
            // If either activity is gone or the container is null, the stored ad is destroyed. The
            // branch below then reloads, so a missing container also uses up retries.
            if (loadedAd != null) {
                // 释放广告
                loadedAd.destroy();
                loadedAd = null;
            }
        }
        // Cleared so the show callback of the ad about to render is reported.
        showReported = false;
        currentAd = loadedAd;
        // An ad that was already displayed, or a missing ad, takes the reload branch instead of
        // being shown again.
        if (currentAd != null && !adDisplayed) {
            LogUtil.debug(tag, "mCurrentTTAd.isExpressAd()==" + currentAd.isExpressAd());
            LogUtil.debug(tag, "mCurrentTTAd.getAdImageMode()==" + currentAd.getAdImageMode());
            // 装载广告视图
            View adView = null;

            // Template ads are checked first; the rest are matched by image mode, and an unknown
            // mode only logs, adding no view.
            if (currentAd.isExpressAd()) {
                // 模板广告
                adView = createExpressView(adContainer, currentAd);
            } else if (currentAd.getAdImageMode() == 2) {
                // 小图
                adView = createSmallPicView(adContainer, currentAd);
            } else if (currentAd.getAdImageMode() == 3) {
                // 大图
                adView = createLargePicView(adContainer, currentAd);
            } else if (currentAd.getAdImageMode() == 4) {
                // 组图
                adView = createGroupPicView(adContainer, currentAd);
            } else if (currentAd.getAdImageMode() == 5) {
                // 视频
                adView = createLargeVideoView(adContainer, currentAd);
            } else if (currentAd.getAdImageMode() == 16) {
                // 垂直图片广告
                adView = createLargePicView(adContainer, currentAd);
            } else if (currentAd.getAdImageMode() == 15) {
                // 垂直视频广告
                adView = createLargeVideoView(adContainer, currentAd);
            } else {
                //其它广告样式
                LogUtil.debug(tag, "图片展示样式错误");
            }

            // adDisplayed is set only when a view was built. A null from a creator leaves the flag
            // false and starts no reload.
            if (adView != null) {
                adDisplayed = true;
                // The new view is detached, centred and then replaces everything in the container.
                removeFromParent(adView);
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                params.gravity = Gravity.CENTER;
                adView.setLayoutParams(params);

                adContainer.removeAllViews();
                adContainer.addView(adView);
            }
        } else {
            //清除当前广告
            loadedAd = currentAd = null;
            //处理频繁加载错误
            if (retryCount > 3) {
                // Budget used up: no more reloads until showFeedAd resets retryCount.
                LogUtil.debug(tag, "---广告加载失败重试次数大于5次---");
                return;
            }
            // Starting from 0, failures raise the count 0→1→2→3→4; at 4 the check above stops, so
            // one showFeedAd allows at most four reloads from this branch.
            retryCount++;
            retryLoad();
        }
    }

    /**
     * Shared binding for the self-rendered styles: dislike button, app info, show and click
     * listeners, SDK view registration, text, icon and action button.
     */
    private void registerAdView(View adLayout, BaseAdViewHolder viewHolder, GMNativeAd currentAd, GMViewBinder adViewBinder) {
        final GMNativeAd gmAd = currentAd;
        // The dislike icon removes every child of the ad view's current parent, not only the ad
        // view.
        if (viewHolder.dislikeView != null && adLayout != null) {
            try {
                viewHolder.dislikeView.setOnClickListener(view -> {
                    ViewParent parent = adLayout.getParent();
                    if (parent != null && parent instanceof ViewGroup) {
                        ((ViewGroup) parent).removeAllViews();
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        //绑定组件信息
        bindAppInfo(currentAd, viewHolder);

        //设置监听
        gmAd.setNativeAdListener(new GMNativeAdListener() {
            // Replaces any earlier listener on this ad so show and click events go to the same
            // report methods as template ads.
            @Override
            public void onAdShow() {
                reportShow(gmAd);
            }

            @Override
            public void onAdClick() {
                reportClick(gmAd);
            }
        });
        // 需要注册的创意view
        List<View> creativeViews = new ArrayList<>();
        // Creative views are the whole ad layout plus the text and icon views, and the media views
        // each holder type adds below.
        creativeViews.add(adLayout);
        creativeViews.add(viewHolder.sourceView);
        creativeViews.add(viewHolder.titleView);
        creativeViews.add(viewHolder.descView);
        creativeViews.add(viewHolder.iconView);
        // The holder types extend the base holder separately, so at most one branch matches.
        if (viewHolder instanceof LargePicViewHolder) {
            LargePicViewHolder picViewHolder = (LargePicViewHolder) viewHolder;
            creativeViews.add(picViewHolder.mainImageView);
            creativeViews.add(picViewHolder.groupImage1);
            creativeViews.add(picViewHolder.groupImage2);
            creativeViews.add(picViewHolder.groupImage3);
        } else if (viewHolder instanceof SmallPicViewHolder) {
            creativeViews.add(((SmallPicViewHolder) viewHolder).mainImageView);
        } else if (viewHolder instanceof PicViewHolder) {
            creativeViews.add(((PicViewHolder) viewHolder).mainImageView);
        } else if (viewHolder instanceof LargeVideoViewHolder) {
            creativeViews.add(((LargeVideoViewHolder) viewHolder).videoContainer);
        } else if (viewHolder instanceof GroupPicViewHolder) {
            GroupPicViewHolder viewHolder1 = (GroupPicViewHolder) viewHolder;
            creativeViews.add(viewHolder1.groupImage1);
            creativeViews.add(viewHolder1.groupImage2);
            creativeViews.add(viewHolder1.groupImage3);
        }

        List<View> clickViews = new ArrayList<>();
        // Only the action button is registered as a click view.
        clickViews.add(viewHolder.actionButton);
        try {
            // A registration failure is caught, and the text and icon are still filled in below.
            gmAd.registerView(activity, (ViewGroup) adLayout, creativeViews, clickViews, adViewBinder);
        } catch (Exception e) {
            e.printStackTrace();
        }

        //数据和视图绑定
        viewHolder.titleView.setText(gmAd.getTitle());
        viewHolder.descView.setText(gmAd.getDescription());
        // A null or empty source is shown as an empty string.
        viewHolder.sourceView.setText(TextUtils.isEmpty(gmAd.getSource()) ? "" : gmAd.getSource());
        // With no description, the source view is forced visible.
        if (TextUtils.isEmpty(gmAd.getDescription())) {
            viewHolder.sourceView.setVisibility(View.VISIBLE);
        }
        String iconUrl = gmAd.getIconUrl();
        if (iconUrl != null) {
            Glide.with(activity).load(iconUrl).into(viewHolder.iconView);
        }

        // 大图和视频样式下，给描述文案手动设置左边距
        if (gmAd.getAdImageMode() == 3 || gmAd.getAdImageMode() == 5) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) viewHolder.descView.getLayoutParams();
            // Only image modes 3 and 5 get the margin. Here the description is indented 35dp when
            // an icon URL exists and 10dp when it does not; modes 15 and 16 keep the layout's
            // margin.
            layoutParams.leftMargin = ScreenUtil.dp2px(activity, iconUrl == null ? 10f : 35f);
            viewHolder.descView.setLayoutParams(layoutParams);

        }

        // 根据交互类型设置按钮样式，如"立即拨打"、“查看详情”、“立即下载”
        Button creativeButton = viewHolder.actionButton;
        // The interaction type sets the button label. Types 4 and 2/3 prefer the ad's action text
        // and fall back to fixed labels; type 5 always uses its fixed label.
        switch (gmAd.getInteractionType()) {
            case 4:
                //互动类型：下载
                creativeButton.setVisibility(View.VISIBLE);
                creativeButton.setText(TextUtils.isEmpty(gmAd.getActionText()) ? "立即下载" : gmAd.getActionText());
                break;
            case 5:
                //互动类型：拨打电话
                creativeButton.setVisibility(View.VISIBLE);
                creativeButton.setText("立即拨打");
                break;
            case 2:
            case 3:
                //互动类型：调用浏览器 跳转至落地页
                creativeButton.setVisibility(View.VISIBLE);
                creativeButton.setText(TextUtils.isEmpty(gmAd.getActionText()) ? "查看详情" : gmAd.getActionText());
                break;
            // Any other interaction type hides the button, so the ad has no registered click view.
            default:
                creativeButton.setVisibility(View.GONE);
                LogUtil.debug(tag, "交互类型异常");
        }
    }

    /**
     * Called by both listener kinds. It reports at most one click per display, and only for the
     * four platform ids checked below.
     */
    private void reportClick(GMNativeAd ad) {
        // 同一次展示只上报一次点击
        if (!clickReported && ad != null) {
            LogUtil.debug(tag, "onAdClick");
            // Set before reporting, so repeated click callbacks are ignored until reportShow or
            // showFeedAd clears it.
            clickReported = true;

            // 这里的ecpm是最终成功展示的ecpm
            GMAdEcpmInfo gmAdEcpmInfo = ad.getShowEcpm();
            // No show eCPM means no report. The stored click counter below still goes up.
            if (gmAdEcpmInfo != null) {
                // These checks are separate ifs, but the ids differ, so at most one report is sent
                // per click.
                if (ad.getAdNetworkPlatformId() == 1) {
                    //穿山甲
                    reportAdEvent(ad.getAdNetworkRitId(), "穿山甲", "信息流", "2", "", gmAdEcpmInfo.getPreEcpm(), gmAdEcpmInfo.getRequestId());
                }
                if (ad.getAdNetworkPlatformId() == 3) {
                    //广点通
                    reportAdEvent(ad.getAdNetworkRitId(), "广点通", "信息流", "2", "", gmAdEcpmInfo.getPreEcpm(), gmAdEcpmInfo.getRequestId());
                }
                if (ad.getAdNetworkPlatformId() == 7) {
                    //快手
                    reportAdEvent(ad.getAdNetworkRitId(), "快手", "信息流", "2", "", gmAdEcpmInfo.getPreEcpm(), gmAdEcpmInfo.getRequestId());
                }
                if (ad.getAdNetworkPlatformId() == 6) {
                    //百度
                    reportAdEvent(ad.getAdNetworkRitId(), "百度", "信息流", "2", "", gmAdEcpmInfo.getPreEcpm(), gmAdEcpmInfo.getRequestId());
                }

            }
            // A click counter kept in stored settings across launches, raised by one for each
            // reported click.
            int clickTimes = SpUtil.INSTANCE.getInt("KEY_FEED_CLICK_TIMES", 0);
            SpUtil.INSTANCE.putInt("KEY_FEED_CLICK_TIMES", clickTimes + 1);
        }
    }

    /**
     * Reports the first show of a display, then starts loading the next ad. waitingForLoad is
     * cleared, so the next ad is only stored, not shown.
     */
    private void reportShow(GMNativeAd ad) {
        // A new show lets the next click be reported again.
        clickReported = false;
        if (!showReported && ad != null) {
            showReported = true;
            LogUtil.debug(tag, "onAdShow");
            // 这里的ecpm是最终成功展示的ecpm
            GMAdEcpmInfo gmAdEcpmInfo = ad.getShowEcpm();
            if (gmAdEcpmInfo != null) {
                LogUtil.info(tag, "onRewardedAdShow ad RequestId = " + lastRequestId);

                //穿山甲
                if (ad.getAdNetworkPlatformId() == 1 && (TextUtils.isEmpty(lastRequestId) || (!TextUtils.isEmpty(lastRequestId) && !lastRequestId.equals(gmAdEcpmInfo.getRequestId())))) {
                    //排除重复上报
                    LogUtil.info(tag, "onRewardedAdShow new RequestId = " + gmAdEcpmInfo.getRequestId());
                    // For platform id 1 only, a show with the same request id as the last one is
                    // skipped; the new id is stored before reporting.
                    lastRequestId = gmAdEcpmInfo.getRequestId();

                    reportAdEvent(ad.getAdNetworkRitId(), "穿山甲", "信息流", "1", "", gmAdEcpmInfo.getPreEcpm(), gmAdEcpmInfo.getRequestId());
                }
                // The other three platform ids report every first show, with no request-id check.
                if (ad.getAdNetworkPlatformId() == 3) {
                    //广点通
                    reportAdEvent(ad.getAdNetworkRitId(), "广点通", "信息流", "1", "", gmAdEcpmInfo.getPreEcpm(), gmAdEcpmInfo.getRequestId());
                }
                if (ad.getAdNetworkPlatformId() == 7) {
                    //快手
                    reportAdEvent(ad.getAdNetworkRitId(), "快手", "信息流", "1", "", gmAdEcpmInfo.getPreEcpm(), gmAdEcpmInfo.getRequestId());
                }
                if (ad.getAdNetworkPlatformId() == 6) {
                    //百度
                    reportAdEvent(ad.getAdNetworkRitId(), "百度", "信息流", "1", "", gmAdEcpmInfo.getPreEcpm(), gmAdEcpmInfo.getRequestId());
                }

            }
        }

        // Runs on every show callback, even repeated ones, so each callback starts another load
        // request.
        waitingForLoad = false;
        checkConfigAndLoad();
    }

    /**
     * Holder for the small-image layout; it adds only the main image to the shared fields.
     */
    private static class SmallPicViewHolder extends BaseAdViewHolder {
        ImageView mainImageView;
    }

    /**
     * Holds only the frame that the rendered template view is placed into.
     */
    private static class ExpressViewHolder {
        FrameLayout expressContainer;
    }

    private static class PicViewHolder extends BaseAdViewHolder {
        ImageView mainImageView;
    }

    /**
     * Three image slots filled from the first three URLs of the ad's image list.
     */
    private static class GroupPicViewHolder extends BaseAdViewHolder {
        ImageView groupImage1;
        ImageView groupImage2;
        ImageView groupImage3;
    }

    /**
     * The large-image layout holds both the main image and the three-image row that replaces it
     * when there is no main URL.
     */
    private static class LargePicViewHolder extends BaseAdViewHolder {

        View imageGroupLayout;
        ImageView groupImage1;
        ImageView groupImage2;
        ImageView mainImageView;
        ImageView groupImage3;
    }

    /**
     * videoContainer is the frame the SDK fills with media; its height is set in
     * createLargeVideoView.
     */
    private static class LargeVideoViewHolder extends BaseAdViewHolder {

        FrameLayout videoContainer;
    }


    /**
     * Views shared by the self-rendered layouts. registerAdView reads the text, icon, dislike and
     * action views from here, and bindAppInfo reads the app-info views.
     */
    private static class BaseAdViewHolder {
        ConstraintLayout shakeLayout;
        TextView titleView;
        TextView sourceView;
        TextView descView;
        ImageView iconView;
        ImageView dislikeView;
        Button actionButton;

        LinearLayout appInfoLayout;
        TextView versionView;
        TextView privacyView;
        TextView authorNameView;
        TextView permissionsUrlView;
    }
}
