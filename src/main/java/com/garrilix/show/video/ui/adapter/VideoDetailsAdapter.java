/*
 * Feeds the full edition's player pages from one list of video beans. A bean whose ad is a
 * GMNativeAd becomes an ad page, and any other bean becomes a video page. Video pages reuse the
 * tool edition's layout and holder, hide the like toggle, and send collect and set clicks to
 * onFavoriteChanged and onItemSetClick. Ad pages hand their container and item view to the ad for
 * registration. Both holder kinds tag their item view with themselves and record their position,
 * so code holding only a page view can tell the two kinds apart.
 */
package com.garrilix.show.video.ui.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeAd;
import com.garrilix.common.model.callshow.VideoTypeListBean;
import com.garrilix.show.R;
import com.garrilix.show.video.tool.adapter.ToolVideoDetailsAdapter;

import java.util.Collections;
import java.util.List;

import unnamed.SpUtil;
import unnamed.VideoItemListener;

/**
 * The full edition player's pages: a video (cover, name, collect and the three "set" buttons, with
 * a hint on a guide item), or a feed ad for an item that holds one. Each page's view carries its
 * holder as its tag.
 */
public class VideoDetailsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Video pages use view type 0.
     */
    private static final int TYPE_AD = 1;

    private final List<VideoTypeListBean.Result.Data.Data_2> videos;
    private final VideoItemListener listener;

    public VideoDetailsAdapter(List<VideoTypeListBean.Result.Data.Data_2> videos, VideoItemListener listener) {
        this.videos = videos;
        this.listener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        // The view type follows the bean at this position, so a bean whose ad changes gets the
        // other page kind on its next bind.
        return videos.get(position).getAd() instanceof GMNativeAd ? TYPE_AD : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_AD) {
            return new AdViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_video_ad, parent, false));
        }
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.tool_item_video_details, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        VideoTypeListBean.Result.Data.Data_2 video = videos.get(position);
        // Binding dispatches on the holder class, which onCreateViewHolder chose from the same
        // view type.
        if (viewHolder instanceof AdViewHolder) {
            AdViewHolder holder = (AdViewHolder) viewHolder;
            // The cast to Activity assumes the item view was inflated with an activity context.
            // The item view serves as both click view lists, and no creative views are passed.
            holder.position = position;
            ((GMNativeAd) video.getAd()).registerView((Activity) holder.itemView.getContext(), holder.container,
                    Collections.singletonList(holder.itemView), Collections.singletonList(holder.itemView), null);
            return;
        }
        ViewHolder holder = (ViewHolder) viewHolder;
        holder.position = position;
        holder.coverView.setVisibility(View.VISIBLE);
        Glide.with(holder.coverView).load(video.getPvurl()).into(holder.coverView);
        // A guide item shows the guide_set_call_show string in place of nm.
        holder.nameView.setText(video.isGuide() ? holder.nameView.getContext().getString(R.string.guide_set_call_show) : video.getNm());
        if (video.isGuide()) {
            // The first guide step is this hint, shown once.
            SpUtil.INSTANCE.putBoolean("KEY_CALL_SHOW_SET_GUIDE_1", true);
        }
        // The shared layout's like toggle is hidden on every bind, so this edition shows collect
        // only.
        holder.likeView.setVisibility(View.GONE);
        holder.collectView.setSelected(video.isCollect());
        // Sharing toggleCollect means both editions flip and show the collect mark the same way.
        holder.collectView.setOnClickListener(v -> listener.onFavoriteChanged(ToolVideoDetailsAdapter.toggleCollect(video, v), video));
        holder.callShowView.setOnClickListener(v -> listener.onItemSetClick(0, video));
        holder.wallpaperView.setOnClickListener(v -> listener.onItemSetClick(1, video));
        holder.ringtoneView.setOnClickListener(v -> listener.onItemSetClick(2, video));
    }

    @Override
    public int getItemCount() {
        return videos.size();
    }

    /**
     * Inherits the tool holder's views and tagging; container is simply another name for
     * playerContainer.
     */
    public static class ViewHolder extends ToolVideoDetailsAdapter.ViewHolder {

        public final FrameLayout container;

        ViewHolder(View itemView) {
            super(itemView);
            container = playerContainer;
        }
    }

    /**
     * This holder does not extend the video holder, so an instanceof check on the tag separates ad
     * pages from video pages.
     */
    public static class AdViewHolder extends RecyclerView.ViewHolder {

        public int position;
        final FrameLayout container;

        AdViewHolder(View itemView) {
            super(itemView);
            // The holder tags its item view just as the video holder does, so lookups through the
            // view work for both page kinds.
            itemView.setTag(this);
            container = itemView.findViewById(R.id.flAdContainer);
        }
    }
}
