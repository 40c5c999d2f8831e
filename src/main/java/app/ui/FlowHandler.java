/*
 * A single multi-purpose callback object whose behaviour depends on the int state chosen at
 * construction and an untyped target that each branch casts to the type it expects. Encrypted
 * server replies flow through handleValue into handleDecryptResult, which decrypts them and routes
 * each response code to a toast, the PIN screen, a logout or the request's own callback. OTP
 * sign-in tasks end in onComplete, which moves the owning screen forward or reports a bad code,
 * while onSuccess applies a referral code from a dynamic link. Dialog buttons, list sorting,
 * circular clipping, port selection and header formatting are served by the same object.
 */
package app.ui;

import app.adapter.ClickAction;

import app.core.AppUtils;
import app.core.ResponseCodes;
import app.core.SelectionListener;
import app.core.StatusCallback;

import app.network.ActionPair;
import app.network.DialogMessage;
import app.network.DialogTitle;
import app.network.RequestBody;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Path;
import android.net.Uri;
import android.os.Build;
import android.view.View;

import androidx.appcompat.app.ModeCallbacks;
import androidx.appcompat.widget.ServerRequest;

import app.service.ServiceHandler;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuthInvalidCredentialsException;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.dynamiclinks.PendingDynamicLinkData;
import com.fennotro.CustomerMobileVerification;
import com.fennotro.CustomerVerifyMobileOTP;
import com.fennotro.EnterPIN;
import com.fennotro.MainActivity;
import com.fennotro.MobileNumberVerified;
import com.fennotro.UserRegVerifyOTP;
import com.fennotro.UserRegistration;
import com.fennotro.VerifyLoginOTP;
import com.fennotro.settings.EditPackage;
import com.fennotro.settings.VerifyEmailOTP;
import com.skyonlinerechargeservices.R;

import app.connection.ConnectionModel;

import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import app.listener.ChangeListener;

import app.header.HeaderListBuilder;

import app.util.StringUtils;

import app.http.ErrorResponse;
import app.request.ResponseCallback;
import app.request.RequestListener;

import app.pin.PinDialogCallback;

import app.dialog.ActionCallback;
import app.dialog.ActionHandler;
import app.dialog.ConfirmDialog;

import app.shape.ShapeProvider;

import app.style.Alignment;

import app.transform.Transformer;

import app.dialog.DialogButton;

/**
 * The target must have the runtime type the current state expects; otherwise the cast in the
 * chosen branch throws ClassCastException.
 */
public final class FlowHandler implements OnSuccessListener, OnCompleteListener, ActionHandler, RequestListener, ResponseCallback, PinDialogCallback, ShapeProvider, ServiceHandler, Transformer {
    /**
     * Depending on state this is a listener set, a connection model, a header name/value array, a
     * request, a request body, a comparator or a screen.
     */
    public final Object target;
    /**
     * Read by handleDecryptResult (6 vs. others), onComplete (2, 4, others), execute (3, 9, 10,
     * others) and toString (16); no method changes it after construction.
     */
    public int state;
    public FlowHandler() {
        // State 19 with an empty insertion-ordered set; removeListener expects exactly this form
        // of target.
        state = 19;
        this.target = new LinkedHashSet();
    }

    public FlowHandler(ConnectionModel taskModel) {
        // Wraps a connection model for getPort, with state 15.
        this(taskModel, 15);
        this.state = 15;
    }

    public FlowHandler(Object target, int state) {
        this.state = state;
        this.target = target;
    }

    /**
     * The state argument is not used; the delegated constructor already fixes state at 16.
     */
    public FlowHandler(HeaderListBuilder buffer, int state) {
        this(buffer);
        this.state = 16;
    }

    public FlowHandler(HeaderListBuilder buffer) {
        this.state = 16;
        List list = buffer.values;
        // Copies the builder's current values into a new array, so later changes to the builder's
        // list do not show up in toString.
        this.target = (String[])list.toArray(new String[list.size()]);
    }

    @Override
    public final Path createCircleClip(int width, int height) {
        Path path = new Path();
        float cx = width / 2f;
        float cy = height / 2f;
        float radius = Math.min(cx, cy);
        path.addCircle(cx, cy, radius, Path.Direction.CW);
        return path;
    }

    @Override
    public final int getPort() {
        ConnectionModel taskModel = (ConnectionModel) this.target;
        int scheme = taskModel.scheme;
        switch (StringUtils.ordinal(scheme)) {
            case 0:
                return 443;
            case 1:
                return 80;
            default:
                throw new AssertionError(com.google.android.gms.internal.measurement.ValueHelpers.text(scheme).concat(" not handled"));
        }
    }

    /**
     * State 6 trims the reply and passes it to the request body's selection listener; every other
     * state treats the target as a server request and interprets the decrypted reply as a response
     * code.
     */
    public final void handleDecryptResult(String result) {
        switch (state) {
            case 6: {
                RequestBody body = (RequestBody) this.target;
                ((SelectionListener) body.listener).onSelected(result.trim());
                break;
            }

            default: {
                ServerRequest request = (ServerRequest) this.target;
                // Progress is dismissed before any branch so the indicator closes whatever the
                // outcome.
                ServerRequest.dismissProgress(request);
                String decrypted = AppUtils.decrypt(result);
                if (decrypted != null) {
                    String key = decrypted;

                    // Codes are matched by their string form. CODE_10 and CODE_NEG_14 show
                    // "invalid request", CODE_9 shows "something went wrong", and these three then
                    // reach the final callback below. CODE_NEG_10 opens the PIN screen.
                    // CODE_NEG_11 and CODE_NEG_12 show a toast and log out, CODE_NEG_5 logs out
                    // silently, and any other text is passed on. For example, a decrypted "OK"
                    // that matches no code becomes onStateChanged("OK", false).
                    if (!key.equals(ResponseCodes.CODE_10.toString())) {
                        if (!key.equals(ResponseCodes.CODE_NEG_14.toString())) {
                            if (!key.equals(ResponseCodes.CODE_9.toString())) {
                                if (key.equals(ResponseCodes.CODE_NEG_10.toString())) {
                                    // The callback is told ("", true) before the PIN screen
                                    // starts; the break that follows skips the final callback so
                                    // it is not sent twice.
                                    request.callback.onStateChanged("", true);
                                    Intent intent = new Intent(request.context, EnterPIN.class);
                                    request.context.startActivity(intent);
                                    break;
                                }

                                Context context;
                                // Both this branch and the next fall through to the logout below,
                                // so the toast is shown and the session is then cleared.
                                if (key.equals(ResponseCodes.CODE_NEG_11.toString())) {
                                    context = request.context;
                                    String msg = context.getResources().getString(R.string.invalid_password);
                                    AppUtils.showToast(context, msg);
                                } else if (key.equals(ResponseCodes.CODE_NEG_12.toString())) {
                                    context = request.context;
                                    String msg = context.getResources().getString(R.string.your_account_has_been_deactivated);
                                    AppUtils.showToast(context, msg);
                                } else {
                                    // Ledger errors only show a message and keep the user logged in
                                    if (key.equals(ResponseCodes.CODE_NEG_9.toString())
                                            || key.equals(ResponseCodes.CODE_NEG_8.toString())
                                            || key.equals(ResponseCodes.CODE_NEG_7.toString())) {
                                        context = request.context;
                                        String msg = context.getResources().getString(R.string.ledger_error_msg);
                                        AppUtils.showToast(context, msg);
                                        break;
                                    }
                                    // Only CODE_NEG_5 gets past this check to the logout; every
                                    // unmatched code is handed to the request's callback
                                    // unchanged.
                                    if (!key.equals(ResponseCodes.CODE_NEG_5.toString())) {
                                        request.callback.onStateChanged(decrypted, false);
                                        break;
                                    }
                                }

                                AppUtils.logout(request.context);
                                break;
                            }

                            Context context = request.context;
                            String msg = context.getResources().getString(R.string.something_went_wrong);
                            AppUtils.showToast(context, msg);
                        } else {
                            Context context = request.context;
                            String msg = context.getResources().getString(R.string.invalid_request);
                            AppUtils.showToast(context, msg);
                        }
                    } else {
                        Context context = request.context;
                        String msg = context.getResources().getString(R.string.invalid_request);
                        AppUtils.showToast(context, msg);
                    }
                } else {
                    // The response could not be decrypted: report it and show an error dialog
                    FirebaseCrashlytics instance = FirebaseCrashlytics.getInstance();
                    // The URL and the raw undecryptable reply are logged before the exception is
                    // recorded, so both appear with the crash report.
                    String tag = request.url;
                    instance.log(tag);
                    FirebaseCrashlytics instance2 = FirebaseCrashlytics.getInstance();
                    instance2.log(result);
                    RuntimeException err = new RuntimeException("Decryption Error");
                    FirebaseCrashlytics instance3 = FirebaseCrashlytics.getInstance();
                    instance3.recordException(err);
                    Activity activity = request.activity;
                    Context ctx = request.context;
                    int err2 = R.string.error;
                    String title = ctx.getResources().getString(err2);
                    Alignment alignment = Alignment.CENTER;
                    DialogTitle dialogTitle = new DialogTitle(title, alignment, 17);
                    String title2 = request.context.getResources().getString(R.string.error_msg);
                    DialogMessage dialogMessage = new DialogMessage(title2);
                    // Both dialog buttons get this handler as their owner, so the button presses
                    // come back into this object.
                    ModeCallbacks okAction = new ModeCallbacks(this, 28);
                    String okTitle = request.context.getResources().getString(R.string.ok);
                    DialogButton okButton = new DialogButton(okTitle, R.drawable.ic_baseline_check_30, okAction, 2);
                    ClickAction cancelAction = new ClickAction(this, 2);
                    String cancelTitle = request.context.getResources().getString(R.string.cancel);
                    DialogButton cancelButton = new DialogButton(cancelTitle, R.drawable.ic_baseline_close_24, cancelAction, 2);
                    ConfirmDialog dlg = new ConfirmDialog(activity, dialogTitle, dialogMessage, false, okButton, cancelButton, -111, null);
                    dlg.show();
                }
                // Reached only for CODE_10, CODE_NEG_14 and CODE_9, and after the decryption error
                // dialog; every other path leaves through an earlier break.
                request.callback.onStateChanged("", true);
                break;
            }
        }
    }

    @Override
    public final void handleValue(Object value) {
        // Both branches do the same thing, so in any state the value must be a String or the cast
        // throws.
        switch (state) {
            case 6:
                handleDecryptResult((String) value);
                break;
            default:
                handleDecryptResult((String) value);
                break;
        }
    }

    @Override
    public final void onClose() {
    }

    @Override
    public final void onComplete(Task task) {
        switch (state) {
            case 2: {
                if (task.isSuccessful()) {
                    CustomerVerifyMobileOTP customerVerifyMobileOTP = (CustomerVerifyMobileOTP) this.target;
                    Intent intent = new Intent(customerVerifyMobileOTP, MobileNumberVerified.class);
                    // The verified number and referral code are passed on under the "MobileNumber"
                    // and "ReferCode" keys, and finish removes the OTP screen from the back stack.
                    intent.putExtra("MobileNumber", customerVerifyMobileOTP.mobileNumber);
                    intent.putExtra("ReferCode", customerVerifyMobileOTP.referCode);
                    customerVerifyMobileOTP.startActivity(intent);
                    customerVerifyMobileOTP.finish();
                } else if (task.getException() instanceof FirebaseAuthInvalidCredentialsException) {
                    CustomerVerifyMobileOTP customerVerifyMobileOTP2 = (CustomerVerifyMobileOTP) this.target;
                    String msg = customerVerifyMobileOTP2.getResources().getString(R.string.invalid_code);
                    AppUtils.showToast(customerVerifyMobileOTP2, msg);
                }
                return;
            }

            case 4: {
                if (task.isSuccessful()) {
                    UserRegVerifyOTP verifyOTP = (UserRegVerifyOTP) this.target;
                    Intent intent = new Intent(verifyOTP, UserRegistration.class);
                    // The intent is only used as result data; it is not started, and finish
                    // returns RESULT_OK to the screen that launched this one.
                    verifyOTP.setResult(Activity.RESULT_OK, intent);
                    verifyOTP.finish();
                } else if (task.getException() instanceof FirebaseAuthInvalidCredentialsException) {
                    UserRegVerifyOTP verifyOTP2 = (UserRegVerifyOTP) this.target;
                    String msg = verifyOTP2.getResources().getString(R.string.invalid_code);
                    AppUtils.showToast(verifyOTP2, msg);
                }
                return;
            }

            default: {
                if (task.isSuccessful()) {
                    VerifyLoginOTP loginOTP = (VerifyLoginOTP) this.target;
                    // Credentials are saved before proceeding so they are already stored when the
                    // next step runs.
                    AppUtils.saveLoginCredentials(loginOTP, loginOTP.mobileNumber, loginOTP.password);
                    Boolean bool = true;
                    ActionPair pair = new ActionPair(bool, false);
                    VerifyLoginOTP loginOTP2 = (VerifyLoginOTP) this.target;
                    pair.proceed(loginOTP2, loginOTP2);
                } else if (task.getException() instanceof FirebaseAuthInvalidCredentialsException) {
                    VerifyLoginOTP loginOTP3 = (VerifyLoginOTP) this.target;
                    String msg = loginOTP3.getResources().getString(R.string.invalid_code);
                    AppUtils.showToast(loginOTP3, msg);
                }
                return;
            }
        }
    }

    @Override
    public final void onOtpCompleted(String otp) {
        VerifyEmailOTP verifyEmailOTP = (VerifyEmailOTP) this.target;
        verifyEmailOTP.submitOtp();
    }

    @Override
    public final void onSuccess(Object data) {
        PendingDynamicLinkData pendingDynamicLinkData = (PendingDynamicLinkData)data;

        Uri deepLink;
        if (pendingDynamicLinkData != null)
            deepLink = pendingDynamicLinkData.getLink();
        else
            deepLink = null;

        if (deepLink != null) {
            boolean zero = false;
            // getBooleanQueryParameter returns false when the parameter is absent or is "false" or
            // "0", so a link such as "?referrer=0" is ignored while "?referrer=ABC" stores "ABC".
            if (deepLink.getBooleanQueryParameter("referrer", zero)) {
                String referCode = deepLink.getQueryParameter("referrer");
                if (referCode != null) {
                    CustomerMobileVerification mobile = (CustomerMobileVerification)this.target;
                    mobile.referCode = referCode;
                    String msg = mobile.getResources().getString(R.string.refer_code_applied);
                    // The resource string is a format pattern whose placeholder receives the
                    // referral code; the referral layout is shown only after its text is set.
                    String formatted = String.format(msg, new Object[]{mobile.referCode});
                    mobile.referMessage.setText(formatted);
                    mobile.referLayout.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    public final void onUpdate(ErrorResponse errorResponse) {
    }

    @Override
    public final Object apply(Object values) {
        List list = (List)values;
        Object target = this.target;
        Collections.sort(list, (Comparator)target);
        return list;
    }

    @Override
    public final void execute(ActionCallback callback) {
        switch (state) {
            case 3: {
                Intent intent;
                // On API 29 and above the connectivity panel opens over the app and the dialog
                // stays up; older versions close the dialog and open wireless settings (API 26 and
                // up) or general settings.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    intent = new Intent("android.settings.panel.action.INTERNET_CONNECTIVITY");
                    ((MainActivity)this.target).startActivity(intent);
                } else {
                    callback.dismiss();
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        intent = new Intent("android.settings.WIRELESS_SETTINGS");
                    } else {
                        intent = new Intent("android.settings.SETTINGS");
                    }
                    ((MainActivity)this.target).startActivityForResult(intent, 101);
                }
                break;
            }

            case 9:
                callback.dismiss();
                break;

            case 10:
                callback.dismiss();
                EditPackage editPackage = (EditPackage)this.target;
                editPackage.finish();
                break;

            default:
                callback.dismiss();
                break;
        }
    }

    /**
     * Synchronized on this handler, so removals are serialized with other synchronized calls on
     * it; the target must be the set made by the no-argument constructor.
     */
    public final synchronized void removeListener(ChangeListener listener) {
        ((Set)this.target).remove(listener);
    }

    @Override
    public final String toString() {
        switch (state) {
            case 16: {
                // target holds alternating names and values; one pair per line
                StringBuilder sb = new StringBuilder();
                String[] strs = (String[]) target;

                // Pairs are counted by halving the length, so with an odd length the trailing name
                // is not printed; ["Host","a","Accept","b"] gives "Host: a\nAccept: b\n".
                int columnCount = strs.length / 2;
                int columnNumber = 0;
                while (columnNumber < columnCount) {
                    int keyIndex = columnNumber * 2;
                    String columnName = null;
                    if (keyIndex >= 0 && keyIndex < strs.length) {
                        columnName = strs[keyIndex];
                    }

                    sb.append(columnName);
                    sb.append(": ");
                    keyIndex++;
                    String value = null;
                    if (keyIndex >= 0 && keyIndex < strs.length) {
                        value = strs[keyIndex];
                    }

                    sb.append(value);
                    sb.append("\n");
                    columnNumber++;
                }

                return sb.toString();
            }
            default:
                // Outside state 16 the default Object representation is returned.
                return super.toString();
        }
    }
}
