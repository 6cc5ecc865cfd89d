/*
 * Abstract holder for the collection screen's back view and list. tvCollectBack is typed as a
 * plain View, so any view type in the layout fits. No model or handler is bound here.
 */
package com.garrilix.show.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class ToolFragmentMyCollectBinding extends ViewDataBinding {

    @NonNull
    public final View tvCollectBack;

    @NonNull
    public final RecyclerView rvCollect;

    protected ToolFragmentMyCollectBinding(DataBindingComponent bindingComponent, View root, View tvCollectBack, RecyclerView rvCollect) {
        super(bindingComponent, root);
        this.tvCollectBack = tvCollectBack;
        this.rvCollect = rvCollect;
    }
}
