package com.garrilix.show.databinding;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class FragmentSearchSoundBinding extends ViewDataBinding {

    @NonNull
    public final EditText etSearch;

    @NonNull
    public final RecyclerView rvSoundHot;

    @NonNull
    public final RecyclerView rvSoundSearch;

    protected FragmentSearchSoundBinding(DataBindingComponent bindingComponent, View root, EditText etSearch, RecyclerView rvSoundHot, RecyclerView rvSoundSearch) {
        super(bindingComponent, root);
        this.etSearch = etSearch;
        this.rvSoundHot = rvSoundHot;
        this.rvSoundSearch = rvSoundSearch;
    }
}
