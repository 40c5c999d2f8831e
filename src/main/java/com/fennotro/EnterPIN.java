/*
 * Gates entry behind a 4-digit PIN typed on an in-app keyboard, with optional fingerprint login.
 * onCreate connects the keyboard to the OTP view, decides from a stored preference whether to
 * offer fingerprint, and reads intent extras that choose where a successful check leads. submitPin
 * encrypts the PIN and posts it to the server. onStateChanged reads the reply according to
 * RequestState, stores the returned token in AppUtils.commanToken and calls
 * proceedAfterVerification. That method either opens HomeActivity or returns a result to the
 * caller. RequestState must be set before a request is sent, because one callback handles both PIN
 * and fingerprint replies.
 */
package com.fennotro;

import app.core.AppUtils;
import app.core.ApiUrls;
import app.core.BitFlags;
import app.core.ResponseCodes;
import app.core.StatusCallback;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.ServerRequest;
import androidx.biometric.BiometricManager;
import androidx.biometric.BiometricPrompt;
import androidx.biometric.FingerprintCallback;

import app.network.DialogMessage;
import app.network.DialogTitle;
import app.adapter.ContactIconTouchListener;
import app.adapter.EnterPinExitListener;
import app.adapter.EnterPinSecurityListener;
import app.adapter.PinDialogCallback;

import com.mukesh.OtpView;
import com.fennotro.home.MobilePrepaidConfirm;
import com.fennotro.home.ServiceConfirm;
import com.fennotro.views.InAppKeyboard;
import com.skyonlinerechargeservices.R;

import app.keyboard.SubmitListener;

import java.util.HashMap;
import java.util.concurrent.Executor;

import org.json.JSONObject;

import ui.ViewUtils;

import androidx.core.content.ContextCompat;

import app.style.Alignment;
import app.dialog.DialogButton;
import app.dialog.ConfirmDialog;

public class EnterPIN extends AppCompatActivity implements SubmitListener, StatusCallback {

    public OtpView otpView;
    public InAppKeyboard keyboard;
    /**
     * Both flags are filled from intent extras in onCreate; at most one of the two is read from
     * the intent, since the isRecharge extra is only checked when isLogin is absent.
     */
    public Boolean isLogin = false, isRecharge = false;

    public static final int ZERO = 0;
    /**
     * Holds 0 until a request is sent, then StatePinValidation (1) or StateFingerprintValidation
     * (2); with 0, onStateChanged matches neither branch and ignores the reply.
     */
    public Integer RequestState = 0;
    public final Integer StatePinValidation = 1;
    public final Integer StateFingerprintValidation = 2;

    /**
     * Compared against BitFlags.FLAG_ONE in proceedAfterVerification; when the service_id extra is
     * absent it stays empty, which selects ServiceConfirm.
     */
    public String ServiceId = "";

    public TextView forgotPinView, continueToLoginView, fingerprintLoginView;

    public Executor executor;
    public BiometricPrompt biometricPrompt;

    /**
     * When opened for login, back shows an exit confirmation whose buttons are handled by the two
     * listeners with code 1; in every other case the default back behaviour closes the screen.
     */
    @Override
    public final void onBackPressed() {
        if (isLogin) {

            DialogTitle dialogTitle = new DialogTitle(getResources().getString(R.string.exit), Alignment.CENTER, 17);
            DialogMessage dialogMessage = new DialogMessage(getResources().getString(R.string.are_you_sure_you_want_to_exit));
            DialogButton yesButton = new DialogButton(getResources().getString(R.string.yes), R.drawable.ic_baseline_exit_to_app_24, new EnterPinExitListener(this, 1), 2);
            DialogButton noButton = new DialogButton(getResources().getString(R.string.no), R.drawable.ic_baseline_close_24, new EnterPinSecurityListener(this, 1), 2);
            new ConfirmDialog(this, dialogTitle, dialogMessage, false, yesButton, noButton, -111, null).show();

        } else {
            super.onBackPressed();
        }
    }

    /**
     * Only shows a confirmation; leaving or staying is handled by PinDialogCallback (code 0) and
     * EnterPinExitListener (code 0).
     */
    public void onContinueToLoginClick(View view) {
        DialogTitle dialogTitle = new DialogTitle(getResources().getString(R.string.continue_to_login), Alignment.CENTER, 17);
        DialogMessage dialogMessage = new DialogMessage(getResources().getString(R.string.are_you_sure_you_want_to_go_to_login));
        DialogButton yesButton = new DialogButton(getResources().getString(R.string.continue_1), R.drawable.ic_baseline_exit_to_app_24, new PinDialogCallback(this, 0), 2);
        DialogButton noButton = new DialogButton(getResources().getString(R.string.no), R.drawable.ic_baseline_close_24, new EnterPinExitListener(this, 0), 2);
        new ConfirmDialog(this, dialogTitle, dialogMessage, false, yesButton, noButton, -111, null).show();
    }

    public void onForgotPINClick(View view) {
        startActivity(new Intent(this, ForgotPIN.class));
    }

    /**
     * Passes true so that a ready sensor opens the prompt at once and a device with nothing
     * enrolled shows the register dialog.
     */
    public void onFingerprintLoginClick(View view) {
        try {
            checkBiometric(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Auth decides whether to act or only probe: with false, the available case does nothing and
     * the nothing-enrolled case returns silently. The unavailable and no-hardware cases hide the
     * fingerprint link whatever Auth is. Any other code falls through the switch without effect.
     */
    public final void checkBiometric(Boolean Auth) {
        try {
            BiometricManager biometricManager = BiometricManager.from(this);
            // 0: available, 1: unavailable, 11: nothing enrolled, 12: no hardware
            switch (biometricManager.canAuthenticate()) {
                case 0:
                    Log.d("MY_APP_TAG", "App can authenticate using biometrics.");
                    if (Auth)
                        startBiometricAuth();
                    break;
                case 1:
                    Log.e("MY_APP_TAG", "Biometric features are currently unavailable.");
                    // Hiding the link stops the user from retrying a method the device cannot
                    // currently serve.
                    fingerprintLoginView.setVisibility(View.GONE);
                    break;
                case 11:
                    if (!Auth) return;
                    DialogTitle dialogTitle = new DialogTitle(getResources().getString(R.string.app_name), Alignment.CENTER, 17);
                    DialogMessage dialogMessage = new DialogMessage(getResources().getString(R.string.fingerprint_message));
                    DialogButton yesButton = new DialogButton(getResources().getString(R.string.register), R.drawable.ic_baseline_add_task_24, new EnterPinSecurityListener(this, 2), 2);
                    DialogButton noButton = new DialogButton(getResources().getString(R.string.no), R.drawable.ic_baseline_close_24, new PinDialogCallback(this, 1), 2);
                    new ConfirmDialog(this, dialogTitle, dialogMessage, false, yesButton, noButton, -111, null).show();
                    break;
                case 12:
                    Log.e("MY_APP_TAG", "No biometric features available on this device.");
                    fingerprintLoginView.setVisibility(View.GONE);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Results of the prompt go to FingerprintCallback with code 1 rather than to this class.
     * Callbacks are delivered on the main-thread executor, so they can touch views directly. The
     * negative button is labelled as PIN login, which lets the user dismiss the prompt and type
     * the PIN instead.
     */
    public final void startBiometricAuth() {
        try {
            executor = ContextCompat.getMainExecutor(this);
            biometricPrompt = new BiometricPrompt(EnterPIN.this, executor, new FingerprintCallback(this, 1));

            BiometricPrompt.PromptInfo.Builder promptBuilder = new BiometricPrompt.PromptInfo.Builder();
            promptBuilder.setTitle(getResources().getString(R.string.login_using_fingerprint));
            promptBuilder.setSubtitle(getResources().getString(R.string.login_using_your_fingerprint_registered_on_device));
            promptBuilder.setNegativeButtonText(getResources().getString(R.string.login_using_pin));
            final BiometricPrompt.PromptInfo promptInfo = promptBuilder.build();

            biometricPrompt.authenticate(promptInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Views must be bound before the preference check below, because enableFingerprintLogin
     * changes fingerprintLoginView and may open the prompt immediately.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enter_pin);

        otpView = findViewById(R.id.otp_view);
        keyboard = findViewById(R.id.keyboard);
        forgotPinView = findViewById(R.id.tvForgotPIN);
        continueToLoginView = findViewById(R.id.tvContinueToLogin);
        fingerprintLoginView = findViewById(R.id.tvLoginUsingFingerprint);

        otpView.setOnTouchListener(new ContactIconTouchListener(this, 2));

        // The in-app keyboard writes digits into otpView through this connection, and its submit
        // key reports back through onSubmit.
        InputConnection connection = otpView.onCreateInputConnection(new EditorInfo());
        keyboard.setInputConnection(connection);
        keyboard.setSubmitListener(this);

        // Fingerprint is offered when the key was never stored or is stored as true. For example,
        // a fresh install has no key and gets the link, while a stored false leaves it in its
        // layout state.
        SharedPreferences preferences = getSharedPreferences("fingerprint_pref", MODE_PRIVATE);
        if (!preferences.contains("login_using_fingerprint") || Boolean.valueOf(preferences.getBoolean("login_using_fingerprint", false)))
            enableFingerprintLogin();

        Intent intent = getIntent();
        // else-if: when isLogin is present, an isRecharge extra in the same intent is ignored.
        if (intent.hasExtra("isLogin")) {
            isLogin = intent.getBooleanExtra("isLogin", false);

        } else if (intent.hasExtra("isRecharge")) {
            isRecharge = intent.getBooleanExtra("isRecharge", false);
        }

        if (intent.hasExtra("service_id")) {
            ServiceId = intent.getStringExtra("service_id");
        }

        // A completed OTP entry is handed to EnterPinSecurityListener with code 0.
        otpView.setOtpCompletionListener(new EnterPinSecurityListener(this, 0));
        ViewUtils.setUpViews(forgotPinView, continueToLoginView, fingerprintLoginView);
    }

    /**
     * Makes the link visible first; checkBiometric may then hide it again or open the prompt
     * straight away.
     */
    public final void enableFingerprintLogin() {
        fingerprintLoginView.setVisibility(View.VISIBLE);
        checkBiometric(true);
    }


    /**
     * Accepts only a trimmed PIN of exactly 4 characters. The empty test is covered by the length
     * test, since "" has length 0. For example, " 123 " trims to "123", has length 3, and is
     * rejected with a toast. RequestState is set before sending so that the reply is parsed as a
     * PIN reply.
     */
    public final void submitPin() {
        Boolean flag = false;
        if (otpView.getText().toString().trim().equals("") || otpView.getText().toString().trim().length() != 4) {
            flag = false;
            AppUtils.showToast(this, getResources().getString(R.string.please_enter_valid_pin));
            otpView.requestFocus();
        } else {
            flag = true;
        }
        if (flag) {
            RequestState = StatePinValidation;
            HashMap<String, String> postData = new HashMap<>();
            postData.put("pin", AppUtils.encrypt(otpView.getText().toString().trim()));
            ServerRequest asyncTask = new ServerRequest(this, this, ApiUrls.VALIDATE_PIN, postData, this, true);
            asyncTask.send();
        }
    }

    /**
     * Called by the in-app keyboard; a false status sends nothing.
     */
    @Override
    public final void onSubmit(Boolean status) {
        if (status)
            submitPin();
    }

    /**
     * Replies flagged as errors are dropped without feedback. In the PIN state, a raw "2" means a
     * wrong PIN. Any other text is parsed as JSON, and only a status equal to ResponseCodes.CODE_1
     * stores the token and moves on. Other statuses are silent, and parse failures are only
     * printed.
     */
    @Override
    public final void onStateChanged( String result, boolean hasError) {
        if (!hasError) {
            if (RequestState.compareTo(StatePinValidation) == 0) {
                if (result.equals("2")) {
                    AppUtils.showToast(this, getResources().getString(R.string.please_enter_valid_pin));
                } else {
                    try {

                        JSONObject json = new JSONObject(result);
                        if (json.getString("status").equals(ResponseCodes.CODE_1.toString())) {

                            AppUtils.commanToken = json.getString("token");
                            proceedAfterVerification();
                        }


                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else {

                // In the fingerprint state, success is a status equal to
                // ResponseCodes.ALIAS_NEG_10_B. Any other status shows a failure toast, unlike the
                // PIN branch, which stays silent.
                if (RequestState.compareTo(StateFingerprintValidation) == 0) {
                    try {
                        JSONObject json = new JSONObject(result);
                        if (json.getString("status").equals(ResponseCodes.ALIAS_NEG_10_B.toString())) {
                            AppUtils.commanToken = json.getString("token");
                            proceedAfterVerification();
                        } else {
                            AppUtils.showToast(this, getResources().getString(R.string.failed_to_validate_fingerprint));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * For login, HomeActivity opens and this screen finishes, so back does not return to the PIN.
     * Otherwise the screen finishes; only for a recharge does the caller get RESULT_OK with
     * Status=true. Any other caller receives Android's default cancelled result.
     */
    public final void proceedAfterVerification() {
        if (isLogin) {
            startActivity(new Intent(this, HomeActivity.class));
            finish();
        } else {
            if (isRecharge) {
                Intent intent = null;
                // FLAG_ONE selects MobilePrepaidConfirm as the intent's target component; every
                // other ServiceId, including an empty one, selects ServiceConfirm.
                if (ServiceId.equals(BitFlags.FLAG_ONE.toString())) {
                    intent = new Intent(this, MobilePrepaidConfirm.class);
                } else {
                    intent = new Intent(this, ServiceConfirm.class);
                }
                intent.putExtra("Status", true);
                setResult(Activity.RESULT_OK, intent);
            }
            finish();
        }
    }

}
