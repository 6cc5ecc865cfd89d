/*
 * Base binding for the sound search page. It holds the title bar, the search box, its clear button
 * and two lists, one for hot words and one for results, plus the event handler and the view model.
 * The subclass finds the views and its setters wire them, while the getters only return what was
 * last stored.
 */
package com.garrilix.show.databinding;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.garrilix.show.video.ui.fragment.SearchSoundFragment;
import com.garrilix.show.video.viewmodel.SearchSoundViewModel;
import com.hjq.bar.TitleBar;

public abstract class FragmentSearchSoundBinding extends ViewDataBinding {

    @NonNull
    public final TitleBar titleBar;

    @NonNull
    public final EditText etSearch;

    @NonNull
    public final View ivSearchClear;

    @NonNull
    public final RecyclerView rvSoundHot;

    @NonNull
    public final RecyclerView rvSoundSearch;

    /**
     * Stored by setEventHandler in the subclass, which also adds the click listeners; it is null
     * until then.
     */
    protected SearchSoundFragment.EventHandler mEventHandler;

    protected SearchSoundViewModel mViewModel;

    protected FragmentSearchSoundBinding(DataBindingComponent bindingComponent, View root, TitleBar titleBar, EditText etSearch,
                                         View ivSearchClear, RecyclerView rvSoundHot, RecyclerView rvSoundSearch) {
        super(bindingComponent, root);
        this.titleBar = titleBar;
        this.etSearch = etSearch;
        this.ivSearchClear = ivSearchClear;
        this.rvSoundHot = rvSoundHot;
        this.rvSoundSearch = rvSoundSearch;
    }

    public SearchSoundFragment.EventHandler getEventHandler() {
        return mEventHandler;
    }

    public abstract void setEventHandler(SearchSoundFragment.EventHandler eventHandler);

    public SearchSoundViewModel getViewModel() {
        return mViewModel;
    }

    /**
     * Abstract so that the subclass can bind the search views as well as store the model.
     */
    public abstract void setViewModel(SearchSoundViewModel viewModel);
}
