/*
 * Finds the user screen's views by id. In setVm it mirrors three LiveData values onto them while
 * the binding's lifecycle owner, which must be set first, is alive.
 */
package com.garrilix.show.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import com.garrilix.show.R;
import com.garrilix.show.video.viewmodel.ToolUserViewModel;

public class ToolFragmentUserBindingImpl extends ToolFragmentUserBinding {

    public ToolFragmentUserBindingImpl(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root,
                root.findViewById(R.id.ivCache),
                root.findViewById(R.id.rvSetting),
                root.findViewById(R.id.tvVersion),
                root.findViewById(R.id.tvBuild));
    }

    /**
     * The version and build labels follow the view model; the cache icon shows while clearing.
     */
    @Override
    public void setVm(ToolUserViewModel vm) {
        mVm = vm;
        vm.getVersionText().observe(getLifecycleOwner(), tvVersion::setText);
        vm.getBuildInfo().observe(getLifecycleOwner(), tvBuild::setText);
        // INVISIBLE rather than GONE keeps the icon's space, so the layout does not shift. Null
        // counts as not clearing.
        vm.getClearingCache().observe(getLifecycleOwner(),
                clearing -> ivCache.setVisibility(Boolean.TRUE.equals(clearing) ? View.VISIBLE : View.INVISIBLE));
    }
}
