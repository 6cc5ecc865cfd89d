package com.lxj.xpopup.animator;

import android.view.View;

/**
 * Stand-in for the popup library's animator (the library is not served): how a popup's content
 * appears; it fades in.
 */
public class PopupAnimator {

    private final View target;

    public PopupAnimator(View target) {
        this.target = target;
    }

    public void animateShow() {
        target.setAlpha(0f);
        target.animate().alpha(1f).setDuration(200).start();
    }
}
