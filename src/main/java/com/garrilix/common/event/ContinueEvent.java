/*
 * Two ints fixed at construction and read back by getters. TYPE_CONTINUE, 4000, is a ready type
 * code, while eventType takes EventType values from 1 to 6.
 */
package com.garrilix.common.event;

/**
 * Posted when a reward video is earned: type is the caller's code (such as 5000), eventType what
 * the reward was for (an EventType value).
 */
public class ContinueEvent {

    public static final int TYPE_CONTINUE = 4000;

    private final int type;
    private final int eventType;

    public ContinueEvent(int type, int eventType) {
        this.type = type;
        this.eventType = eventType;
    }

    public int getType() {
        return type;
    }

    public int getEventType() {
        return eventType;
    }
}
