package com.garrilix.common.event;

/**
 * Tells that a first-use guide has come up (true) or gone (false).
 */
public class GuideStateEvent {

    /** Whether it is showing is given but not kept, as nothing reads it. */
    public GuideStateEvent(boolean showing) {
    }
}
