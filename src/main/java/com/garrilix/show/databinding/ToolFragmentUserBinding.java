/*
 * Abstract holder for the user screen: the cache icon, settings list, version and build labels,
 * plus a click proxy and view model. setClick is concrete and only stores the proxy, so no view
 * gets a listener from it. setVm is left to the subclass, which observes the model.
 */
package com.garrilix.show.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.garrilix.show.video.tool.fragment.ToolUserFragment;
import com.garrilix.show.video.viewmodel.ToolUserViewModel;

public abstract class ToolFragmentUserBinding extends ViewDataBinding {

    @NonNull
    public final ImageView ivCache;

    @NonNull
    public final RecyclerView rvSetting;

    @NonNull
    public final TextView tvVersion;

    @NonNull
    public final TextView tvBuild;

    protected ToolUserFragment.ProxyClick mClick;

    protected ToolUserViewModel mVm;

    protected ToolFragmentUserBinding(DataBindingComponent bindingComponent, View root, ImageView ivCache, RecyclerView rvSetting, TextView tvVersion, TextView tvBuild) {
        super(bindingComponent, root);
        this.ivCache = ivCache;
        this.rvSetting = rvSetting;
        this.tvVersion = tvVersion;
        this.tvBuild = tvBuild;
    }

    public ToolUserFragment.ProxyClick getClick() {
        return mClick;
    }

    public void setClick(ToolUserFragment.ProxyClick click) {
        mClick = click;
    }

    public ToolUserViewModel getVm() {
        return mVm;
    }

    /**
     * Implementations store vm in mVm so getVm can return it, then bind its values to the labels
     * and the cache icon.
     */
    public abstract void setVm(ToolUserViewModel vm);
}
