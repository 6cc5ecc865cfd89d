package com.hjq.bar;

import android.view.View;

/**
 * Stand-in for the title bar library's listener (the library is not served).
 */
public interface OnTitleBarListener {

    void onLeftClick(View view);

    void onTitleClick(View view);

    void onRightClick(View view);
}
