package com.garrilix.show.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import com.garrilix.show.R;

public class ToolFragmentUserBindingImpl extends ToolFragmentUserBinding {

    public ToolFragmentUserBindingImpl(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root,
                root.findViewById(R.id.ivCache),
                root.findViewById(R.id.rvSetting));
    }
}
