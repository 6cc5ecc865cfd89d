package com.garrilix.show.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class FragmentSoundTypeListBinding extends ViewDataBinding {

    @NonNull
    public final RecyclerView rvSound;

    protected FragmentSoundTypeListBinding(DataBindingComponent bindingComponent, View root, RecyclerView rvSound) {
        super(bindingComponent, root);
        this.rvSound = rvSound;
    }
}
