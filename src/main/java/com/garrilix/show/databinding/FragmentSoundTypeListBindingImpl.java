/*
 * Looks up the refresh layout and the sound list by id once and passes them to the base class;
 * nothing else is wired.
 */
package com.garrilix.show.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import com.garrilix.show.R;

public class FragmentSoundTypeListBindingImpl extends FragmentSoundTypeListBinding {

    public FragmentSoundTypeListBindingImpl(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root,
                root.findViewById(R.id.refreshLayout),
                root.findViewById(R.id.rvSound));
    }
}
