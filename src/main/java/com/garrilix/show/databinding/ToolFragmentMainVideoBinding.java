/*
 * Abstract holder for the main video screen's three views: a translucent frame, a MagicIndicator
 * and a ViewPager2 of videos. It keeps no view model or click handler, and the subclass passes the
 * views in already found.
 */
package com.garrilix.show.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import net.lucode.hackware.magicindicator.MagicIndicator;

public abstract class ToolFragmentMainVideoBinding extends ViewDataBinding {

    @NonNull
    public final FrameLayout flTranslucent;

    @NonNull
    public final MagicIndicator magicIndicator;

    @NonNull
    public final ViewPager2 vpVideo;

    protected ToolFragmentMainVideoBinding(DataBindingComponent bindingComponent, View root, FrameLayout flTranslucent, MagicIndicator magicIndicator, ViewPager2 vpVideo) {
        super(bindingComponent, root);
        this.flTranslucent = flTranslucent;
        this.magicIndicator = magicIndicator;
        this.vpVideo = vpVideo;
    }
}
