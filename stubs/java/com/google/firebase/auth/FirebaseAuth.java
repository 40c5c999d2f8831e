// Stand-in for Firebase Auth's FirebaseAuth (Firebase Auth is not served here): signing in with
// a credential checks it locally (a phone credential must carry the code that PhoneAuthProvider
// "sent") and completes the returned task with success or FirebaseAuthInvalidCredentialsException.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

public class FirebaseAuth {
    private static final FirebaseAuth INSTANCE = new FirebaseAuth();

    private FirebaseAuth() {
    }

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    public Task<AuthResult> signInWithCredential(AuthCredential credential) {
        TaskCompletionSource<AuthResult> source = new TaskCompletionSource<>();
        if (credential != null && credential.isValid()) {
            source.setResult(new AuthResult() {
            });
        } else {
            source.setException(new FirebaseAuthInvalidCredentialsException(
                    "The verification code is invalid."));
        }
        return source.getTask();
    }
}
