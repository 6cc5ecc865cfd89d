package com.garrilix.show.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class FragmentWithDrawalsRecordBinding extends ViewDataBinding {

    @NonNull
    public final RecyclerView rvRecord;

    protected FragmentWithDrawalsRecordBinding(DataBindingComponent bindingComponent, View root, RecyclerView rvRecord) {
        super(bindingComponent, root);
        this.rvRecord = rvRecord;
    }
}
