package com.garrilix.show.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public abstract class FragmentAboutUsToolBinding extends ViewDataBinding {

    @NonNull
    public final TextView versionText;

    protected FragmentAboutUsToolBinding(DataBindingComponent bindingComponent, View root, TextView versionText) {
        super(bindingComponent, root);
        this.versionText = versionText;
    }
}
