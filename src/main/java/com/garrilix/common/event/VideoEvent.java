package com.garrilix.common.event;

/**
 * Posted when a reward video for a short video is earned.
 */
public class VideoEvent {

    /** Whether it was watched again is given but not kept, as nothing reads it. */
    public VideoEvent(boolean again) {
    }
}
