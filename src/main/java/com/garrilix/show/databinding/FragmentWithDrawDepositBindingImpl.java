/*
 * Binds the withdraw screen by hand. The constructor finds each view by id under root. setClick
 * gives five buttons tap listeners that forward to the actions object. setVm observes four
 * LiveData values and writes them to views. Because it observes with getLifecycleOwner(), the
 * owner must be set on the binding before setVm is called, and updates stop when that owner is
 * destroyed.
 */
package com.garrilix.show.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import com.garrilix.show.R;
import com.garrilix.show.video.ui.fragment.WithdrawDepositFragment;
import com.garrilix.show.video.viewmodel.WithdrawDepositViewModel;

public class FragmentWithDrawDepositBindingImpl extends FragmentWithDrawDepositBinding {

    public FragmentWithDrawDepositBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Every id looked up here must be in the layout under root, and the title bar is wrapped
        // in its own LayoutTitleBarBinding.
        super(bindingComponent, root,
                root.findViewById(R.id.tvTips),
                root.findViewById(R.id.rvRedPaper),
                root.findViewById(R.id.flAd),
                root.findViewById(R.id.tvMarquee),
                new LayoutTitleBarBinding(root.findViewById(R.id.titleBar)));
    }

    /**
     * Withdraw; choose the WeChat or the Alipay route; sign in; the records.
     */
    @Override
    public void setClick(WithdrawDepositFragment.WithdrawActions click) {
        mClick = click;
        View root = getRoot();
        // Each listener captures the click argument, so a later setClick replaces the listeners;
        // only assigning mClick would not change them.
        root.findViewById(R.id.tvWithdraw).setOnClickListener(v -> click.onWithdrawClick());
        root.findViewById(R.id.tvWechatRoute).setOnClickListener(v -> click.showBalance());
        root.findViewById(R.id.tvAlipayRoute).setOnClickListener(v -> click.hideBalance());
        root.findViewById(R.id.tvLogin).setOnClickListener(v -> click.setLoginDialogVisible());
        root.findViewById(R.id.tvRecord).setOnClickListener(v -> click.openWithdrawRecord());
    }

    /**
     * The balance, the route chosen (both show; WeChat is marked while balanceVisible), whether
     * withdrawing is open, and the WeChat tip.
     */
    @Override
    public void setVm(WithdrawDepositViewModel vm) {
        mVm = vm;
        View root = getRoot();
        // Views are found once here and captured by the observers, so an update needs no further
        // search.
        TextView balance = root.findViewById(R.id.tvBalance);
        View wechat = root.findViewById(R.id.tvWechatRoute);
        View alipay = root.findViewById(R.id.tvAlipayRoute);
        View withdraw = root.findViewById(R.id.tvWithdraw);
        vm.getGoldCoinInfo().observe(getLifecycleOwner(), info -> balance.setText(info.getGlTixianYuan()));
        vm.getBalanceVisible().observe(getLifecycleOwner(), visible -> {
            // Boolean.TRUE.equals maps null to false, so exactly one route is selected: true
            // selects WeChat, while false or null selects Alipay.
            boolean shown = Boolean.TRUE.equals(visible);
            wechat.setSelected(shown);
            alipay.setSelected(!shown);
        });
        // The same null rule applies: the withdraw button is enabled only by an explicit true.
        vm.getConfirmEnabled().observe(getLifecycleOwner(), enabled -> withdraw.setEnabled(Boolean.TRUE.equals(enabled)));
        vm.getWechatTips().observe(getLifecycleOwner(), tvTips::setText);
    }
}
