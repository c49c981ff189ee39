/*
 * Holds app-wide settings that can be reassigned at run time (the tests point serverUrl at a local
 * server), plus a connectivity check and a short toast helper.
 */
package com.galvetix.tariqjameelbayans;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

public class Constants {

    public static String storagePath = "";

    /**
     * Keep the trailing slash: GcmToServer appends "register" or "update" directly.
     */
    public static String serverUrl = "http://localhost:8080/";

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager.getActiveNetworkInfo();
        return network != null && network.isConnected();
    }

    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
