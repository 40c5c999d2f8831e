// Stand-in for Firebase In-App Messaging's InstallationIdResult (Firebase In-App Messaging is not
// served here): an installation id paired with its token result.
package com.google.firebase.inappmessaging.internal;

import com.google.firebase.installations.InstallationTokenResult;

public final class InstallationIdResult {
    private final String installationId;
    private final InstallationTokenResult installationTokenResult;

    private InstallationIdResult(String installationId, InstallationTokenResult installationTokenResult) {
        this.installationId = installationId;
        this.installationTokenResult = installationTokenResult;
    }

    public static InstallationIdResult create(String installationId, InstallationTokenResult installationTokenResult) {
        return new InstallationIdResult(installationId, installationTokenResult);
    }

    public String installationId() {
        return installationId;
    }

    public InstallationTokenResult installationTokenResult() {
        return installationTokenResult;
    }
}
