/*
 * Finds the back view and the collection list by id under root; no listeners or data are wired to
 * them here.
 */
package com.garrilix.show.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import com.garrilix.show.R;

public class ToolFragmentMyCollectBindingImpl extends ToolFragmentMyCollectBinding {

    public ToolFragmentMyCollectBindingImpl(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root,
                root.findViewById(R.id.tvCollectBack),
                root.findViewById(R.id.rvCollect));
    }
}
