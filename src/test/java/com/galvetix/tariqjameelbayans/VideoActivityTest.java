/*
 * Tests VideoActivity with the YouTube app package marked installed before each test. The cases
 * are loading a video and toggling its favorite row and icon, staying offline, volume keys and
 * rotation, an id the player rejects, and the recovery dialog when the app is missing.
 */
package com.galvetix.tariqjameelbayans;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;

import com.galvetix.helper.DBManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class VideoActivityTest {
    Application app = RuntimeEnvironment.getApplication();

    @Before
    public void installYouTube() {
        Host.install("com.google.android.youtube");
    }

    ActivityController<VideoActivity> start(String id) {
        return Robolectric.buildActivity(VideoActivity.class, new Intent(app, VideoActivity.class)
                .putExtra("VID", id).putExtra("VTITLE", "Ali's talk").putExtra("VTHUMB", "t.jpg")).setup();
    }

    /**
     * Counts favorite rows for the test id through a separate DBManager on the same database file;
     * the primary key keeps the count at 0 or 1.
     */
    int favorites() {
        DBManager database = new DBManager(app);
        database.open();
        return database.getFavorite("dQw4w9WgXcQ").getCount();
    }

    @Test
    public void loadsTheVideoAndTogglesItsFavorite() {
        VideoActivity video = start("dQw4w9WgXcQ").get();
        assertEquals("loaded video dQw4w9WgXcQ", ShadowLog.getLogsForTag("YouTubePlayer").get(0).msg);
        assertEquals("ic_favorite_add", Host.favoriteIcon(video));
        // Runs the menu item as a tap would: the first toggle adds the row and swaps the icon, and
        // the second removes the row.
        video.mToolBar.getMenu().performIdentifierAction(R.id.action_fav, 0);
        assertEquals(1, favorites());
        assertEquals("ic_favorite_added", Host.favoriteIcon(video));
        video.mToolBar.getMenu().performIdentifierAction(R.id.action_fav, 0);
        assertEquals(0, favorites());
    }

    @Test
    public void offlineHasNoPlayerAndNoMenu() {
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        // Offline, the toolbar has no favorite item and the player logs nothing, so no video was
        // loaded.
        assertNull(Host.favoriteIcon(start("dQw4w9WgXcQ").get()));
        assertTrue(ShadowLog.getLogsForTag("YouTubePlayer").isEmpty());
    }

    @Test
    public void volumeKeysAndRotation() {
        ActivityController<VideoActivity> controller = start("dQw4w9WgXcQ");
        VideoActivity video = controller.get();
        AudioManager audio = app.getSystemService(AudioManager.class);
        // Starting at 3, one volume-up key press must be handled and raise the music stream by
        // exactly one step, to 4.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 3, 0);
        assertTrue(video.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, null));
        assertEquals(4, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        for (String turn : new String[] {"land", "port"}) {
            // Appending the qualifier switches the resources' orientation. Landscape must hide the
            // toolbar, set the fullscreen flag and request sensor landscape; portrait must do the
            // reverse.
            RuntimeEnvironment.setQualifiers("+" + turn);
            controller.configurationChange(app.getResources().getConfiguration());
            boolean land = turn.equals("land");
            assertEquals(land ? View.GONE : View.VISIBLE, video.mToolBar.getVisibility());
            assertEquals(land, (video.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
            assertEquals(land ? ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT,
                    video.getRequestedOrientation());
        }
    }

    @Test
    public void unplayableVideoGoesToTheYouTubeApp() {
        start("not a video");
        // The id fails the player's 11-character check, so the activity hands the video to the
        // YouTube app instead.
        assertEquals("vnd.youtube:not a video", shadowOf(app).getNextStartedActivity().getDataString());
    }

    @Test
    public void withoutTheYouTubeAppTheRecoveryDialogRetriesOnReturn() {
        shadowOf(app.getPackageManager()).removePackage("com.google.android.youtube");
        VideoActivity video = start("dQw4w9WgXcQ").get();
        // The missing app makes the player fail to start; pressing Install starts the store intent
        // for a result.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Host.install("com.google.android.youtube");
        // After the app is reinstalled, a returned result of 0, RESULT_CANCELED, must make the
        // activity retry, and the player then logs exactly one load.
        shadowOf(video).receiveResult(shadowOf(video).getNextStartedActivityForResult().intent, 0, null);
        assertEquals(1, ShadowLog.getLogsForTag("YouTubePlayer").size());
    }
}
