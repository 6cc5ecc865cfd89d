/*
 * Looks up the pay page's views once and wraps the title bar in its own binding. It wires clicks
 * and live data when the fragment sets the handler and the view model.
 */
package com.garrilix.show.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import com.garrilix.show.R;
import com.garrilix.show.video.ui.fragment.PayForVipFragment;
import com.garrilix.show.video.viewmodel.PayForVipViewModel;

public class FragmentPayForVipBindingImpl extends FragmentPayForVipBinding {

    public FragmentPayForVipBindingImpl(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root,
                root.findViewById(R.id.ivPayForVipHead),
                root.findViewById(R.id.ivPayTitle),
                root.findViewById(R.id.ivPayContent),
                root.findViewById(R.id.rvVipPeople),
                root.findViewById(R.id.scrollView),
                root.findViewById(R.id.tvAgreement),
                new LayoutTitleBarBinding(root.findViewById(R.id.titleBar)));
    }

    /**
     * "立即开通" pays; the bar that shows once the page is scrolled down offers it again.
     */
    @Override
    public void setClick(PayForVipFragment.ProxyClick click) {
        mClick = click;
        // The pay button and the popup's two buttons are found from the root on each call rather
        // than kept as fields, and each listener calls the handler passed in here.
        getRoot().findViewById(R.id.tvPay).setOnClickListener(v -> click.toPay());
        getRoot().findViewById(R.id.tvPopupConfirm).setOnClickListener(v -> click.onPopupConfirmClick());
        getRoot().findViewById(R.id.tvPopupCancel).setOnClickListener(v -> click.onPopupCancelClick());
    }

    /**
     * Who just bought (account and message), the agreement text, and the bar shown while checked.
     */
    @Override
    public void setViewModel(PayForVipViewModel viewModel) {
        mViewModel = viewModel;
        TextView account = getRoot().findViewById(R.id.tvPayForVipAccount);
        TextView message = getRoot().findViewById(R.id.tvPayForVipMessage);
        View bar = getRoot().findViewById(R.id.llPayBottom);
        // The observers use the binding's lifecycle owner, so that owner has to be set before
        // setViewModel. Updates stop while the owner is not active.
        viewModel.accountLiveData().observe(getLifecycleOwner(), account::setText);
        viewModel.messageLiveData().observe(getLifecycleOwner(), message::setText);
        viewModel.spannableLiveData().observe(getLifecycleOwner(), tvAgreement::setText);
        // A null or false value hides the bar with GONE, so it takes no space; only TRUE shows it.
        viewModel.checkedLiveData().observe(getLifecycleOwner(),
                checked -> bar.setVisibility(Boolean.TRUE.equals(checked) ? View.VISIBLE : View.GONE));
    }
}
