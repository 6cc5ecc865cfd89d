/*
 * Plays the saved call show video over the lock screen. intent() builds the launch with path and
 * name extras. onCreate closes at once when there is no path; otherwise it turns the screen on,
 * shows the name and plays the path in a looping, muted VideoView added to flCallShowVideo. A
 * later launch while this screen is on top arrives in onNewIntent, and onDestroy releases the
 * player.
 */
package com.garrilix.show.video.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.garrilix.show.R;

import xyz.doikki.videoplayer.player.VideoView;

/**
 * The call show: the stored video, full screen and muted, over the ringing phone, with its name.
 * An intent without a video closes it.
 */
public class CallShowActivity extends Activity {

    static final String EXTRA_PATH = "path";
    static final String EXTRA_NAME = "name";

    private VideoView videoView;

    public static Intent intent(Context context, String path, String name) {
        // NEW_TASK lets a context that is not an activity start this screen. SINGLE_TOP routes a
        // repeat launch to onNewIntent instead of opening a second screen.
        return new Intent(context, CallShowActivity.class)
                .putExtra(EXTRA_PATH, path)
                .putExtra(EXTRA_NAME, name)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent().getStringExtra(EXTRA_PATH) == null) {
            finish();
            return;
        }
        // These activity methods let the screen appear above the keyguard and wake the display
        // when it starts.
        setShowWhenLocked(true);
        setTurnScreenOn(true);
        setContentView(R.layout.activity_call_show);
        ((TextView) findViewById(R.id.tvCallShowName)).setText(getIntent().getStringExtra(EXTRA_NAME));
        // When onCreate returns early, videoView stays null, which is why onDestroy checks it.
        videoView = new VideoView(this);
        videoView.setLooping(true);
        videoView.setMute(true);
        videoView.setUrl(getIntent().getStringExtra(EXTRA_PATH));
        ((FrameLayout) findViewById(R.id.flCallShowVideo)).addView(videoView);
        videoView.start();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new intent that carries a path keeps the current video playing. Only an intent without
        // a path acts, by closing the screen.
        if (intent.getStringExtra(EXTRA_PATH) == null) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (videoView != null) {
            videoView.release();
        }
    }
}
