/*
 * A video controller that toggles playback when it is tapped and ties one cover view at a time to
 * the play state. setCover hands the cover over: the previous cover is made visible again before
 * the new one is stored. onPlayStateChanged then hides the current cover only while the state is
 * STATE_PLAYING, and only if hiding was asked for.
 */
package com.garrilix.show.video.widget.controller;

import android.content.Context;
import android.view.View;

import com.garrilix.show.R;

import xyz.doikki.videoplayer.player.VideoView;

/**
 * The players' controller: a tap pauses or resumes; the page's cover shows until the video plays.
 */
public class XVideoController extends xyz.doikki.videoplayer.controller.BaseVideoController {

    private View cover;
    private boolean hideCoverWhenPlaying;

    public XVideoController(Context context) {
        super(context);
        // The tap goes to the base controller's togglePlay, so a tap on the controller's area
        // pauses a playing video or resumes a paused one.
        setOnClickListener(v -> togglePlay());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.controller_x_video;
    }

    /**
     * The cover of the page now playing; with hideWhenPlaying it hides while the video plays.
     */
    public void setCover(View cover, boolean hideWhenPlaying) {
        // Restores the previous cover, so a cover hidden while its page played does not stay gone
        // after the player moves to another page.
        if (this.cover != null) {
            this.cover.setVisibility(View.VISIBLE);
        }
        this.cover = cover;
        this.hideCoverWhenPlaying = hideWhenPlaying;
    }

    public void showCover(View cover, boolean hideWhenPlaying) {
        setCover(cover, hideWhenPlaying);
    }

    @Override
    protected void onPlayStateChanged(int playState) {
        super.onPlayStateChanged(playState);
        // With hideWhenPlaying false, or before any cover is set, this method leaves visibility
        // alone.
        if (cover != null && hideCoverWhenPlaying) {
            // Every state other than playing, such as paused, buffering or error, shows the cover
            // again.
            cover.setVisibility(playState == VideoView.STATE_PLAYING ? View.GONE : View.VISIBLE);
        }
    }
}
