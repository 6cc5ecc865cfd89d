/*
 * Concrete form of the empty call-show binding; its constructor only passes the component and root
 * on.
 */
package com.garrilix.show.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

public class ToolFragmentMyCallShowBindingImpl extends ToolFragmentMyCallShowBinding {

    public ToolFragmentMyCallShowBindingImpl(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
