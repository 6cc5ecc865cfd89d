package com.hjq.bar;

import android.view.View;

/**
 * Stand-in for the title bar library's listener under its other names (the library is not
 * served): left button, title, right button.
 */
public interface u1d44 {

    void ᖉ(View view);

    void Ꮼ(View view);

    void ᵄ(View view);
}
