package com.garrilix.show.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import com.garrilix.show.R;

public class ToolFragmentVideoPlayBindingImpl extends ToolFragmentVideoPlayBinding {

    public ToolFragmentVideoPlayBindingImpl(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root,
                root.findViewById(R.id.viewPager),
                root.findViewById(R.id.volumeIcon));
    }
}
