/*
 * Finds the back and close views by id once at construction and gives them to the base class
 * without attaching any listeners.
 */
package com.garrilix.show.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import com.garrilix.show.R;

public class FragmentToolSettingBindingImpl extends FragmentToolSettingBinding {

    public FragmentToolSettingBindingImpl(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root,
                root.findViewById(R.id.tvSettingBack),
                root.findViewById(R.id.tvCloseCallShow));
    }
}
