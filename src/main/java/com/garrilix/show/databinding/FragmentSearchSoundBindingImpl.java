package com.garrilix.show.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import com.garrilix.show.R;

public class FragmentSearchSoundBindingImpl extends FragmentSearchSoundBinding {

    public FragmentSearchSoundBindingImpl(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root,
                root.findViewById(R.id.etSearch),
                root.findViewById(R.id.rvSoundHot),
                root.findViewById(R.id.rvSoundSearch));
    }
}
