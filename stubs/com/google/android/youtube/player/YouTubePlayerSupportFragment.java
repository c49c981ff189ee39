// Stand-in for the YouTube Android Player API (no registry serves it): a black box. Like the real one
// it needs the YouTube app installed; its player draws nothing, loads only well-formed ids and logs them.
package com.google.android.youtube.player;

import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class YouTubePlayerSupportFragment extends Fragment implements YouTubePlayer.Provider {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = new View(getActivity());
        view.setBackgroundColor(Color.BLACK);
        return view;
    }

    public void initialize(String developerKey, YouTubePlayer.OnInitializedListener listener) {
        try {
            getActivity().getPackageManager().getPackageInfo("com.google.android.youtube", 0);
        } catch (PackageManager.NameNotFoundException e) {
            listener.onInitializationFailure(this, YouTubeInitializationResult.SERVICE_MISSING);
            return;
        }
        listener.onInitializationSuccess(this, new Player(), false);
    }

    private static class Player implements YouTubePlayer {
        private OnFullscreenListener fullscreenListener;
        private PlayerStateChangeListener stateListener;

        public void setOnFullscreenListener(OnFullscreenListener listener) {
            fullscreenListener = listener;
        }

        public void setPlayerStateChangeListener(PlayerStateChangeListener listener) {
            stateListener = listener;
        }

        /**
         * The style is ignored in this stub, whereas the real player applies it.
         */
        public void setPlayerStyle(PlayerStyle style) {
        }

        public void setFullscreenControlFlags(int flags) {
        }

        /**
         * Callbacks fire at once in this stub, and playability is judged only by the id's pattern;
         * the real player loads over the network and reports later.
         */
        public void loadVideo(String videoId) {
            if (videoId != null && videoId.matches("[A-Za-z0-9_-]{11}")) {
                Log.i("YouTubePlayer", "loaded video " + videoId);
                stateListener.onLoading();
                stateListener.onLoaded(videoId);
                stateListener.onVideoStarted();
            } else {
                Log.i("YouTubePlayer", "not playable: " + videoId);
                stateListener.onError(ErrorReason.NOT_PLAYABLE);
            }
        }

        public void setFullscreen(boolean fullscreen) {
            fullscreenListener.onFullscreen(fullscreen);
        }
    }
}
