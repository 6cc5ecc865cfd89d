/*
 * Abstract holder for the video player screen: a refresh layout around a ViewPager2, the volume
 * icon, the title row and the back view. Its click target is the ToolVideoDetailsFragment itself,
 * not a proxy type. Both setters are left to the subclass, which stores them in mClick and mVm.
 */
package com.garrilix.show.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.garrilix.show.video.tool.fragment.ToolVideoDetailsFragment;
import com.garrilix.show.video.viewmodel.VideoPlayViewModel;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public abstract class ToolFragmentVideoPlayBinding extends ViewDataBinding {

    @NonNull
    public final SmartRefreshLayout refreshLayout;

    @NonNull
    public final ViewPager2 viewPager;

    @NonNull
    public final ImageView volumeIcon;

    @NonNull
    public final View llVideoTitle;

    @NonNull
    public final View tvVideoBack;

    protected ToolVideoDetailsFragment mClick;

    protected VideoPlayViewModel mVm;

    /**
     * Views arrive already found. llVideoTitle and tvVideoBack are plain Views, so any view type
     * fits in the layout.
     */
    protected ToolFragmentVideoPlayBinding(DataBindingComponent bindingComponent, View root, SmartRefreshLayout refreshLayout, ViewPager2 viewPager, ImageView volumeIcon, View llVideoTitle, View tvVideoBack) {
        super(bindingComponent, root);
        this.refreshLayout = refreshLayout;
        this.viewPager = viewPager;
        this.volumeIcon = volumeIcon;
        this.llVideoTitle = llVideoTitle;
        this.tvVideoBack = tvVideoBack;
    }

    public abstract void setClick(ToolVideoDetailsFragment click);

    public abstract void setVm(VideoPlayViewModel vm);
}
