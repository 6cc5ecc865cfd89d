package com.garrilix.show.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

public abstract class ToolFragmentVideoPlayBinding extends ViewDataBinding {

    @NonNull
    public final ViewPager2 viewPager;

    @NonNull
    public final ImageView volumeIcon;

    protected ToolFragmentVideoPlayBinding(DataBindingComponent bindingComponent, View root, ViewPager2 viewPager, ImageView volumeIcon) {
        super(bindingComponent, root);
        this.viewPager = viewPager;
        this.volumeIcon = volumeIcon;
    }
}
