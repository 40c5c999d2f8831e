// Stand-in for Firebase Auth's FirebaseAuthInvalidCredentialsException (Firebase Auth is not
// served here): a wrong verification code or a malformed phone number.
package com.google.firebase.auth;

import com.google.firebase.FirebaseException;

public class FirebaseAuthInvalidCredentialsException extends FirebaseException {
    public FirebaseAuthInvalidCredentialsException(String message) {
        super(message);
    }
}
