/*
 * Finds the player screen's five views by id. It sends volume and back taps to the fragment, and
 * shows or hides the title row from a LiveData flag.
 */
package com.garrilix.show.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import com.garrilix.show.R;
import com.garrilix.show.video.tool.fragment.ToolVideoDetailsFragment;
import com.garrilix.show.video.viewmodel.VideoPlayViewModel;

public class ToolFragmentVideoPlayBindingImpl extends ToolFragmentVideoPlayBinding {

    public ToolFragmentVideoPlayBindingImpl(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root,
                root.findViewById(R.id.refreshLayout),
                root.findViewById(R.id.viewPager),
                root.findViewById(R.id.volumeIcon),
                root.findViewById(R.id.llVideoTitle),
                root.findViewById(R.id.tvVideoBack));
    }

    /**
     * The volume icon mutes or unmutes; back goes back.
     */
    @Override
    public void setClick(ToolVideoDetailsFragment click) {
        mClick = click;
        // The lambdas capture click, so taps reach the fragment passed in even if mClick is later
        // assigned directly.
        volumeIcon.setOnClickListener(v -> click.toggleMute());
        tvVideoBack.setOnClickListener(v -> click.goBack());
    }

    /**
     * The title bar shows while the view model's title flag is true.
     */
    @Override
    public void setVm(VideoPlayViewModel vm) {
        mVm = vm;
        // GONE frees the row's space, and null counts as hidden. Observing needs the lifecycle
        // owner set first.
        vm.getTitleLiveData().observe(getLifecycleOwner(),
                shown -> llVideoTitle.setVisibility(Boolean.TRUE.equals(shown) ? View.VISIBLE : View.GONE));
    }
}
