// Stand-in for the YouTube Android Player API: the player and its listeners, as the app calls them.
package com.google.android.youtube.player;

public interface YouTubePlayer {
    int FULLSCREEN_FLAG_CONTROL_ORIENTATION = 1;
    int FULLSCREEN_FLAG_CONTROL_SYSTEM_UI = 2;

    void loadVideo(String videoId);

    void setFullscreen(boolean fullscreen);

    void release();

    void setFullscreenControlFlags(int flags);

    void addFullscreenControlFlag(int flag);

    void pause();

    boolean isPlaying();

    void setOnFullscreenListener(OnFullscreenListener listener);

    void setPlaybackEventListener(PlaybackEventListener listener);

    void setPlayerStyle(PlayerStyle style);

    /**
     * Only DEFAULT here; the library also has MINIMAL and CHROMELESS.
     */
    enum PlayerStyle { DEFAULT }

    interface Provider {
        void initialize(String developerKey, OnInitializedListener listener);
    }

    interface OnInitializedListener {
        void onInitializationSuccess(Provider provider, YouTubePlayer player, boolean wasRestored);

        void onInitializationFailure(Provider provider, YouTubeInitializationResult errorReason);
    }

    interface OnFullscreenListener {
        void onFullscreen(boolean isFullscreen);
    }

    interface PlaybackEventListener {
        void onPlaying();

        void onBuffering(boolean isBuffering);

        void onPaused();

        void onStopped();

        void onSeekTo(int millis);
    }
}
