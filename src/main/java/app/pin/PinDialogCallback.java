package app.pin;

/**
 * Told by com.mukesh.OtpView when all of its digits have been entered, with the code typed.
 */
public interface PinDialogCallback {
    void onOtpCompleted(String otp);
}
