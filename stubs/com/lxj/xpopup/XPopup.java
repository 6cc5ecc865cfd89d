package com.lxj.xpopup;

import android.content.Context;

import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.core.PopupOptions;

/**
 * Stand-in for the popup library's entry (the library is not served): a builder that hands its
 * options to the popup it builds. The library's obfuscated option names used by the app are
 * aliases; options the stand-in has no use for are taken and kept.
 */
public final class XPopup {

    private XPopup() {
    }

    public static class Builder {

        private final Context context;
        private Boolean dismissOnTouchOutside;
        private Boolean dismissOnBackPressed;
        private boolean destroyOnDismiss;
        private boolean enableDrag;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder dismissOnTouchOutside(Boolean dismiss) {
            dismissOnTouchOutside = dismiss;
            return this;
        }

        public Builder dismissOnBackPressed(Boolean dismiss) {
            dismissOnBackPressed = dismiss;
            return this;
        }

        public Builder ᨹ(boolean destroy) {
            destroyOnDismiss = destroy;
            return this;
        }

        public Builder ᾦ(boolean drag) {
            enableDrag = drag;
            return this;
        }

        public BasePopupView asCustom(BasePopupView popupView) {
            PopupOptions.apply(popupView, dismissOnTouchOutside, dismissOnBackPressed);
            return popupView;
        }
    }
}
