package com.lxj.xpopup.interfaces;

/**
 * Stand-in for the popup library's cancel listener (the library is not served).
 */
public interface OnCancelListener {

    void onCancel();
}
