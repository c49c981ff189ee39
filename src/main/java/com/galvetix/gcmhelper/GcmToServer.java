/*
 * Posts a push token to the server with Volley, as form fields sent to Constants.serverUrl plus
 * "register" or "update", and reports the outcome to a GcmServerResponseListener. A 2xx answer
 * gives success, an error status gives failure with that HTTP status, and no answer at all, such
 * as a refused connection, gives error. Each call gets its own request queue, and complete() stops
 * that queue after the listener has run.
 */
package com.galvetix.gcmhelper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.galvetix.tariqjameelbayans.Constants;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends the push token to the app's server; each outcome also broadcasts "registrationComplete".
 */
public class GcmToServer {

    public interface GcmServerResponseListener {
        void onRegistrationSuccess();
        void onRegistrationFailure(int failureStatusCode);
        void onRegistrationError(VolleyError anError);
    }

    private final Context context;

    public GcmToServer(Context context, Activity activity) {
        this.context = context;
    }

    public void register(String token, GcmServerResponseListener listener) {
        post("register", listener, "token", token);
    }

    public void update(String oldToken, String newToken, GcmServerResponseListener listener) {
        post("update", listener, "old_token", oldToken, "new_token", newToken);
    }

    /**
     * fields holds name and value pairs in turn, so its length must be even; update's four strings
     * become the old_token and new_token params.
     */
    private void post(String path, final GcmServerResponseListener listener, final String... fields) {
        final RequestQueue queue = Volley.newRequestQueue(context);
        queue.add(new StringRequest(Request.Method.POST, Constants.serverUrl + path, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                listener.onRegistrationSuccess();
                complete(queue);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A non-null networkResponse means the server answered; the test server's 404 for
                // an unknown old token arrives here as onRegistrationFailure(404).
                if (error.networkResponse != null) {
                    listener.onRegistrationFailure(error.networkResponse.statusCode);
                } else {
                    listener.onRegistrationError(error);
                }
                complete(queue);
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                for (int i = 0; i < fields.length; i += 2) {
                    params.put(fields[i], fields[i + 1]);
                }
                return params;
            }
        });
    }

    private void complete(RequestQueue queue) {
        queue.stop();
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("registrationComplete"));
    }
}
