package com.garrilix.show.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import com.garrilix.show.R;

public class FragmentWithDrawDepositBindingImpl extends FragmentWithDrawDepositBinding {

    public FragmentWithDrawDepositBindingImpl(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root,
                root.findViewById(R.id.tvTips),
                root.findViewById(R.id.rvRedPaper),
                root.findViewById(R.id.flAd));
    }
}
