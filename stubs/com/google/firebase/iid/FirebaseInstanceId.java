// Stand-in for Firebase Instance ID (needs Google's servers): a random token, once per process.
package com.google.firebase.iid;

import java.util.UUID;

public class FirebaseInstanceId {
    private static final String token = UUID.randomUUID().toString();

    public static FirebaseInstanceId getInstance() {
        return new FirebaseInstanceId();
    }

    /**
     * Never null here, unlike Firebase before registration completes.
     */
    public String getToken() {
        return token;
    }
}
