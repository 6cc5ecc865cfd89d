package com.garrilix.common.event;

/**
 * Posted when a reward video for a list item is earned.
 */
public class ItemEvent {

    /** The item's position is given but not kept, as nothing reads it. */
    public ItemEvent(int position) {
    }
}
