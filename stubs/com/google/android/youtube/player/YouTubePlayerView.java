// Stand-in for the YouTube Android Player API: a plain view whose player records what it is told.
package com.google.android.youtube.player;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class YouTubePlayerView extends View implements YouTubePlayer.Provider {
    public final Player player = new Player();

    public YouTubePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Hands the player over once the view is attached, as a real player starts later too. */
    @Override
    public void initialize(String developerKey, final YouTubePlayer.OnInitializedListener listener) {
        // Always succeeds with wasRestored false and ignores the key; the library can report
        // onInitializationFailure.
        post(new Runnable() {
            @Override
            public void run() {
                listener.onInitializationSuccess(YouTubePlayerView.this, player, false);
            }
        });
    }

    public static class Player implements YouTubePlayer {
        public String videoId;
        public boolean fullscreen;
        public boolean playing;
        private OnFullscreenListener fullscreenListener;
        private PlaybackEventListener playbackListener;

        @Override
        public void loadVideo(String videoId) {
            this.videoId = videoId;
            playing = true;
            // onPlaying fires at once, inside loadVideo; the library plays asynchronously.
            if (playbackListener != null) playbackListener.onPlaying();
        }

        @Override
        public void setFullscreen(boolean fullscreen) {
            this.fullscreen = fullscreen;
            if (fullscreenListener != null) fullscreenListener.onFullscreen(fullscreen);
        }

        @Override
        public void release() {
            playing = false;
        }

        /**
         * Flags and player style are ignored here.
         */
        @Override
        public void setFullscreenControlFlags(int flags) {
        }

        @Override
        public void addFullscreenControlFlag(int flag) {
        }

        @Override
        public void pause() {
            playing = false;
            if (playbackListener != null) playbackListener.onPaused();
        }

        @Override
        public boolean isPlaying() {
            return playing;
        }

        @Override
        public void setOnFullscreenListener(OnFullscreenListener listener) {
            fullscreenListener = listener;
        }

        @Override
        public void setPlaybackEventListener(PlaybackEventListener listener) {
            playbackListener = listener;
        }

        @Override
        public void setPlayerStyle(PlayerStyle style) {
        }
    }
}
