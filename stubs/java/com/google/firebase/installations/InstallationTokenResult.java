// Stand-in for Firebase Installations' InstallationTokenResult (Firebase Installations is not
// served here): the auth token of this app installation.
package com.google.firebase.installations;

public final class InstallationTokenResult {
    private final String token;

    public InstallationTokenResult(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }
}
