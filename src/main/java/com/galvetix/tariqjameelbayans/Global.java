/*
 * Creates the Firebase Analytics instance once, when the app process starts, and exposes it in a
 * public field.
 */
package com.galvetix.tariqjameelbayans;

import android.app.Application;

import com.google.firebase.analytics.FirebaseAnalytics;

public class Global extends Application {

    public FirebaseAnalytics analytics;

    @Override
    public void onCreate() {
        super.onCreate();
        analytics = FirebaseAnalytics.getInstance(this);
    }
}
