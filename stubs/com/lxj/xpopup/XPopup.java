package com.lxj.xpopup;

import android.content.Context;

import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.impl.ConfirmPopupView;
import com.lxj.xpopup.interfaces.OnCancelListener;
import com.lxj.xpopup.interfaces.OnConfirmListener;
import com.lxj.xpopup.core.PopupOptions;

/**
 * Stand-in for the popup library's entry (the library is not served): a builder that hands its
 * options to the popup it builds. Options the stand-in has no use for are taken and kept.
 */
public final class XPopup {

    private XPopup() {
    }

    public static class Builder {

        private final Context context;
        private Boolean dismissOnTouchOutside;
        private Boolean dismissOnBackPressed;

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

        /**
         * The library's other options, under the names the app calls them by (what they set is
         * not shown by the app); they do not change how the stand-in shows a popup.
         */
        public Builder ᨹ(boolean option) {
            return this;
        }

        public Builder ᩒ(boolean option) {
            return this;
        }

        public Builder ᾦ(boolean option) {
            return this;
        }

        /**
         * A question with confirm and cancel, in layoutId (views tv_title, tv_content, tv_cancel,
         * tv_confirm); empty button texts keep the layout's.
         */
        public ConfirmPopupView asConfirm(CharSequence title, CharSequence content, CharSequence cancelText,
                                          CharSequence confirmText, OnConfirmListener confirmListener,
                                          OnCancelListener cancelListener, boolean isHideCancel, int layoutId) {
            ConfirmPopupView popup = new ConfirmPopupView(context, layoutId, title, content, cancelText, confirmText,
                    confirmListener, cancelListener, isHideCancel);
            asCustom(popup);
            return popup;
        }

        public BasePopupView asCustom(BasePopupView popupView) {
            PopupOptions.apply(popupView, dismissOnTouchOutside, dismissOnBackPressed);
            return popupView;
        }
    }
}
