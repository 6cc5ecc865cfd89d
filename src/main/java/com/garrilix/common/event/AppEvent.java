/*
 * Fixed once built: source and type are set by the constructor and read back through the getters,
 * which are the only members.
 */
package com.garrilix.common.event;

/**
 * Posted when a reward video for gold is earned: what it was for (source, an EventType value) and
 * the caller's code (type); the money it is worth is given but not kept.
 */
public class AppEvent {

    private final int source;
    private final int type;

    public AppEvent(int source, int type, String money) {
        this.source = source;
        this.type = type;
    }

    public int getSource() {
        return source;
    }

    public int getType() {
        return type;
    }
}
