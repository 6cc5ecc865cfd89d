/*
 * Concrete binding that forwards the component and root unchanged and wires no views or data.
 */
package com.garrilix.show.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

public class FragmentSmsVerificationBindingImpl extends FragmentSmsVerificationBinding {

    public FragmentSmsVerificationBindingImpl(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
