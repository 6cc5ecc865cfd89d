/*
 * The type codes match EventType: CALL_SHOW 1, WALLPAPER 2 and RING 3 equal EventType.CALL_SHOW,
 * WALLPAPER and RINGTONE, while 0 from the no-argument constructor is none of them.
 */
package com.garrilix.common.event;

/**
 * Posted when a full-screen ad is over, so the action it stood before (setting a call show, a
 * wallpaper or a ringtone) goes on.
 */
public class ContinueAdEvent {

    public static final int CALL_SHOW = 1;
    public static final int WALLPAPER = 2;
    public static final int RING = 3;

    private final int type;

    public ContinueAdEvent(int type) {
        this.type = type;
    }

    /**
     * After an ad shown for no particular action.
     */
    public ContinueAdEvent() {
        this(0);
    }

    public int getAdType() {
        return type;
    }
}
