/*
 * Base binding that holds the version text and five clickable rows from the layout, plus the
 * settings model. The subclass finds the views, and setProxy wires their clicks to the fragment.
 */
package com.garrilix.show.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.garrilix.show.video.tool.fragment.ToolAboutUsFragment;
import com.garrilix.show.video.viewmodel.UserMeSettingModel;

public abstract class FragmentAboutUsToolBinding extends ViewDataBinding {

    @NonNull
    public final TextView versionText;

    @NonNull
    public final View tvAboutBack;

    @NonNull
    public final View tvCheckVersion;

    @NonNull
    public final View tvPrivacy;

    @NonNull
    public final View tvAgreement;

    @NonNull
    public final View tvSdkList;

    /**
     * Only stored by setViewModel; nothing here reads or observes it.
     */
    protected UserMeSettingModel mViewModel;

    protected FragmentAboutUsToolBinding(DataBindingComponent bindingComponent, View root, TextView versionText, View tvAboutBack, View tvCheckVersion, View tvPrivacy, View tvAgreement, View tvSdkList) {
        super(bindingComponent, root);
        this.versionText = versionText;
        this.tvAboutBack = tvAboutBack;
        this.tvCheckVersion = tvCheckVersion;
        this.tvPrivacy = tvPrivacy;
        this.tvAgreement = tvAgreement;
        this.tvSdkList = tvSdkList;
    }

    public void setViewModel(UserMeSettingModel viewModel) {
        mViewModel = viewModel;
    }

    /**
     * Left to the subclass, which attaches one click listener per row.
     */
    public abstract void setProxy(ToolAboutUsFragment proxy);
}
