// Stand-in for Firebase Auth's AuthCredential (Firebase Auth is not served here): what
// FirebaseAuth.signInWithCredential checks.
package com.google.firebase.auth;

public abstract class AuthCredential {
    /** Whether this credential signs in; the stand-in checks it without a server. */
    abstract boolean isValid();
}
