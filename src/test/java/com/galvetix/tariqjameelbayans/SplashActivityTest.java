/*
 * Tests SplashActivity's start against a TokenServer on a free local port, with the Play services
 * package marked installed before each test. The cases are a full registration, a server that does
 * not answer, offline without Play services, and GcmToServer's update rules. JUnit builds a fresh
 * instance per test, so the server and status start anew each time.
 */
package com.galvetix.tariqjameelbayans;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.android.volley.VolleyError;
import com.galvetix.gcmhelper.GcmToServer;
import com.galvetix.server.TokenServer;
import com.galvetix.sharedPreference.SharedPref;
import com.google.firebase.iid.FirebaseInstanceId;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    Application app = RuntimeEnvironment.getApplication();
    SharedPref pref = new SharedPref(app);
    TokenServer server = new TokenServer();
    /**
     * Last outcome seen by the update test's listener: 200, the failure status, or -1 when no
     * response came.
     */
    int status;
    String token = FirebaseInstanceId.getInstance().getToken();

    @Before
    public void startServer() throws Exception {
        Constants.serverUrl = "http://localhost:" + server.start(0) + "/";
        Host.install("com.google.android.gms");
    }

    Intent launch(boolean fromNotification) throws Exception {
        final SplashActivity splash = Robolectric.buildActivity(SplashActivity.class,
                new Intent(app, SplashActivity.class).putExtra("FROM_NOTIF", fromNotification)).setup().pause().resume().get();
        Host.idleUntil(() -> splash.isFinishing());
        // The intent SplashActivity started on leaving, or null if it started none.
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void registersTokenShowsAdThenOpensIndex() throws Exception {
        Intent index = launch(true);
        assertTrue(server.has(token) && pref.isTokenGet() && pref.isTokenSaved());
        // The ad's log entries come as load, then show, so entry 1 starting with "shown" means the
        // loaded ad was displayed.
        assertTrue(ShadowLog.getLogsForTag("InterstitialAd").get(1).msg.startsWith("shown"));
        assertTrue(index.getBooleanExtra("FROM_NOTIF", false));
        Robolectric.buildActivity(IndexActivity.class, index).setup();
    }

    @Test
    public void unansweredTokenIsUnsavedAndSplashGoesOn() throws Exception {
        // With the server stopped, the POST gets no response, yet the splash must still open the
        // next screen with FROM_NOTIF false and leave both token flags false.
        server.stop();
        assertFalse(launch(false).getBooleanExtra("FROM_NOTIF", true));
        assertFalse(pref.isTokenSaved() || pref.isTokenGet());
    }

    @Test
    public void offlineWithoutPlayServicesShowsTheDialogAndOpensIndexAtFirstCheck() {
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        shadowOf(app.getPackageManager()).deletePackage("com.google.android.gms");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Nine seconds of looper time must leave retryCount at 3, with the Play services dialog
        // showing and the index screen started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9));
        assertEquals(3, splash.retryCount);
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertFalse(server.has(token) || pref.isTokenGet());
        assertEquals(IndexActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void updateReplacesAStoredTokenAndRefusesAnUnknownOne() throws Exception {
        GcmToServer.GcmServerResponseListener listener = new GcmToServer.GcmServerResponseListener() {
            public void onRegistrationSuccess() { status = 200; }
            public void onRegistrationFailure(int failureStatusCode) { status = failureStatusCode; }
            public void onRegistrationError(VolleyError anError) { status = -1; }
        };
        GcmToServer gcm = new GcmToServer(app, null);
        gcm.register("old", listener);
        // This waits on status, but after the first update it waits on the server's set instead,
        // because status is already 200 by then and would not reveal the update's answer.
        Host.idleUntil(() -> status == 200);
        gcm.update("old", "new", listener);
        Host.idleUntil(() -> server.has("new"));
        // The first update removed "old", so the server answers 404, which reaches
        // onRegistrationFailure.
        gcm.update("old", "x", listener);
        Host.idleUntil(() -> status == 404);
        assertEquals(404, status);
        assertTrue(server.has("new") && !server.has("old"));
    }
}
