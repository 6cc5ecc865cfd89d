/*
 * Holds the factory's views as children and cycles through them every three seconds, fading the
 * current one out and the next one in.
 */
package com.garrilix.mvvm.widget.marquenn;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ViewFlipper;

/**
 * Flips through its factory's views, one after another, bottom to top.
 */
public class MarqueeView extends ViewFlipper {

    private MarqueeFactory<?, ?> factory;

    public MarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFlipInterval(3000);
        setInAnimation(context, android.R.anim.fade_in);
        setOutAnimation(context, android.R.anim.fade_out);
    }

    public void setMarqueeFactory(MarqueeFactory<?, ?> factory) {
        // attach comes before refresh so that later setData calls also reach this view.
        this.factory = factory;
        factory.attach(this);
        refresh();
    }

    void refresh() {
        // Removes the old children first so a new list never mixes with the previous one.
        removeAllViews();
        for (View view : factory.getViews()) {
            addView(view);
        }
    }
}
