package com.garrilix.common.event;

/**
 * Tells that a first-use guide has come up (true) or gone (false).
 */
public class GuideStateEvent {

    private final boolean showing;

    public GuideStateEvent(boolean showing) {
        this.showing = showing;
    }

    public boolean isShowing() {
        return showing;
    }
}
