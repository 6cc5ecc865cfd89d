package com.garrilix.show.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public abstract class FragmentMyCollectBinding extends ViewDataBinding {

    protected FragmentMyCollectBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
