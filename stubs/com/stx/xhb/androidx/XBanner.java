package com.stx.xhb.androidx;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.stx.xhb.androidx.entity.BaseBannerInfo;
import com.stx.xhb.androidx.transformers.Transformer;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the banner library (not served): its items, each made from one layout and filled
 * by the loader, in a horizontal pager that turns by itself every few seconds when asked to.
 */
public class XBanner extends FrameLayout {

    private static final long AUTO_PLAY_MS = 3000;

    private final ViewPager2 pager;
    private final List<Object> items = new ArrayList<>();
    private int itemLayout;
    private boolean autoPlay;
    private XBannerAdapter loader;
    private OnItemClickListener clickListener;
    private final Runnable turn = new Runnable() {
        @Override
        public void run() {
            if (autoPlay && !items.isEmpty()) {
                pager.setCurrentItem((pager.getCurrentItem() + 1) % items.size());
                postDelayed(this, AUTO_PLAY_MS);
            }
        }
    };

    public XBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager2(context);
        pager.setAdapter(new Pages());
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setAutoPlayAble(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    /** Whether the neighbouring pages show at the sides. */
    public void setIsClipChildrenMode(boolean clipChildrenMode) {
        pager.setOffscreenPageLimit(clipChildrenMode ? 1 : ViewPager2.OFFSCREEN_PAGE_LIMIT_DEFAULT);
    }

    public void setBannerData(int layoutResId, List<? extends BaseBannerInfo> data) {
        itemLayout = layoutResId;
        items.clear();
        items.addAll(data);
        pager.getAdapter().notifyDataSetChanged();
        pager.setCurrentItem(0, false);
        removeCallbacks(turn);
        postDelayed(turn, AUTO_PLAY_MS);
    }

    public void setPageTransformer(Transformer transformer) {
        pager.setPageTransformer(transformer == Transformer.Scale ? (page, position) -> {
            float scale = 1 - 0.15f * Math.min(1, Math.abs(position));
            page.setScaleX(scale);
            page.setScaleY(scale);
        } : null);
    }

    public void loadImage(XBannerAdapter loader) {
        this.loader = loader;
        pager.getAdapter().notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        clickListener = listener;
    }

    public interface XBannerAdapter {
        void loadBanner(XBanner banner, Object model, View view, int position);
    }

    public interface OnItemClickListener {
        void onItemClick(XBanner banner, Object model, View view, int position);
    }

    private class Pages extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(itemLayout, parent, false);
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            Object model = items.get(position);
            if (loader != null) {
                loader.loadBanner(XBanner.this, model, holder.itemView, position);
            }
            holder.itemView.setOnClickListener(v -> {
                if (clickListener != null) {
                    clickListener.onItemClick(XBanner.this, model, v, holder.getBindingAdapterPosition());
                }
            });
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }
}
