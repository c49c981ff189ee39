// Stand-in for the YouTube Android Player API (no registry serves it).
package com.google.android.youtube.player;

public interface YouTubePlayer {
    void setOnFullscreenListener(OnFullscreenListener listener);
    void setPlayerStateChangeListener(PlayerStateChangeListener listener);
    void setPlayerStyle(PlayerStyle style);
    void setFullscreenControlFlags(int controlFlags);
    void loadVideo(String videoId);
    void setFullscreen(boolean fullscreen);

    /**
     * Empty in this stub; the real Provider declares initialize(developerKey, listener).
     */
    interface Provider {
    }

    interface OnInitializedListener {
        void onInitializationSuccess(Provider provider, YouTubePlayer player, boolean wasRestored);
        void onInitializationFailure(Provider provider, YouTubeInitializationResult result);
    }

    interface OnFullscreenListener {
        void onFullscreen(boolean fullscreen);
    }

    interface PlayerStateChangeListener {
        void onLoading();
        void onLoaded(String videoId);
        void onAdStarted();
        void onVideoStarted();
        void onVideoEnded();
        void onError(ErrorReason reason);
    }

    enum PlayerStyle { DEFAULT }

    enum ErrorReason { NOT_PLAYABLE }
}
