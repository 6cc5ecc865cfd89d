/*
 * Base binding for the video play page. It holds a refresh layout around a ViewPager2, a tip view,
 * the voice icon and a loading view, with the details fragment as proxy and a play view model. The
 * subclass finds the views, and setProxy wires the clicks.
 */
package com.garrilix.show.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.garrilix.show.video.ui.fragment.VideoDetailsFragment;
import com.garrilix.show.video.viewmodel.VideoPlayViewModel;
import com.garrilix.show.video.widget.LoadingView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public abstract class FragmentVideoPlayBinding extends ViewDataBinding {

    @NonNull
    public final SmartRefreshLayout smartRefresh;

    @NonNull
    public final ViewPager2 viewPager;

    @NonNull
    public final View tipView;

    @NonNull
    public final ImageView voiceIcon;

    @NonNull
    public final LoadingView loadingView;

    /**
     * Set only through the subclass's setProxy, and null before that.
     */
    protected VideoDetailsFragment mProxy;

    protected VideoPlayViewModel mVm;

    protected FragmentVideoPlayBinding(DataBindingComponent bindingComponent, View root, SmartRefreshLayout smartRefresh,
                                       ViewPager2 viewPager, View tipView, ImageView voiceIcon, LoadingView loadingView) {
        super(bindingComponent, root);
        this.smartRefresh = smartRefresh;
        this.viewPager = viewPager;
        this.tipView = tipView;
        this.voiceIcon = voiceIcon;
        this.loadingView = loadingView;
    }

    public abstract void setProxy(VideoDetailsFragment proxy);

    /**
     * Only stores the model; nothing here observes it or pushes it into the views.
     */
    public void setVm(VideoPlayViewModel vm) {
        mVm = vm;
    }
}
