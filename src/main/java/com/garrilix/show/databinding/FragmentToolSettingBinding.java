/*
 * Base binding that keeps the back view and the call-show close view of the settings layout. It
 * has no variables, so any click handling has to be set on these fields from outside.
 */
package com.garrilix.show.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public abstract class FragmentToolSettingBinding extends ViewDataBinding {

    @NonNull
    public final View tvSettingBack;

    @NonNull
    public final View tvCloseCallShow;

    protected FragmentToolSettingBinding(DataBindingComponent bindingComponent, View root, View tvSettingBack, View tvCloseCallShow) {
        super(bindingComponent, root);
        this.tvSettingBack = tvSettingBack;
        this.tvCloseCallShow = tvCloseCallShow;
    }
}
