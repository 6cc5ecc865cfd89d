/*
 * Concrete binding that hands the component and root to its base and looks up or wires nothing.
 */
package com.garrilix.show.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

public class FragmentAboutUsBindingImpl extends FragmentAboutUsBinding {

    public FragmentAboutUsBindingImpl(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
