package com.hjq.bar;

import android.view.View;

/**
 * Stand-in for the title bar library's listener (the library is not served).
 */
public interface OnTitleBarListener {

    default void onLeftClick(View view) {
        ᖉ(view);
    }

    default void onTitleClick(View view) {
        Ꮼ(view);
    }

    default void onRightClick(View view) {
        ᵄ(view);
    }

    /** The left button, under the library's other name. */
    default void ᖉ(View view) {
    }

    /** The title, under the library's other name. */
    default void Ꮼ(View view) {
    }

    /** The right button, under the library's other name. */
    default void ᵄ(View view) {
    }
}
