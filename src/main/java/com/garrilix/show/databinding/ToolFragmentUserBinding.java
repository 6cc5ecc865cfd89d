package com.garrilix.show.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class ToolFragmentUserBinding extends ViewDataBinding {

    @NonNull
    public final ImageView ivCache;

    @NonNull
    public final RecyclerView rvSetting;

    protected ToolFragmentUserBinding(DataBindingComponent bindingComponent, View root, ImageView ivCache, RecyclerView rvSetting) {
        super(bindingComponent, root);
        this.ivCache = ivCache;
        this.rvSetting = rvSetting;
    }
}
