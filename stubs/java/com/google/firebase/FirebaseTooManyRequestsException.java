// Stand-in for Firebase's FirebaseTooManyRequestsException (Firebase Auth is not served here):
// the failure a phone verification reports when too many codes were asked for.
package com.google.firebase;

public class FirebaseTooManyRequestsException extends FirebaseException {
    public FirebaseTooManyRequestsException(String message) {
        super(message);
    }
}
