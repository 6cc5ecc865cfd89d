/*
 * Detaches a VideoView from whichever ViewGroup holds it, so the one player can be added to
 * another page; a view without a parent is left as it is.
 */
package com.garrilix.show.video.util;

import android.view.ViewGroup;

import xyz.doikki.videoplayer.player.VideoView;

/**
 * Moves the one shared player between pages.
 */
public final class PlayerUtil {

    private PlayerUtil() {
    }

    /**
     * Takes the player out of the page it was in, so it can be added to another.
     */
    public static void prepare(VideoView videoView) {
        if (videoView.getParent() instanceof ViewGroup) {
            ((ViewGroup) videoView.getParent()).removeView(videoView);
        }
    }

    public static void pauseOthers(VideoView videoView) {
        // Does exactly what prepare does.
        prepare(videoView);
    }
}
