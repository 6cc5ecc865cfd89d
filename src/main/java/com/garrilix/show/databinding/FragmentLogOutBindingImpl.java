package com.garrilix.show.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

public class FragmentLogOutBindingImpl extends FragmentLogOutBinding {

    public FragmentLogOutBindingImpl(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
