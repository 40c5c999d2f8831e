// Stand-in for Firebase Auth's AuthResult (Firebase Auth is not served here): the result of a
// successful sign-in. The app reads nothing from it.
package com.google.firebase.auth;

public interface AuthResult {
}
