package com.garrilix.show.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import com.garrilix.show.R;

public class FragmentVideoPlayBindingImpl extends FragmentVideoPlayBinding {

    public FragmentVideoPlayBindingImpl(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root,
                root.findViewById(R.id.viewPager),
                root.findViewById(R.id.tipView),
                root.findViewById(R.id.voiceIcon));
    }
}
