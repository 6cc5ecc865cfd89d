/*
 * Wraps one TitleBar view. Its package-private constructor means only bindings in this package
 * create it, each from a view found by id.
 */
package com.garrilix.show.databinding;

import android.view.View;

import androidx.annotation.NonNull;

import com.hjq.bar.TitleBar;

/**
 * The included title bar (layout_title_bar) of a bound layout.
 */
public class LayoutTitleBarBinding {

    @NonNull
    public final TitleBar titleBar;

    LayoutTitleBarBinding(TitleBar titleBar) {
        this.titleBar = titleBar;
    }
}
