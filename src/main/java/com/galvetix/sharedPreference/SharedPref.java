/*
 * Keeps the push token in private preferences with two flags: one for the token being obtained,
 * one for the server having stored it. Both flags read false and the token reads null until
 * written. apply makes each write visible at once and saves it in the background.
 */
package com.galvetix.sharedPreference;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPref {

    private final SharedPreferences prefs;

    public SharedPref(Context context) {
        prefs = context.getSharedPreferences("token", Context.MODE_PRIVATE);
    }

    public void saveToken(boolean got, String token) {
        prefs.edit().putBoolean("got", got).putString("token", token).apply();
    }

    public boolean isTokenGet() {
        return prefs.getBoolean("got", false);
    }

    public String getToken() {
        return prefs.getString("token", null);
    }

    public void setTokenSaved(boolean saved) {
        prefs.edit().putBoolean("saved", saved).apply();
    }

    public boolean isTokenSaved() {
        return prefs.getBoolean("saved", false);
    }
}
