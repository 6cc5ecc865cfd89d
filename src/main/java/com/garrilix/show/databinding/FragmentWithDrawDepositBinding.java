/*
 * Abstract holder for the withdraw screen's views, plus the click handler and view model bound to
 * them. The constructor takes views that are already found, and the subclass decides how to find
 * them. getClick and getVm return whatever the subclass's setClick and setVm last stored.
 */
package com.garrilix.show.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.garrilix.mvvm.widget.marquenn.MarqueeView;
import com.garrilix.show.video.ui.fragment.WithdrawDepositFragment;
import com.garrilix.show.video.viewmodel.WithdrawDepositViewModel;

public abstract class FragmentWithDrawDepositBinding extends ViewDataBinding {

    @NonNull
    public final TextView tvTips;

    @NonNull
    public final RecyclerView rvRedPaper;

    @NonNull
    public final FrameLayout flAd;

    @NonNull
    public final MarqueeView tvMarquee;

    @NonNull
    public final LayoutTitleBarBinding titleLayout;

    /**
     * Set only by the subclass's setClick, so getClick returns null before the first bind.
     */
    protected WithdrawDepositFragment.WithdrawActions mClick;

    protected WithdrawDepositViewModel mVm;

    protected FragmentWithDrawDepositBinding(DataBindingComponent bindingComponent, View root, TextView tvTips, RecyclerView rvRedPaper,
                                             FrameLayout flAd, MarqueeView tvMarquee, LayoutTitleBarBinding titleLayout) {
        super(bindingComponent, root);
        this.tvTips = tvTips;
        this.rvRedPaper = rvRedPaper;
        this.flAd = flAd;
        this.tvMarquee = tvMarquee;
        this.titleLayout = titleLayout;
    }

    public WithdrawDepositFragment.WithdrawActions getClick() {
        return mClick;
    }

    public abstract void setClick(WithdrawDepositFragment.WithdrawActions click);

    public WithdrawDepositViewModel getVm() {
        return mVm;
    }

    /**
     * Implementations store vm in mVm as well as wiring it, because getVm reads only that field.
     */
    public abstract void setVm(WithdrawDepositViewModel vm);
}
