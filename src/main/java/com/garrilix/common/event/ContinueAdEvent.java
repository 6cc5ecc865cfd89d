package com.garrilix.common.event;

/**
 * Posted when a full-screen ad is over, so the action it stood before (setting a call show, a
 * wallpaper or a ringtone) goes on. Names that callers use for the same action share one value.
 */
public class ContinueAdEvent {

    public static final int TYPE_CALL_FLASH = 1;
    public static final int TYPE_WALLPAPER = 2;
    public static final int TYPE_RINGTONE = 3;
    public static final int CALL_SHOW = TYPE_CALL_FLASH;
    public static final int WALLPAPER = TYPE_WALLPAPER;
    public static final int RING = TYPE_RINGTONE;
    public static final int SOURCE_SOUND = TYPE_RINGTONE;
    /** The sound screens' action: setting a ringtone. */
    public static final int adType = TYPE_RINGTONE;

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
