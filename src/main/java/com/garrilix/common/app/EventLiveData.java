/*
 * Counts every setValue so that observeInFragment can skip the value already stored when it
 * starts.
 */
package com.garrilix.common.app;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

/**
 * A LiveData for events: an observer hears the values set after it starts observing, not the
 * one set before.
 */
public class EventLiveData<T> extends MutableLiveData<T> {

    private int version;

    @Override
    public void setValue(T value) {
        version++;
        super.setValue(value);
    }

    /**
     * Observes for as long as the fragment's view (or, before it has one, the fragment) lives.
     */
    public void observeInFragment(Fragment fragment, Observer<T> observer) {
        // getViewLifecycleOwner throws while there is no view, so before onCreateView the fragment
        // itself owns the observation.
        LifecycleOwner owner = fragment.getView() != null ? fragment.getViewLifecycleOwner() : fragment;
        int[] seen = {version};
        observe(owner, value -> {
            // LiveData hands its stored value to a new observer at once; version still equals
            // seen[0] then, so that value is skipped.
            if (version > seen[0]) {
                seen[0] = version;
                observer.onChanged(value);
            }
        });
    }
}
