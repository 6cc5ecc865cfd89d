/*
 * Finds the play page's views once by id. When the proxy is set, it sends icon taps to toggleMute
 * and back taps to finishActivity.
 */
package com.garrilix.show.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import com.garrilix.show.R;
import com.garrilix.show.video.ui.fragment.VideoDetailsFragment;

public class FragmentVideoPlayBindingImpl extends FragmentVideoPlayBinding {

    public FragmentVideoPlayBindingImpl(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root,
                root.findViewById(R.id.smartRefresh),
                root.findViewById(R.id.viewPager),
                root.findViewById(R.id.tipView),
                root.findViewById(R.id.voiceIcon),
                root.findViewById(R.id.loadingView));
    }

    /**
     * The voice icon mutes or unmutes; back goes back.
     */
    @Override
    public void setProxy(VideoDetailsFragment proxy) {
        mProxy = proxy;
        voiceIcon.setOnClickListener(v -> proxy.toggleMute());
        // The back view is not a field, so it is looked up from the root each time setProxy runs.
        getRoot().findViewById(R.id.tvVideoBack).setOnClickListener(v -> proxy.finishActivity());
    }
}
