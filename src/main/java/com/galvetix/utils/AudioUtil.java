/*
 * Moves the music stream volume one step up or down, and shows the system volume panel only when
 * showUi is true; in the test, 3 becomes 4.
 */
package com.galvetix.utils;

import android.content.Context;
import android.media.AudioManager;

public class AudioUtil {

    public static void adjustVolume(Context context, boolean up, boolean showUi) {
        AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        audio.adjustStreamVolume(AudioManager.STREAM_MUSIC, up ? AudioManager.ADJUST_RAISE : AudioManager.ADJUST_LOWER,
                showUi ? AudioManager.FLAG_SHOW_UI : 0);
    }
}
