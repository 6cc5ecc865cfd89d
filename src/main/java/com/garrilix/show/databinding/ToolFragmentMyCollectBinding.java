package com.garrilix.show.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public abstract class ToolFragmentMyCollectBinding extends ViewDataBinding {

    protected ToolFragmentMyCollectBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
