/*
 * Abstract holder for the sound search screen: the title bar, search box, clear button and the hot
 * and result lists, plus the click proxy and view model it is bound to. getClick and getVm return
 * what the subclass's setters stored, or null before the first call.
 */
package com.garrilix.show.databinding;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.garrilix.show.video.tool.fragment.ToolSearchSoundFragment;
import com.garrilix.show.video.viewmodel.SearchSoundViewModel;
import com.hjq.bar.TitleBar;

public abstract class ToolFragmentSearchSoundBinding extends ViewDataBinding {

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

    protected ToolSearchSoundFragment.ClickProxy mClick;

    protected SearchSoundViewModel mVm;

    protected ToolFragmentSearchSoundBinding(DataBindingComponent bindingComponent, View root, TitleBar titleBar, EditText etSearch, View ivSearchClear, RecyclerView rvSoundHot, RecyclerView rvSoundSearch) {
        super(bindingComponent, root);
        this.titleBar = titleBar;
        this.etSearch = etSearch;
        this.ivSearchClear = ivSearchClear;
        this.rvSoundHot = rvSoundHot;
        this.rvSoundSearch = rvSoundSearch;
    }

    public ToolSearchSoundFragment.ClickProxy getClick() {
        return mClick;
    }

    /**
     * Implementations must store click in mClick, because getClick reads only the field.
     */
    public abstract void setClick(ToolSearchSoundFragment.ClickProxy click);

    public SearchSoundViewModel getVm() {
        return mVm;
    }

    /**
     * Likewise, vm must go into mVm for getVm to return it.
     */
    public abstract void setVm(SearchSoundViewModel vm);
}
