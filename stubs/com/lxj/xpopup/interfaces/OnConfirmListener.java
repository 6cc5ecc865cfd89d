package com.lxj.xpopup.interfaces;

/**
 * Stand-in for the popup library's confirm listener (the library is not served).
 */
public interface OnConfirmListener {

    void onConfirm();
}
