package androidx.appcompat.app;

import android.content.Intent;
import android.util.Log;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuthInvalidCredentialsException;
import com.fennotro.ForgotPassword;
import com.fennotro.VerifyOTP;
import com.skyonlinerechargeservices.R;

import app.core.AppUtils;
import app.dialog.ActionCallback;
import app.dialog.ActionHandler;
import fonts.StyleResolver;
import res.FontFileEntry;

/**
 * One class behind several callbacks; mode picks the branch and how target is cast:
 * 6 - CompatDelegate's font match: weight and italic of a FontFileEntry;
 * 22 - CustomerMobileVerification: reading the dynamic link failed (logged; no referral);
 * 26 - VerifyOTP: the code was checked; success opens ForgotPassword for the number,
 *      a wrong code shows "invalid code";
 * 28 - FlowHandler's "could not read the reply" dialog: OK closes it.
 */
public final class ModeCallbacks implements OnCompleteListener, OnFailureListener, StyleResolver, ActionHandler {
    public final int mode;
    public final Object target;

    public ModeCallbacks(Object target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public void onComplete(@NonNull Task task) {
        // mode 26
        VerifyOTP activity = (VerifyOTP) target;
        if (task.isSuccessful()) {
            Intent intent = new Intent(activity, ForgotPassword.class);
            intent.putExtra("MobileNumber", activity.mobileNumber);
            activity.startActivity(intent);
            activity.finish();
        } else if (task.getException() instanceof FirebaseAuthInvalidCredentialsException) {
            AppUtils.showToast(activity, activity.getResources().getString(R.string.invalid_code));
        }
    }

    @Override
    public void onFailure(@NonNull Exception e) {
        // mode 22
        Log.w("CustomerMobileVerification", "getDynamicLink:onFailure", e);
    }

    @Override
    public int getWeight(Object item) {
        // mode 6
        return ((FontFileEntry) item).weight;
    }

    @Override
    public boolean isItalic(Object item) {
        // mode 6
        return ((FontFileEntry) item).italic;
    }

    @Override
    public void execute(ActionCallback callback) {
        // mode 28
        callback.dismiss();
    }
}
