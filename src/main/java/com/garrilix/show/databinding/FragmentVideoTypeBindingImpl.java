/*
 * Concrete binding whose constructor only forwards its arguments, setting no listeners or
 * observers.
 */
package com.garrilix.show.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

public class FragmentVideoTypeBindingImpl extends FragmentVideoTypeBinding {

    public FragmentVideoTypeBindingImpl(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
