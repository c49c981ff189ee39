/*
 * Runs the app under Robolectric against a local TokenServer. It starts the launcher activity or,
 * when the vid system property is set, VideoActivity with vid, title and thumb extras. It then
 * builds each activity the previous one started, waits for it to finish, and prints every intent
 * and any video screen's favorite icon. On the launcher path it also reports whether the stored
 * token reached the server.
 */
package com.galvetix.tariqjameelbayans;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.galvetix.server.TokenServer;
import com.galvetix.sharedPreference.SharedPref;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** The start (see README), on a device with Play services and the YouTube app. */
@RunWith(RobolectricTestRunner.class)
public class RunApp {

    @Test
    public void run() throws Exception {
        ShadowLog.stream = System.out;
        TokenServer server = new TokenServer();
        // Port 0 lets the server take any free port, and the app is pointed at that port.
        Constants.serverUrl = "http://localhost:" + server.start(0) + "/";
        Host.install("com.google.android.gms");
        Host.install("com.google.android.youtube");
        Application app = RuntimeEnvironment.getApplication();
        String vid = System.getProperty("vid");
        Intent intent = vid == null ? app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())
                : new Intent(app, VideoActivity.class).putExtra("VID", vid)
                        .putExtra("VTITLE", System.getProperty("title")).putExtra("VTHUMB", System.getProperty("thumb"));
        for (; intent != null; intent = shadowOf(app).getNextStartedActivity()) {
            System.out.println("opened " + intent.toUri(0));
            // Intents with no component, such as the vnd.youtube view, are printed but not built
            // as activities.
            if (intent.getComponent() == null) {
                continue;
            }
            final Activity activity = Robolectric.buildActivity((Class<Activity>) Class.forName(intent.getComponent().getClassName()), intent).setup().get();
            Host.idleUntil(() -> activity.isFinishing());
            if (activity instanceof VideoActivity) {
                System.out.println("favorite icon: " + Host.favoriteIcon((VideoActivity) activity));
            }
        }
        if (vid == null) {
            System.out.println("token on the server: " + server.has(new SharedPref(app).getToken()));
        }
        server.stop();
    }
}
