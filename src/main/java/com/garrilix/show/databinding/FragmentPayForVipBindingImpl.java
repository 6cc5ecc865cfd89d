package com.garrilix.show.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import com.garrilix.show.R;

public class FragmentPayForVipBindingImpl extends FragmentPayForVipBinding {

    public FragmentPayForVipBindingImpl(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root,
                root.findViewById(R.id.ivPayForVipHead),
                root.findViewById(R.id.ivPayTitle),
                root.findViewById(R.id.ivPayContent),
                root.findViewById(R.id.rvVipPeople),
                root.findViewById(R.id.scrollView),
                root.findViewById(R.id.tvAgreement));
    }
}
