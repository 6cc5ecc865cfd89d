/*
 * Feeds a RecyclerView of full-page video items for the tool edition's player and passes user
 * actions to a VideoItemListener. Each bind loads the cover with Glide, sets the text from nm and
 * the collect and like states, then installs fresh click listeners, so every click acts on the
 * video now at that position. The toggles change the bean held in the list itself, so the new
 * state survives rebinding. Every holder stores itself as its item view's tag and records its
 * bound position, so code that holds only a page view can reach the holder and its player
 * container.
 */
package com.garrilix.show.video.tool.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.garrilix.common.model.callshow.VideoTypeListBean;
import com.garrilix.show.R;

import java.util.List;

import unnamed.VideoItemListener;

/**
 * The tool edition player's pages: a video's cover, name, collect and like toggles and the three
 * "set" buttons. Each page's view carries its holder as its tag.
 */
public class ToolVideoDetailsAdapter extends RecyclerView.Adapter<ToolVideoDetailsAdapter.ViewHolder> {

    private final List<VideoTypeListBean.Result.Data.Data_2> videos;
    private final VideoItemListener listener;

    public ToolVideoDetailsAdapter(List<VideoTypeListBean.Result.Data.Data_2> videos, VideoItemListener listener) {
        this.videos = videos;
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.tool_item_video_details, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        VideoTypeListBean.Result.Data.Data_2 video = videos.get(position);
        // This is rewritten on every bind because recycled views move between positions, and code
        // going through the tag has only the view to go on.
        holder.position = position;
        // Any cover hidden on a page before it was recycled is shown again here.
        holder.coverView.setVisibility(View.VISIBLE);
        Glide.with(holder.coverView).load(video.getPvurl()).into(holder.coverView);
        holder.nameView.setText(video.getNm());
        holder.collectView.setSelected(video.isCollect());
        holder.likeView.setSelected(video.isLike());
        // Collect goes through toggleCollect, which VideoDetailsAdapter shares, and the listener
        // receives the new state.
        holder.collectView.setOnClickListener(v -> listener.onCollect(toggleCollect(video, v), video));
        // Like flips the bean first and then reads it back for the view and the listener, so all
        // three agree.
        holder.likeView.setOnClickListener(v -> {
            video.setLike(!video.isLike());
            v.setSelected(video.isLike());
            listener.onLike(video.isLike(), video);
        });
        // The set buttons pass 0, 1 and 2 for the call show, wallpaper and ringtone views they are
        // attached to.
        holder.callShowView.setOnClickListener(v -> listener.onSetClick(0, video));
        holder.wallpaperView.setOnClickListener(v -> listener.onSetClick(1, video));
        holder.ringtoneView.setOnClickListener(v -> listener.onSetClick(2, video));
    }

    /**
     * Turns the video's collect mark over, shows it on the view and returns it.
     */
    public static boolean toggleCollect(VideoTypeListBean.Result.Data.Data_2 video, View view) {
        // The bean is written first and then read back for both the view and the return value. For
        // example, false becomes true, the view is selected and true is returned.
        video.setCollect(!video.isCollect());
        view.setSelected(video.isCollect());
        return video.isCollect();
    }

    @Override
    public int getItemCount() {
        return videos.size();
    }

    /**
     * Holds the views of tool_item_video_details. Binding here never touches playerContainer, and
     * the full edition's holder exposes it as container.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        public int position;
        public final ImageView coverView;
        public final FrameLayout playerContainer;
        public final TextView nameView;
        public final TextView collectView;
        public final TextView likeView;
        public final View callShowView;
        public final View wallpaperView;
        public final View ringtoneView;

        public ViewHolder(View itemView) {
            super(itemView);
            // The tag is set once in the constructor, so the item view maps to this holder for its
            // whole life.
            itemView.setTag(this);
            coverView = itemView.findViewById(R.id.ivVideoCover);
            playerContainer = itemView.findViewById(R.id.flPlayerContainer);
            nameView = itemView.findViewById(R.id.tvVideoName);
            collectView = itemView.findViewById(R.id.tvVideoCollect);
            likeView = itemView.findViewById(R.id.tvVideoLike);
            callShowView = itemView.findViewById(R.id.tvSetCallShow);
            wallpaperView = itemView.findViewById(R.id.tvSetWallpaper);
            ringtoneView = itemView.findViewById(R.id.tvSetRingtone);
        }
    }
}
