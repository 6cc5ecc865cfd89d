/*
 * Finds the translucent frame, the indicator and the pager by id under root and passes them up.
 * The layout must contain all three ids.
 */
package com.garrilix.show.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import com.garrilix.show.R;

public class ToolFragmentMainVideoBindingImpl extends ToolFragmentMainVideoBinding {

    public ToolFragmentMainVideoBindingImpl(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root,
                root.findViewById(R.id.flTranslucent),
                root.findViewById(R.id.magicIndicator),
                root.findViewById(R.id.vpVideo));
    }
}
