package com.lxj.xpopup.core;

import android.content.Context;

/**
 * Stand-in for the popup library's centred popup (the library is not served): its content in the
 * middle of the screen.
 */
public abstract class CenterPopupView extends BasePopupView {

    public CenterPopupView(Context context) {
        super(context);
    }
}
