// Stand-in for Firebase Auth's PhoneAuthProvider (Firebase Auth is not served here). No SMS is
// sent: verifyPhoneNumber makes a 6-digit code, keeps it under a new verification id and reports
// onCodeSent on the main thread (a malformed number fails with
// FirebaseAuthInvalidCredentialsException). getLastCode()/getLastPhoneNumber() let a test read
// what a real phone would have received; FirebaseAuth.signInWithCredential checks the typed code.
package com.google.firebase.auth;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.google.firebase.FirebaseException;

import java.security.SecureRandom;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class PhoneAuthProvider {
    private static final PhoneAuthProvider INSTANCE = new PhoneAuthProvider();
    private static final Map<String, String> CODES = new ConcurrentHashMap<>();
    private static final AtomicInteger NEXT_ID = new AtomicInteger(1);
    private static final SecureRandom RANDOM = new SecureRandom();
    private static volatile String lastCode;
    private static volatile String lastPhoneNumber;

    private PhoneAuthProvider() {
    }

    public static PhoneAuthProvider getInstance() {
        return INSTANCE;
    }

    /** The code most recently "sent", or null. */
    public static String getLastCode() {
        return lastCode;
    }

    /** The phone number the most recent code was "sent" to, or null. */
    public static String getLastPhoneNumber() {
        return lastPhoneNumber;
    }

    public static PhoneAuthCredential getCredential(String verificationId, String smsCode) {
        if (verificationId == null || smsCode == null) {
            throw new IllegalArgumentException("Cannot create PhoneAuthCredential without verificationId and smsCode");
        }
        return new PhoneAuthCredential(verificationId, smsCode);
    }

    static boolean checkCode(String verificationId, String smsCode) {
        String code = CODES.get(verificationId);
        return code != null && code.equals(smsCode);
    }

    public void verifyPhoneNumber(String phoneNumber, long timeout, TimeUnit unit, Activity activity,
                                  OnVerificationStateChangedCallbacks callbacks) {
        verifyPhoneNumber(phoneNumber, timeout, unit, activity, callbacks, null);
    }

    public void verifyPhoneNumber(String phoneNumber, long timeout, TimeUnit unit, Activity activity,
                                  OnVerificationStateChangedCallbacks callbacks, ForceResendingToken token) {
        Handler main = new Handler(Looper.getMainLooper());
        if (phoneNumber == null || !phoneNumber.matches("\\+[0-9]{8,15}")) {
            main.post(() -> callbacks.onVerificationFailed(
                    new FirebaseAuthInvalidCredentialsException("The format of the phone number provided is incorrect.")));
            return;
        }
        String verificationId = "verification-" + NEXT_ID.getAndIncrement();
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        CODES.put(verificationId, code);
        lastCode = code;
        lastPhoneNumber = phoneNumber;
        main.post(() -> callbacks.onCodeSent(verificationId, new ForceResendingToken()));
    }

    public abstract static class OnVerificationStateChangedCallbacks {
        public void onCodeSent(String verificationId, ForceResendingToken token) {
        }

        public abstract void onVerificationCompleted(PhoneAuthCredential credential);

        public abstract void onVerificationFailed(FirebaseException exception);
    }

    public static class ForceResendingToken {
        ForceResendingToken() {
        }
    }
}
