/*
 * Looks up the refresh layout and the video list once by id and passes them to the base class,
 * wiring nothing else.
 */
package com.garrilix.show.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import com.garrilix.show.R;

public class FragmentVideoTypeListBindingImpl extends FragmentVideoTypeListBinding {

    public FragmentVideoTypeListBindingImpl(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root,
                root.findViewById(R.id.refreshLayout), root.findViewById(R.id.rvVideo));
    }
}
