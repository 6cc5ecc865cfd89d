package com.garrilix.show.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class ToolFragmentSoundTypeListBinding extends ViewDataBinding {

    @NonNull
    public final RecyclerView rvSound;

    protected ToolFragmentSoundTypeListBinding(DataBindingComponent bindingComponent, View root, RecyclerView rvSound) {
        super(bindingComponent, root);
        this.rvSound = rvSound;
    }
}
