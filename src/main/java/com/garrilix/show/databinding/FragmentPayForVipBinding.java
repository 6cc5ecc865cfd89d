/*
 * Base binding for the pay page. It keeps the header images, the rvVipPeople list, the scroll
 * view, the agreement text and a nested title bar binding. It also stores the click handler and
 * the view model, which the subclass's setters wire into the views. The getters return whatever
 * was last set, or null before any setter has run.
 */
package com.garrilix.show.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.garrilix.show.video.ui.fragment.PayForVipFragment;
import com.garrilix.show.video.viewmodel.PayForVipViewModel;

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

    /**
     * A nested binding for the title bar, which the subclass builds from its own view instead of
     * finding it as a plain view.
     */
    @NonNull
    public final LayoutTitleBarBinding layoutTitle;

    protected PayForVipFragment.ProxyClick mClick;

    protected PayForVipViewModel mViewModel;

    protected FragmentPayForVipBinding(DataBindingComponent bindingComponent, View root, ImageView ivPayForVipHead, ImageView ivPayTitle,
                                       ImageView ivPayContent, RecyclerView rvVipPeople, ScrollView scrollView, TextView tvAgreement,
                                       LayoutTitleBarBinding layoutTitle) {
        super(bindingComponent, root);
        this.ivPayForVipHead = ivPayForVipHead;
        this.ivPayTitle = ivPayTitle;
        this.ivPayContent = ivPayContent;
        this.rvVipPeople = rvVipPeople;
        this.scrollView = scrollView;
        this.tvAgreement = tvAgreement;
        this.layoutTitle = layoutTitle;
    }

    public PayForVipFragment.ProxyClick getClick() {
        return mClick;
    }

    /**
     * Abstract so that the subclass can attach listeners as well as store the value.
     */
    public abstract void setClick(PayForVipFragment.ProxyClick click);

    public PayForVipViewModel getViewModel() {
        return mViewModel;
    }

    public abstract void setViewModel(PayForVipViewModel viewModel);
}
