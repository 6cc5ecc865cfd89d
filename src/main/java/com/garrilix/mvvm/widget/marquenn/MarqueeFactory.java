/*
 * Turns a list of data into item views and tells the attached MarqueeView to reload them. After
 * attach, the view reads the list through getViews.
 */
package com.garrilix.mvvm.widget.marquenn;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Makes the views a {@link MarqueeView} flips through, one per data item.
 */
public abstract class MarqueeFactory<T extends View, E> {

    private final List<T> views = new ArrayList<>();
    private MarqueeView marqueeView;

    protected abstract T generateMarqueeItemView(E data);

    /**
     * Replaces every view. An empty list leaves the marquee with no children, and if no view is
     * attached yet the list waits until setMarqueeFactory picks it up.
     */
    public void setData(List<E> data) {
        views.clear();
        for (E item : data) {
            views.add(generateMarqueeItemView(item));
        }
        if (marqueeView != null) {
            marqueeView.refresh();
        }
    }

    List<T> getViews() {
        return views;
    }

    void attach(MarqueeView marqueeView) {
        this.marqueeView = marqueeView;
    }
}
