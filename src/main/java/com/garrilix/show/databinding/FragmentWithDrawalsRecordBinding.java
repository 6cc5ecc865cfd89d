/*
 * Abstract holder for the withdrawal records screen: its record list, its title bar and the view
 * model it is given. setViewModel only stores the model in mViewModel for subclasses. Wiring the
 * exit tap is left to the subclass.
 */
package com.garrilix.show.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.garrilix.show.video.ui.fragment.WithdrawalsRecordFragment;
import com.garrilix.show.video.viewmodel.WithdrawalsRecordViewModel;

public abstract class FragmentWithDrawalsRecordBinding extends ViewDataBinding {

    @NonNull
    public final RecyclerView rvRecord;

    @NonNull
    public final LayoutTitleBarBinding titleLayout;

    protected WithdrawalsRecordViewModel mViewModel;

    protected FragmentWithDrawalsRecordBinding(DataBindingComponent bindingComponent, View root, RecyclerView rvRecord,
                                               LayoutTitleBarBinding titleLayout) {
        super(bindingComponent, root);
        this.rvRecord = rvRecord;
        this.titleLayout = titleLayout;
    }

    /**
     * Implementations attach the handler to a view and do not keep it in a field.
     */
    public abstract void setHandler(WithdrawalsRecordFragment.ExitHandler handler);

    public void setViewModel(WithdrawalsRecordViewModel viewModel) {
        mViewModel = viewModel;
    }
}
