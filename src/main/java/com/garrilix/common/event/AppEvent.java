package com.garrilix.common.event;

/**
 * Posted when a reward video for gold is earned: what it was for (source, an EventType value), the
 * caller's code (type) and the money it is worth.
 */
public class AppEvent {

    private final int source;
    private final int type;
    private final String money;

    public AppEvent(int source, int type, String money) {
        this.source = source;
        this.type = type;
        this.money = money;
    }

    public int getSource() {
        return source;
    }

    public int getType() {
        return type;
    }

    public String getMoney() {
        return money;
    }
}
