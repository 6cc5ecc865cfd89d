/*
 * Concrete subclass that only forwards the component and root and finds nothing by id.
 */
package com.garrilix.show.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

public class FragmentSoundTypeBindingImpl extends FragmentSoundTypeBinding {

    public FragmentSoundTypeBindingImpl(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
