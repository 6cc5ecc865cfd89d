/*
 * Abstract holder for the video category list, with a view model and a CollapseHelper. Both
 * setters only store their argument in a protected field with no getter, so only subclasses can
 * read them. Nothing here observes the model or attaches the helper.
 */
package com.garrilix.show.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.garrilix.show.video.tool.fragment.ToolVideoTypeFragment;
import com.garrilix.show.video.viewmodel.VideoTypeViewModel;

public abstract class ToolFragmentVideoTypeBinding extends ViewDataBinding {

    @NonNull
    public final RecyclerView rvVideoType;

    protected VideoTypeViewModel mViewModel;

    protected ToolVideoTypeFragment.CollapseHelper mCollapseHelper;

    protected ToolFragmentVideoTypeBinding(DataBindingComponent bindingComponent, View root, RecyclerView rvVideoType) {
        super(bindingComponent, root);
        this.rvVideoType = rvVideoType;
    }

    public void setViewModel(VideoTypeViewModel viewModel) {
        mViewModel = viewModel;
    }

    public void setCollapseHelper(ToolVideoTypeFragment.CollapseHelper collapseHelper) {
        mCollapseHelper = collapseHelper;
    }
}
