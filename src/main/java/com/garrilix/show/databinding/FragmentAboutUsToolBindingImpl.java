/*
 * Finds each row in the root by id and hands them to the base class, then routes their clicks to
 * the fragment when setProxy is called.
 */
package com.garrilix.show.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import com.garrilix.show.R;
import com.garrilix.show.video.tool.fragment.ToolAboutUsFragment;

public class FragmentAboutUsToolBindingImpl extends FragmentAboutUsToolBinding {

    public FragmentAboutUsToolBindingImpl(DataBindingComponent bindingComponent, View root) {
        // The lookups happen once here, so every id must exist in the inflated root, and the
        // fields keep these views for the life of the binding.
        super(bindingComponent, root,
                root.findViewById(R.id.versionText),
                root.findViewById(R.id.tvAboutBack),
                root.findViewById(R.id.tvCheckVersion),
                root.findViewById(R.id.tvPrivacy),
                root.findViewById(R.id.tvAgreement),
                root.findViewById(R.id.tvSdkList));
    }

    /**
     * Back closes the screen; the rows check the version and open the policy pages.
     */
    @Override
    public void setProxy(ToolAboutUsFragment proxy) {
        // Each listener holds the proxy it was given, so calling setProxy again replaces all five
        // listeners.
        tvAboutBack.setOnClickListener(v -> proxy.closeActivity());
        tvCheckVersion.setOnClickListener(v -> proxy.checkVersion());
        tvPrivacy.setOnClickListener(v -> proxy.openPrivacyPolicy());
        tvAgreement.setOnClickListener(v -> proxy.openUserAgreement());
        tvSdkList.setOnClickListener(v -> proxy.openThirdPartySdkList());
    }
}
