/*
 * Finds the record list and title bar by id under root, and makes the continue button call the
 * exit handler.
 */
package com.garrilix.show.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import com.garrilix.show.R;
import com.garrilix.show.video.ui.fragment.WithdrawalsRecordFragment;

public class FragmentWithDrawalsRecordBindingImpl extends FragmentWithDrawalsRecordBinding {

    public FragmentWithDrawalsRecordBindingImpl(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root,
                root.findViewById(R.id.rvRecord),
                new LayoutTitleBarBinding(root.findViewById(R.id.titleBar)));
    }

    /** "继续提现" closes the records. */
    @Override
    public void setHandler(WithdrawalsRecordFragment.ExitHandler handler) {
        // The button is found again on each call and its listener is replaced, so only the latest
        // handler receives taps.
        getRoot().findViewById(R.id.tvContinueWithdraw).setOnClickListener(v -> handler.closeAndRefresh());
    }
}
