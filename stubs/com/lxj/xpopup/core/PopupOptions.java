package com.lxj.xpopup.core;

/**
 * Stand-in helper of the popup library (the library is not served): sets a popup's options.
 */
public final class PopupOptions {

    private PopupOptions() {
    }

    public static void apply(BasePopupView popupView, Boolean dismissOnTouchOutside, Boolean dismissOnBackPressed) {
        if (dismissOnTouchOutside != null) {
            popupView.dismissOnTouchOutside = dismissOnTouchOutside;
        }
        if (dismissOnBackPressed != null) {
            popupView.dismissOnBackPressed = dismissOnBackPressed;
        }
    }
}
