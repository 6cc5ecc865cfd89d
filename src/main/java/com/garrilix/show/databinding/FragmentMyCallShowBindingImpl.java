package com.garrilix.show.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

public class FragmentMyCallShowBindingImpl extends FragmentMyCallShowBinding {

    public FragmentMyCallShowBindingImpl(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
