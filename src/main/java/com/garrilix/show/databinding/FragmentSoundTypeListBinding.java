/*
 * Base binding for a refreshable sound list. It keeps the refresh layout and the RecyclerView that
 * the subclass finds, plus a view model that setVm only stores.
 */
package com.garrilix.show.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.garrilix.show.video.viewmodel.SoundTypeListViewModel;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public abstract class FragmentSoundTypeListBinding extends ViewDataBinding {

    @NonNull
    public final SmartRefreshLayout refreshLayout;

    @NonNull
    public final RecyclerView rvSound;

    protected SoundTypeListViewModel mVm;

    protected FragmentSoundTypeListBinding(DataBindingComponent bindingComponent, View root, SmartRefreshLayout refreshLayout, RecyclerView rvSound) {
        super(bindingComponent, root);
        this.refreshLayout = refreshLayout;
        this.rvSound = rvSound;
    }

    public SoundTypeListViewModel getVm() {
        return mVm;
    }

    /**
     * A plain store with no observers, so setting a new model changes nothing on screen by itself.
     */
    public void setVm(SoundTypeListViewModel vm) {
        mVm = vm;
    }
}
