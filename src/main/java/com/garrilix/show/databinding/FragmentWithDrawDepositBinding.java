package com.garrilix.show.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class FragmentWithDrawDepositBinding extends ViewDataBinding {

    @NonNull
    public final TextView tvTips;

    @NonNull
    public final RecyclerView rvRedPaper;

    @NonNull
    public final FrameLayout flAd;

    protected FragmentWithDrawDepositBinding(DataBindingComponent bindingComponent, View root, TextView tvTips, RecyclerView rvRedPaper, FrameLayout flAd) {
        super(bindingComponent, root);
        this.tvTips = tvTips;
        this.rvRedPaper = rvRedPaper;
        this.flAd = flAd;
    }
}
