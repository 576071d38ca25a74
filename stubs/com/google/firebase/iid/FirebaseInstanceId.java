/* Stand-in for Firebase Instance ID (com.google.firebase:firebase-iid), a push service that no registry
 * here serves: plain, it has no token. */
package com.google.firebase.iid;

public class FirebaseInstanceId {
    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    public String getToken() {
        return null;
    }
}
