package com.garrilix.show.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class FragmentVideoTypeListBinding extends ViewDataBinding {

    @NonNull
    public final RecyclerView rvVideo;

    protected FragmentVideoTypeListBinding(DataBindingComponent bindingComponent, View root, RecyclerView rvVideo) {
        super(bindingComponent, root);
        this.rvVideo = rvVideo;
    }
}
