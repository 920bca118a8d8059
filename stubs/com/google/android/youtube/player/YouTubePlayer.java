// Stand-in for the YouTube Android Player API: the player and its listeners, under the names the app calls.
package com.google.android.youtube.player;

public interface YouTubePlayer {
    /** Loads and plays a video. */
    void a(String videoId);

    void a(boolean fullscreen);

    /** Releases the player. */
    void a();

    /** Sets the full-screen control flags. */
    void a(int flags);

    /** Adds a full-screen control flag. */
    void b(int flag);

    /** Pauses. */
    void b();

    /** Whether it is playing. */
    boolean c();

    void setOnFullscreenListener(OnFullscreenListener listener);

    void setPlaybackEventListener(PlaybackEventListener listener);

    void setPlayerStyle(PlayerStyle style);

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
        /** Playing. */
        void a();

        void onBuffering(boolean isBuffering);

        /** Paused. */
        void b();

        /** Stopped. */
        void c();

        void onSeekTo(int millis);
    }
}
