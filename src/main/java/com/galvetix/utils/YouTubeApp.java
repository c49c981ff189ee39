/*
 * Opens a video through the YouTube app's vnd.youtube URI, and falls back to the web watch URL
 * only when no activity handles that URI.
 */
package com.galvetix.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class YouTubeApp {

    public static void playVideo(Context context, String videoId) {
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("vnd.youtube:" + videoId)));
        } catch (ActivityNotFoundException e) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.youtube.com/watch?v=" + videoId)));
        }
    }
}
