package com.garrilix.show.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

public abstract class FragmentVideoPlayBinding extends ViewDataBinding {

    @NonNull
    public final ViewPager2 viewPager;

    @NonNull
    public final View tipView;

    @NonNull
    public final ImageView voiceIcon;

    protected FragmentVideoPlayBinding(DataBindingComponent bindingComponent, View root, ViewPager2 viewPager, View tipView, ImageView voiceIcon) {
        super(bindingComponent, root);
        this.viewPager = viewPager;
        this.tipView = tipView;
        this.voiceIcon = voiceIcon;
    }
}
