// Stand-in for Firebase Remote Config's FirebaseRemoteConfigClientException (not served here):
// a fetch failed on the client side (e.g. an IOException as its cause).
package com.google.firebase.remoteconfig;

import com.google.firebase.FirebaseException;

public class FirebaseRemoteConfigClientException extends FirebaseException {

    public FirebaseRemoteConfigClientException(String message) {
        super(message);
    }

    public FirebaseRemoteConfigClientException(String message, Throwable cause) {
        super(message, cause);
    }
}
