// Stand-in for Firebase Auth's PhoneAuthCredential (Firebase Auth is not served here): a
// verification id with the SMS code the user typed.
package com.google.firebase.auth;

public class PhoneAuthCredential extends AuthCredential {
    private final String verificationId;
    private final String smsCode;

    PhoneAuthCredential(String verificationId, String smsCode) {
        this.verificationId = verificationId;
        this.smsCode = smsCode;
    }

    public String getSmsCode() {
        return smsCode;
    }

    @Override
    boolean isValid() {
        return PhoneAuthProvider.checkCode(verificationId, smsCode);
    }
}
