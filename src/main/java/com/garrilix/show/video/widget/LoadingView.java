/*
 * A ProgressBar whose start and stop only switch indeterminate mode on and off; indeterminate mode
 * is what makes it spin.
 */
package com.garrilix.show.video.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * The player's loading spinner: it spins between start and stop.
 */
public class LoadingView extends ProgressBar {

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void start() {
        setIndeterminate(true);
    }

    public void stop() {
        setIndeterminate(false);
    }
}
