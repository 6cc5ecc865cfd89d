package com.garrilix.common.event;

/**
 * Posted when a reward video for a short video is earned.
 */
public class VideoEvent {

    public final boolean again;

    public VideoEvent(boolean again) {
        this.again = again;
    }
}
