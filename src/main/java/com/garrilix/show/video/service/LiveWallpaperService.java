/*
 * Each wallpaper engine owns at most one MediaPlayer drawing to its surface. The player is built
 * when a surface appears, started or paused as visibility changes, and released when the surface
 * goes or setup fails. release also nulls the field, so every method treats a null player as
 * nothing to play.
 */
package com.garrilix.show.video.service;

import android.app.WallpaperInfo;
import android.app.WallpaperManager;
import android.content.Context;
import android.media.MediaPlayer;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

import java.io.IOException;

import unnamed.FileUtil;
import unnamed.LogUtil;
import unnamed.SpUtil;

/**
 * The live wallpaper: plays, muted and looping, the video the app stored last
 * (KEY_WALLPAPER_SAVE_PATH); the chooser hands the service no extras.
 */
public class LiveWallpaperService extends WallpaperService {

    /**
     * Whether this app's live wallpaper is the one set.
     */
    public static boolean isLiveWallpaperRunning(Context context, String packageName) {
        // getWallpaperInfo returns null while a static wallpaper is set, so that case gives false.
        WallpaperInfo info = WallpaperManager.getInstance(context).getWallpaperInfo();
        return info != null && packageName.equals(info.getPackageName());
    }

    @Override
    public Engine onCreateEngine() {
        return new VideoEngine();
    }

    class VideoEngine extends Engine {

        private MediaPlayer player;

        @Override
        public void onSurfaceCreated(SurfaceHolder holder) {
            super.onSurfaceCreated(holder);
            // Drops any player left from an earlier surface before building a new one.
            release();
            String path = SpUtil.INSTANCE.getString("KEY_WALLPAPER_SAVE_PATH", "");
            // With an empty or missing path no player is kept, and visibility changes then do
            // nothing.
            if (!FileUtil.exists(path)) {
                return;
            }
            player = new MediaPlayer();
            try {
                player.setSurface(holder.getSurface());
                player.setDataSource(path);
                player.setLooping(true);
                player.setVolume(0f, 0f);
                // prepareAsync returns at once, and playback starts only from this listener once
                // the source is ready.
                player.setOnPreparedListener(MediaPlayer::start);
                player.prepareAsync();
            } catch (IOException | RuntimeException e) {
                LogUtil.error("LiveWallpaper", "cannot play " + path + ": " + e);
                release();
            }
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            if (player == null) {
                return;
            }
            if (visible) {
                player.start();
            } else if (player.isPlaying()) {
                player.pause();
            }
        }

        @Override
        public void onSurfaceDestroyed(SurfaceHolder holder) {
            // Released before super, so the player stops using the surface before it goes away.
            release();
            super.onSurfaceDestroyed(holder);
        }

        private void release() {
            if (player != null) {
                player.release();
                player = null;
            }
        }
    }
}
