/*
 * One object that implements several callback interfaces, with every method casting the single
 * target to the type its callback needs. What target holds decides which callback is valid: a
 * TaggedHolder for profile-update errors, a CameraResult for saved photo files, a
 * VerifyFirebaseMobileOTP for phone sign-in completion, a SyncLock for syncOnTarget, an
 * accessibility collection info, or an ApiRequestImpl. Each instance must be registered only for
 * the callback that matches its target, since a mismatch fails with ClassCastException when that
 * callback fires.
 */
package app.home;

import app.dialog.ActionCallback;
import app.dialog.ActionHandler;
import api.ApiRequest;
import camera.CameraResult;
import common.RequestConfig;
import app.network.TaggedHolder;
import app.core.ApiUrls;
import app.core.AppUtils;
import com.otaliastudios.cameraview.FileCallback;
import locks.SyncLock;
import app.http.ErrorResponse;
import network.ResponseErrorListener;
import remote.ApiRequestImpl;
import requests.RequestListener;
import app.result.ResultListener;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.accessibility.AccessibilityNodeInfo;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuthInvalidCredentialsException;
import com.fennotro.profile.PhotoCameraActivity;
import com.fennotro.profile.Profile;
import com.fennotro.settings.EmailVerification;
import com.fennotro.settings.VerifyFirebaseMobileOTP;
import com.skyonlinerechargeservices.R;

import java.io.File;

public final class MultiCallbackHandler
    implements OnSuccessListener, ResultListener, ActionHandler,
               ResponseErrorListener, OnCompleteListener, FileCallback, RequestListener {
    /**
     * Shared by every callback; its runtime type decides which methods can be called without a
     * cast failure.
     */
    public final Object target;

    public MultiCallbackHandler(Object target) {
        this.target = target;
    }

    public MultiCallbackHandler(ApiRequest apiRequest, RequestConfig requestConfig) {
        // Wraps the request and its config into an ApiRequestImpl that becomes the target.
        this.target = new ApiRequestImpl(apiRequest, requestConfig);
    }

    public static MultiCallbackHandler fromCollectionItemInfo(
            int rowIndex, int rowCount, int columnIndex, int columnCount, boolean isHeading, boolean isSelected) {
        // Stores a CollectionItemInfo taken from the platform's obtain factory as the target.
        return new MultiCallbackHandler(AccessibilityNodeInfo.CollectionItemInfo.obtain(
                rowIndex, rowCount, columnIndex, columnCount, isHeading, isSelected));
    }

    public static MultiCallbackHandler fromCollectionInfo(
            int rowCount, int columnCount, int selectionMode, boolean hierarchical) {
        // CollectionInfo.obtain takes hierarchical before selectionMode, so this line swaps the
        // order of the factory's last two parameters.
        return new MultiCallbackHandler(AccessibilityNodeInfo.CollectionInfo.obtain(
                rowCount, columnCount, hierarchical, selectionMode));
    }

    // Acquires and releases the target's monitor without doing any work
    public void syncOnTarget() {
        // The target must be a SyncLock. Entering the block waits until any other thread holding
        // that monitor releases it.
        synchronized ((SyncLock) target) {}
    }

    @Override
    public boolean matches(Object other) {
        // The identity check runs first, so a null other matches only a null target, and equals is
        // never called on null.
        return other == target || (other != null && other.equals(target));
    }

    @Override
    public void onError(ErrorResponse errorResponse) {
        TaggedHolder taggedHolder = (TaggedHolder) target;
        Dialog dialog = (Dialog) taggedHolder.primary;
        // The dialog in primary is dismissed only while it is still showing. Any exception from
        // dismiss is printed and ignored, so the error report below still runs.
        if (dialog != null && dialog.isShowing()) {
            try {
                ((Dialog) taggedHolder.primary).dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Reports the failure against the Profile screen held in secondary, together with the
        // profile-update URL.
        com.bumptech.glide.UiHelpers.reportRequestError((Profile) taggedHolder.secondary, errorResponse, ApiUrls.profileUpdateUrl);
    }
    
    @Override
    public void onFileReady(File file) {
        CameraResult cameraResult = (CameraResult) target;
        // The absolute file path goes back to the caller in the "file_path" extra. RESULT_OK is
        // set before finish so the calling screen receives it.
        Intent intent = new Intent((PhotoCameraActivity) cameraResult.activity, Profile.class);
        intent.putExtra("file_path", file.getAbsolutePath());
        ((PhotoCameraActivity) cameraResult.activity).setResult(Activity.RESULT_OK, intent);
        ((PhotoCameraActivity) cameraResult.activity).finish();
    }
    
    @Override
    public void onSuccess(Object result) {}

    @Override
    public void execute(ActionCallback actionCallback) {
        actionCallback.dismiss();
    }

    @Override
    public void onComplete(Task task) {
        boolean successful = task.isSuccessful();
        // After a successful sign-in, the flow moves on to EmailVerification with the mobile
        // number. The OTP screen then finishes, so Back does not return to it.
        if (successful) {
            VerifyFirebaseMobileOTP verifyFirebaseMobileOTP = (VerifyFirebaseMobileOTP) target;
            Intent intent = new Intent(verifyFirebaseMobileOTP, EmailVerification.class);
            intent.putExtra("MobileNumber", verifyFirebaseMobileOTP.mobile);
            verifyFirebaseMobileOTP.startActivity(intent);
            verifyFirebaseMobileOTP.finish();
            return;
        } 
        // Only invalid-credential failures show a toast; any other failure returns with no
        // message.
        if (task.getException() instanceof FirebaseAuthInvalidCredentialsException) {
            AppCompatActivity activity = (VerifyFirebaseMobileOTP) target;
            AppUtils.showToast(activity, activity.getResources().getString(R.string.invalid_code));
        }
    }
}
