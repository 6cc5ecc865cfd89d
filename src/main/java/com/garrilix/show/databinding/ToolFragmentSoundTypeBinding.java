package com.garrilix.show.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class ToolFragmentSoundTypeBinding extends ViewDataBinding {

    @NonNull
    public final RecyclerView rvVideoType;

    protected ToolFragmentSoundTypeBinding(DataBindingComponent bindingComponent, View root, RecyclerView rvVideoType) {
        super(bindingComponent, root);
        this.rvVideoType = rvVideoType;
    }
}
