/*
 * Abstract holder for the sound category list, with a view model and a CollapseHelper. Unlike most
 * bindings here, setVm and setClick are concrete and only store their argument. Nothing is
 * observed or attached by them.
 */
package com.garrilix.show.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.garrilix.show.video.tool.fragment.ToolSoundTypeFragment;
import com.garrilix.show.video.viewmodel.SoundTypeViewModel;

public abstract class ToolFragmentSoundTypeBinding extends ViewDataBinding {

    @NonNull
    public final RecyclerView rvVideoType;

    protected SoundTypeViewModel mVm;

    protected ToolSoundTypeFragment.CollapseHelper mClick;

    protected ToolFragmentSoundTypeBinding(DataBindingComponent bindingComponent, View root, RecyclerView rvVideoType) {
        super(bindingComponent, root);
        this.rvVideoType = rvVideoType;
    }

    public SoundTypeViewModel getVm() {
        return mVm;
    }

    public void setVm(SoundTypeViewModel vm) {
        mVm = vm;
    }

    public ToolSoundTypeFragment.CollapseHelper getClick() {
        return mClick;
    }

    /**
     * Stores the helper as it is; a null is kept, and getClick then returns null.
     */
    public void setClick(ToolSoundTypeFragment.CollapseHelper click) {
        mClick = click;
    }
}
