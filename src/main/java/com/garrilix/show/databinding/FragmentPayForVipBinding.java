package com.garrilix.show.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class FragmentPayForVipBinding extends ViewDataBinding {

    @NonNull
    public final ImageView ivPayForVipHead;

    @NonNull
    public final ImageView ivPayTitle;

    @NonNull
    public final ImageView ivPayContent;

    @NonNull
    public final RecyclerView rvVipPeople;

    @NonNull
    public final ScrollView scrollView;

    @NonNull
    public final TextView tvAgreement;

    protected FragmentPayForVipBinding(DataBindingComponent bindingComponent, View root, ImageView ivPayForVipHead, ImageView ivPayTitle, ImageView ivPayContent, RecyclerView rvVipPeople, ScrollView scrollView, TextView tvAgreement) {
        super(bindingComponent, root);
        this.ivPayForVipHead = ivPayForVipHead;
        this.ivPayTitle = ivPayTitle;
        this.ivPayContent = ivPayContent;
        this.rvVipPeople = rvVipPeople;
        this.scrollView = scrollView;
        this.tvAgreement = tvAgreement;
    }
}
