package com.binioter.guideview;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the GuideView library (not served): collects a guide's dimming, components and
 * listener, and makes the {@link Guide}.
 */
public class GuideBuilder {

    boolean autoDismiss = true;
    int alpha = 150;
    OnVisibilityChangedListener listener;
    final List<Component> components = new ArrayList<>();

    /** The view the guide is about; the stand-in dims the whole content around its hints. */
    public GuideBuilder setTargetView(View targetView) {
        return this;
    }

    /** Whether a tap anywhere dismisses the guide. */
    public GuideBuilder setAutoDismiss(boolean autoDismiss) {
        this.autoDismiss = autoDismiss;
        return this;
    }

    /**
     * One of the library's other options, under the name the app calls it by (what it sets is not
     * shown by the app); the stand-in has no use for it.
     */
    public GuideBuilder ᩒ(boolean option) {
        return this;
    }

    /** The dimming's alpha, 0 to 255. */
    public GuideBuilder setAlpha(int alpha) {
        this.alpha = alpha;
        return this;
    }

    public GuideBuilder setOnVisibilityChangedListener(OnVisibilityChangedListener listener) {
        this.listener = listener;
        return this;
    }

    public GuideBuilder addComponent(Component component) {
        components.add(component);
        return this;
    }

    public Guide createGuide() {
        return new Guide(this);
    }

    public interface OnVisibilityChangedListener {

        void onShown();

        void onDismiss();

        /** The guide's target was tapped. */
        void ᖉ();

        /** The guide was tapped outside its target. */
        void ᵄ();
    }
}
