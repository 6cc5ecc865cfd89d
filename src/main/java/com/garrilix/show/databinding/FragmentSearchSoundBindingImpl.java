/*
 * Finds the search views once by id and sends taps on the box and on the clear button to the
 * fragment's handler. It passes the view model and the views to
 * ToolFragmentSearchSoundBindingImpl.bindSearch, so both editions share one binding routine.
 */
package com.garrilix.show.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import com.garrilix.show.R;
import com.garrilix.show.video.ui.fragment.SearchSoundFragment;
import com.garrilix.show.video.viewmodel.SearchSoundViewModel;

public class FragmentSearchSoundBindingImpl extends FragmentSearchSoundBinding {

    public FragmentSearchSoundBindingImpl(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root,
                root.findViewById(R.id.titleBar),
                root.findViewById(R.id.etSearch),
                root.findViewById(R.id.ivSearchClear),
                root.findViewById(R.id.rvSoundHot),
                root.findViewById(R.id.rvSoundSearch));
    }

    /**
     * A tap on the box starts typing; the clear button empties the box.
     */
    @Override
    public void setEventHandler(SearchSoundFragment.EventHandler eventHandler) {
        mEventHandler = eventHandler;
        // This is a click listener, not a focus listener, so it fires on taps and not when focus
        // arrives some other way.
        etSearch.setOnClickListener(v -> eventHandler.onSearchFocused());
        ivSearchClear.setOnClickListener(v -> eventHandler.onClearClicked());
    }

    /**
     * As the tool edition's: the keyword, the clear button, hot words or the sounds found.
     */
    @Override
    public void setViewModel(SearchSoundViewModel viewModel) {
        mViewModel = viewModel;
        // This binding itself is passed along with the model and the four views.
        ToolFragmentSearchSoundBindingImpl.bindSearch(this, viewModel, etSearch, ivSearchClear, rvSoundHot, rvSoundSearch);
    }
}
