package com.hjq.bar;

import android.view.View;

/**
 * Stand-in for the title bar library's listener (the library is not served).
 */
public interface OnTitleBarListener {

    default void onLeftClick(View view) {
    }

    default void onTitleClick(View view) {
    }

    default void onRightClick(View view) {
    }
}
