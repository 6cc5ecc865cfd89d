package com.garrilix.show.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

public class FragmentDrawVideoBindingImpl extends FragmentDrawVideoBinding {

    public FragmentDrawVideoBindingImpl(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
