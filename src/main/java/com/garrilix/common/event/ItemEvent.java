package com.garrilix.common.event;

/**
 * Posted when a reward video for a list item is earned.
 */
public class ItemEvent {

    public final int position;

    public ItemEvent(int position) {
        this.position = position;
    }
}
