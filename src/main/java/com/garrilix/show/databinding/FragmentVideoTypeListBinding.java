/*
 * Base binding for a refreshable video list. It keeps the refresh layout and the RecyclerView that
 * the subclass finds, with a view model that setViewModel only stores and does not bind.
 */
package com.garrilix.show.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.garrilix.show.video.viewmodel.VideoTypeListViewModel;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public abstract class FragmentVideoTypeListBinding extends ViewDataBinding {

    @NonNull
    public final SmartRefreshLayout refreshLayout;

    @NonNull
    public final RecyclerView rvVideo;

    protected VideoTypeListViewModel mViewModel;

    protected FragmentVideoTypeListBinding(DataBindingComponent bindingComponent, View root, SmartRefreshLayout refreshLayout, RecyclerView rvVideo) {
        super(bindingComponent, root);
        this.refreshLayout = refreshLayout;
        this.rvVideo = rvVideo;
    }

    /**
     * No observers are added here, so filling the list is left to whoever holds rvVideo.
     */
    public void setViewModel(VideoTypeListViewModel viewModel) {
        mViewModel = viewModel;
    }
}
