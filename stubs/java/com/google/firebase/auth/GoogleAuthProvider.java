// Stand-in for Firebase Auth's GoogleAuthProvider (Firebase Auth is not served here): turns the
// id token of a Google account into a credential. Without a server the token is only required to
// be present.
package com.google.firebase.auth;

public class GoogleAuthProvider {
    private GoogleAuthProvider() {
    }

    public static AuthCredential getCredential(String idToken, String accessToken) {
        return new AuthCredential() {
            @Override
            boolean isValid() {
                return idToken != null || accessToken != null;
            }
        };
    }
}
