package com.garrilix.show.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

public class FragmentMainVideoBindingImpl extends FragmentMainVideoBinding {

    public FragmentMainVideoBindingImpl(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
