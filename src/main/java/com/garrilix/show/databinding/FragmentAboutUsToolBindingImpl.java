package com.garrilix.show.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import com.garrilix.show.R;

public class FragmentAboutUsToolBindingImpl extends FragmentAboutUsToolBinding {

    public FragmentAboutUsToolBindingImpl(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root,
                root.findViewById(R.id.versionText));
    }
}
