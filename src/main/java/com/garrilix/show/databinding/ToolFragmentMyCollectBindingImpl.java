package com.garrilix.show.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

public class ToolFragmentMyCollectBindingImpl extends ToolFragmentMyCollectBinding {

    public ToolFragmentMyCollectBindingImpl(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
