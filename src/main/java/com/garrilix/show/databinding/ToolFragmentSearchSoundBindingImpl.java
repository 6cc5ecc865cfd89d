/*
 * Binds the search screen by hand. Taps go to the click proxy, and setVm hands the view model to
 * bindSearch, which observes three LiveData values. bindSearch is static and takes any
 * ViewDataBinding plus its views, so the same wiring can serve a binding whose views come from
 * elsewhere.
 */
package com.garrilix.show.databinding;

import android.view.View;
import android.widget.EditText;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.garrilix.show.R;
import com.garrilix.show.video.tool.fragment.ToolSearchSoundFragment;
import com.garrilix.show.video.viewmodel.SearchSoundViewModel;

public class ToolFragmentSearchSoundBindingImpl extends ToolFragmentSearchSoundBinding {

    public ToolFragmentSearchSoundBindingImpl(DataBindingComponent bindingComponent, View root) {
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
    public void setClick(ToolSearchSoundFragment.ClickProxy click) {
        mClick = click;
        etSearch.setOnClickListener(v -> click.onSearchBoxFocus());
        ivSearchClear.setOnClickListener(v -> click.onClearClick());
    }

    /**
     * The box shows the keyword; the clear button shows while clearVisible; the hot words show
     * while hotVisible, the sounds found otherwise.
     */
    @Override
    public void setVm(SearchSoundViewModel vm) {
        mVm = vm;
        bindSearch(this, vm, etSearch, ivSearchClear, rvSoundHot, rvSoundSearch);
    }

    /**
     * The binding's lifecycle owner must be set before this call, because LiveData.observe needs
     * one; all three observers stop with that owner.
     */
    static void bindSearch(ViewDataBinding binding, SearchSoundViewModel vm, EditText etSearch, View ivSearchClear,
                           View rvSoundHot, View rvSoundSearch) {
        vm.getKeyword().observe(binding.getLifecycleOwner(), keyword -> {
            // Writing only when the text differs leaves the cursor where the user put it. When it
            // does write, setText resets the cursor, so setSelection moves it to the end. A null
            // keyword never equals the text, so it always clears the box.
            if (!etSearch.getText().toString().equals(keyword)) {
                etSearch.setText(keyword);
                etSearch.setSelection(etSearch.length());
            }
        });
        vm.getClearVisible().observe(binding.getLifecycleOwner(),
                visible -> ivSearchClear.setVisibility(Boolean.TRUE.equals(visible) ? View.VISIBLE : View.GONE));
        // Exactly one list shows: true shows the hot words, while false or null shows the results.
        vm.getHotVisible().observe(binding.getLifecycleOwner(), hot -> {
            rvSoundHot.setVisibility(Boolean.TRUE.equals(hot) ? View.VISIBLE : View.GONE);
            rvSoundSearch.setVisibility(Boolean.TRUE.equals(hot) ? View.GONE : View.VISIBLE);
        });
    }
}
