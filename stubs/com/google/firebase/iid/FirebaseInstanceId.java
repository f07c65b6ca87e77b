// Stand-in for Firebase's FirebaseInstanceId (firebase-iid): the app instance's messaging token,
// which Firebase gets from its servers. There are none here: the token is made on this device, once
// per run, when first asked for.
package com.google.firebase.iid;

import java.util.UUID;

public class FirebaseInstanceId {
    private static final FirebaseInstanceId instance = new FirebaseInstanceId();

    private String token;

    private FirebaseInstanceId() {
    }

    public static FirebaseInstanceId getInstance() {
        return instance;
    }

    /**
     * Never null here, whereas Firebase's getToken gives null until a token has been fetched.
     */
    public synchronized String getToken() {
        if (token == null) {
            token = UUID.randomUUID().toString();
        }
        return token;
    }
}
