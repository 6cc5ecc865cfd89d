/*
 * The ints are compile-time constants, so RING, SET_SOUND and RINGTONE are all 3, and
 * ADD_WITHDRAW_NUM, REWARD and WITHDRAW_TIMES are all 5. Comparing with any alias matches the
 * others, and two aliases cannot both label cases of one Java switch, as they would be duplicate
 * labels.
 */
package com.garrilix.common.event;

/**
 * What a reward video is watched for (the ints), and the event posted when a page's ad reward is
 * earned. Names that callers use for the same action share one value.
 */
public class EventType {

    public static final int CALL_SHOW = 1;
    public static final int WALLPAPER = 2;
    public static final int RINGTONE = 3;
    public static final int RING = RINGTONE;
    public static final int SET_SOUND = RINGTONE;
    public static final int SHORT_VIDEO_RED_PACKET = 4;
    public static final int WITHDRAW_TIMES = 5;
    public static final int ADD_WITHDRAW_NUM = WITHDRAW_TIMES;
    public static final int REWARD = WITHDRAW_TIMES;
    public static final int PAGE_AD = 6;

    /** The page-ad event; what it is given is not kept, as nothing reads it. */
    public EventType(boolean success, String name, int page, String extra) {
    }
}
