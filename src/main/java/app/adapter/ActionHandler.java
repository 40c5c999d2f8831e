/*
 * Gathers many unrelated callback roles into one class: list-group change notifications, a mapping
 * function, a rounded clip path, a camera file result, OTP completion, dialog button actions, a
 * profile-update response, request errors and a stream request starter. Each instance pairs a
 * target object with an int kind. Methods that serve several roles switch on kind and cast target
 * to the type that role needs, while single-role methods cast target directly. Instances come from
 * the (target, kind) constructor, or from a size that wraps a new MemoryCache under kind 12.
 * handleResponse itself builds a further instance with kind 6 for a dialog button.
 */
package app.adapter;

import app.cache.MemoryCache;
import app.core.ApiUrls;
import app.core.AppUtils;
import app.core.ResponseCodes;
import app.core.StatusCallback;
import app.dialog.ActionCallback;
import app.dialog.ConfirmDialog;
import app.dialog.DialogActionListener;
import app.encoding.ByteEncoding;
import app.errors.DecryptionErrorAction;
import app.functions.Mapper;
import app.groups.GroupObserver;
import app.http.ErrorCallback;
import app.http.ErrorResponse;
import app.http.NetworkError;
import app.http.ResponseCallback;
import app.items.CompositeAdapter;
import app.items.ItemGroup;
import app.style.Alignment;
import app.network.DialogMessage;
import app.network.DialogTitle;
import app.network.RequestBody;
import app.network.TaggedHolder;
import app.pin.PinDialogCallback;
import app.result.ResultListener;
import app.shape.ClipPathSource;
import app.stream.ClientStream;
import app.stream.StreamState;
import app.trace.Tracer;
import app.util.Checks;
import app.util.RequestHeaders;
import app.dialog.DialogButton;
import app.zip.ZipSource;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Path;
import android.graphics.RectF;

import androidx.appcompat.widget.ServerRequest;
import androidx.fragment.app.DismissAction;

import camera.CameraResult;

import com.android.volley.NetworkResponse;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.inappmessaging.internal.InstallationIdResult;
import com.google.firebase.installations.InstallationTokenResult;
import com.fennotro.EnterPIN;
import com.fennotro.LoginActivity;
import com.fennotro.MainActivity;
import com.fennotro.VerifyOTP;
import com.fennotro.profile.CameraActivity;
import com.fennotro.profile.Profile;
import com.fennotro.settings.CreatePackage;
import com.fennotro.settings.VerifyFirebaseMobileOTP;
import com.fennotro.ui.ProfileFragment;
import com.skyonlinerechargeservices.R;

import io.github.florent37.shapeofview.shapes.RoundRectView;

import java.io.File;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public final class ActionHandler implements PinDialogCallback, ResponseCallback, DialogActionListener, OnFailureListener, ResultListener, ErrorCallback, ClipPathSource, Mapper, GroupObserver, app.dialog.ActionHandler {
    // selects which of the callback behaviours below this instance performs
    public int kind;
    /**
     * The object each callback acts on; every method casts it to the type its role expects, so
     * pairing a kind with the wrong target type fails with a ClassCastException at the cast.
     */
    public final Object target;

    public ActionHandler(int i) {
        // This constructor always uses kind 12 and treats the int as the MemoryCache size, with no
        // other target.
        this.kind = 12;
        this.target = new MemoryCache(i);
    }

    // cache size is a seventh of the app's memory class in bytes, using the large heap class when enabled
    public ActionHandler(Context context) {
        // The long literal makes the multiplication 64-bit before dividing; for example a memory
        // class of 256 gives 256 * 1048576 / 7 = 38347922 bytes.
        this((int) (((context.getApplicationInfo().flags & 0x100000) != 0
                ? ((ActivityManager) context.getSystemService("activity")).getLargeMemoryClass()
                : ((ActivityManager) context.getSystemService("activity")).getMemoryClass()) * 1048576L / 7L));
    }

    public ActionHandler(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onRangeRemoved(ItemGroup group, int positionStart, int itemCount) {
        // Calls refreshCount before announcing the removed range, the same order used by
        // onRangeInserted and onItemChanged.
        CompositeAdapter adapter = (CompositeAdapter) this.target;
        adapter.refreshCount();
        adapter.notifyItemRangeRemoved(positionStart, itemCount);
    }

    @Override
    public final Object apply(Object input) {
        int i = this.kind;
        Object obj = this.target;
        switch (i) {
            case 15:
                // Kind 15 requires exactly two values, the installation id string first and the
                // token result second; any other length throws before either cast.
                Object[] values = (Object[]) input;
                if (values.length != 2) {
                    throw new IllegalArgumentException("Array of size 2 expected but got " + values.length);
                } else {
                    String installationId = (String) values[0];
                    InstallationTokenResult tokenResult = (InstallationTokenResult) values[1];
                    return InstallationIdResult.create(installationId, tokenResult);
                }
            default:
                // Every other kind wraps the single input in a one-element array for the target's
                // zipper, and a null result is rejected instead of returned.
                Object result = ((Mapper) ((ZipSource) obj).zipper).apply(new Object[] { input });
                Checks.requireNonNull(result, "The zipper returned a null value");
                return result;
        }
    }

    @Override
    public final Path buildClipPath(int width, int height) {
        RoundRectView roundRectView = (RoundRectView) this.target;
        RectF rectF = new RectF();
        // The rectangle spans the whole view, from (0, 0) to (width, height).
        float w = width;
        float h = height;
        rectF.set(0.0F, 0.0F, w, h);
        RectF pathRect = rectF;
        // each corner radius is capped by the smaller side
        float wRadius = Math.min(roundRectView.getTopLeftRadius(), Math.min(w, h));
        float xRadius = Math.min(roundRectView.getTopRightRadius(), Math.min(w, h));
        float yRadius = Math.min(roundRectView.getBottomRightRadius(), Math.min(w, h));
        float zRadius = Math.min(roundRectView.getBottomLeftRadius(), Math.min(w, h));
        Path path = new Path();
        // addRoundRect takes x and y radius pairs in the order top-left, top-right, bottom-right,
        // bottom-left; repeating each value gives circular corners. For example, width 100, height
        // 40 and a top-left radius of 60 give min(60, min(100, 40)) = 40.
        path.addRoundRect(pathRect, new float[] { wRadius, wRadius, xRadius, xRadius, yRadius, yRadius, zRadius, zRadius }, Path.Direction.CW);
        return path;
    }

    @Override
    public final void onRangeInserted(ItemGroup group, int positionStart, int itemCount) {
        CompositeAdapter adapter = (CompositeAdapter) this.target;
        adapter.refreshCount();
        adapter.notifyItemRangeInserted(positionStart, itemCount);
    }

    @Override
    public final void onFileReady(File file) {
        Object cameraResult = this.target;
        // The chosen file's absolute path travels back to the caller under the "file_path" extra,
        // with RESULT_OK, and the camera screen then closes itself.
        Intent intent = new Intent((CameraActivity) ((CameraResult) cameraResult).activity, Profile.class);
        intent.putExtra("file_path", file.getAbsolutePath());
        ((CameraActivity) ((CameraResult) cameraResult).activity).setResult(Activity.RESULT_OK, intent);
        ((CameraActivity) ((CameraResult) cameraResult).activity).finish();
    }

    @Override
    public final void onDismiss() {
    }

    @Override
    public final void handleResponse(Object result) {
        // holder.primary is the progress dialog and holder.secondary is the Profile screen that
        // receives every toast, dialog or navigation below.
        NetworkResponse response = (NetworkResponse) result;
        TaggedHolder holder = (TaggedHolder) this.target;
        if (holder.primary != null && ((Dialog) holder.primary).isShowing()) {
            // Any failure while dismissing the progress dialog is only printed, so response
            // handling still goes on.
            try {
                ((Dialog) holder.primary).dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The raw bytes become a string with the platform default charset before decryption; a
        // null result from decrypt falls through to the error dialog at the end.
        String body = new String(response.data);
        String decrypted = AppUtils.decrypt(body);
        Object profile = holder.secondary;
        if (decrypted != null) {
            // Fixed response codes are checked first, each one compared with the decrypted text as
            // a whole string; only text matching none of them is parsed as JSON.
            if (!decrypted.equals(ResponseCodes.CODE_10.toString()) && !decrypted.equals(ResponseCodes.CODE_NEG_14.toString())) {
                if (!decrypted.equals(ResponseCodes.CODE_9.toString())) {
                    if (decrypted.equals(ResponseCodes.CODE_NEG_10.toString())) {
                        Intent intent = new Intent(((Profile) profile), EnterPIN.class);
                        ((Profile) holder.secondary).startActivity(intent);
                    } else if (decrypted.equals(ResponseCodes.CODE_NEG_11.toString())) {
                        AppUtils.showToast(((Profile) profile), ((Profile) profile).getResources().getString(R.string.invalid_password));
                        AppUtils.logout(((Profile) holder.secondary));
                    } else if (decrypted.equals(ResponseCodes.CODE_NEG_12.toString())) {
                        AppUtils.showToast(((Profile) profile), ((Profile) profile).getResources().getString(R.string.your_account_has_been_deactivated));
                        AppUtils.logout(((Profile) holder.secondary));
                    } else if (decrypted.equals(ResponseCodes.CODE_NEG_5.toString())) {
                        AppUtils.logout(((Profile) holder.secondary));
                    } else {
                        try {
                            // getString and getJSONArray throw when "status" or "error" is absent
                            // or of the wrong type, which lands in the catch below and shows the
                            // no-response toast.
                            JSONObject json = new JSONObject(decrypted);
                            String status = json.getString("status");
                            JSONArray errors = json.getJSONArray("error");
                            if (errors.length() > 0) {
                                // Each error entry is appended as its JSON text, with a newline
                                // between entries; two entries give "{...}\n{...}". A non-empty
                                // error list wins over any status value.
                                StringBuilder message = new StringBuilder();
                                int index = 0;
                                while (index < errors.length()) {
                                    if (index > 0) {
                                        message.append("\n");
                                    }
                                    message.append(errors.getJSONObject(index).toString());
                                    ++index;
                                }
                                // Its OK button is another ActionHandler of kind 6, which only
                                // dismisses the dialog; cancel uses DismissAction.
                                new ConfirmDialog(((Profile) holder.secondary), new DialogTitle(((Profile) holder.secondary).getResources().getString(R.string.error), Alignment.CENTER, 17), new DialogMessage(message.toString()), false, new DialogButton(((Profile) holder.secondary).getResources().getString(R.string.ok), R.drawable.ic_baseline_check_30, new ActionHandler(this, 6), 2), new DialogButton(((Profile) holder.secondary).getResources().getString(R.string.cancel), R.drawable.ic_baseline_close_24, new DismissAction(0), 2), -111, null).show();
                            } else if (status.equals(ResponseCodes.ALIAS_ALT_9.toString())) {
                                // On a matching status the toast depends on whether the screen is
                                // in KYC view, and the Profile screen finishes in both cases.
                                if (((Profile) holder.secondary).isKycView) {
                                    AppUtils.showToast(((Profile) holder.secondary), ((Profile) holder.secondary).getResources().getString(R.string.kyc_view_message));
                                    holder = (TaggedHolder) this.target;
                                } else {
                                    AppUtils.showToast(((Profile) holder.secondary), ((Profile) holder.secondary).getResources().getString(R.string.profile_updated_successfully));
                                    holder = (TaggedHolder) this.target;
                                }

                                ((Profile) holder.secondary).finish();
                            } else {
                                AppUtils.showToast(((Profile) holder.secondary), ((Profile) holder.secondary).getResources().getString(R.string.profile_update_failed));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            profile = holder.secondary;
                            AppUtils.showToast(((Profile) profile), ((Profile) profile).getResources().getString(R.string.no_response));
                        }
                    }
                } else {
                    AppUtils.showToast(((Profile) profile), ((Profile) profile).getResources().getString(R.string.something_went_wrong));
                }
            } else {
                AppUtils.showToast(((Profile) profile), ((Profile) profile).getResources().getString(R.string.invalid_request));
            }
        } else {
            // the response could not be decrypted: report it and tell the user
            FirebaseCrashlytics.getInstance().log(ApiUrls.UPDATE_PROFILE_URL);
            FirebaseCrashlytics.getInstance().log(body);
            FirebaseCrashlytics.getInstance().recordException(new RuntimeException("Decryption Error"));
            // OK only dismisses through DismissAction, while cancel runs DecryptionErrorAction
            // with this handler.
            new ConfirmDialog(((Profile) profile), new DialogTitle(((Profile) profile).getResources().getString(R.string.error), Alignment.CENTER, 17), new DialogMessage(((Profile) profile).getResources().getString(R.string.error_msg)), false, new DialogButton(((Profile) profile).getResources().getString(R.string.ok), R.drawable.ic_baseline_check_30, new DismissAction(1), 2), new DialogButton(((Profile) profile).getResources().getString(R.string.cancel), R.drawable.ic_baseline_close_24, new DecryptionErrorAction(this), 2), -111, null).show();
        }

    }

    @Override
    public final void onError(ErrorResponse error) {
        int i = this.kind;
        Object obj = this.target;
        switch (i) {
            case 1:
                RequestBody requestBody = (RequestBody) obj;
                // Kind 1 handles errors while fetching the IP address for a RequestBody.
                Activity activity = (Activity) requestBody.activity;
                // on the main and login screens a network error lets the request go on without the IP address
                if (!(activity instanceof MainActivity) && !(activity instanceof LoginActivity) || !(error instanceof NetworkError)) {
                    AppUtils.showToast((Context) requestBody.context, "Error fetching IP Address.");
                    FirebaseCrashlytics.getInstance().log("https://checkip.amazonaws.com");
                    FirebaseCrashlytics.getInstance().log("IP Address Error");
                    FirebaseCrashlytics.getInstance().recordException(error);
                    break;
                }

                requestBody.continueWithoutIp();
                break;
            default:
                // Every other kind treats the target as a ServerRequest: its progress is
                // dismissed, the error is reported with the request URL, and its callback is told
                // with an empty string and true.
                ServerRequest request = (ServerRequest) obj;
                ServerRequest.dismissProgress(request);
                com.bumptech.glide.UiHelpers.reportRequestError(request.context, error, request.url);
                request.callback.onStateChanged("", true);
        }
    }

    @Override
    public final void onItemChanged(ItemGroup group, int i) {
        CompositeAdapter adapter = (CompositeAdapter) this.target;
        adapter.refreshCount();
        // Only the single changed position i is announced, with a null payload.
        adapter.notifyItemRangeChanged(i, 1, null);
    }

    public final void sendRequest(RequestHeaders headers, byte[] payload) {
        String str;
        Tracer.start();
        // The request path is "/" plus the method's full name; for example "pkg.Svc/Call" becomes
        // "/pkg.Svc/Call".
        StringBuilder pathBuilder = new StringBuilder("/");
        pathBuilder.append(((ClientStream) this.target).methodDescriptor.fullMethodName);
        str = pathBuilder.toString();
        // With a null payload the path stays bare and useGet keeps whatever value it already had.
        if (payload != null) {
            // the payload travels as an encoded query parameter
            ((ClientStream) this.target).useGet = true;
            StringBuilder query = com.google.android.gms.internal.measurement.ValueHelpers.builder(str, "?");
            query.append(ByteEncoding.standard.encode(payload));
            str = query.toString();
        }

        try {
            // Starting the stream holds the state's lock, and tracing stops in the finally block
            // even if startStream throws.
            synchronized (((ClientStream) this.target).state.lock) {
                StreamState.startStream(((ClientStream) this.target).state, headers, str);
            }
        } finally {
            Tracer.stop();
        }

    }

    @Override
    public final void onOtpCompleted(String otp) {
        int i = this.kind;
        Object obj = this.target;
        switch (i) {
            // Kind 0 targets VerifyOTP (verifyOtp). Every other kind targets
            // VerifyFirebaseMobileOTP (submitOtp).
            case 0:
                VerifyOTP verifyOTP = (VerifyOTP) obj;
                verifyOTP.verifyOtp();
                break;
            default:
                VerifyFirebaseMobileOTP firebaseOtp = (VerifyFirebaseMobileOTP) obj;
                firebaseOtp.submitOtp();
        }
    }

    @Override
    public final void execute(ActionCallback callback) {
        int i = this.kind;
        Object obj = this.target;
        switch (i) {
            case 2:
                // Kinds 2, 6 and 9 only dismiss the dialog; kind 8 dismisses and then submits the
                // package.
                callback.dismiss();
                break;
            case 6:
                callback.dismiss();
                break;
            case 8:
                callback.dismiss();
                CreatePackage createPackage = (CreatePackage) obj;
                createPackage.submitPackage();
                break;
            case 9:
                callback.dismiss();
                break;
            default:
                // Any other kind treats the target as a ProfileFragment: it sends a logout request
                // with empty parameters to LOGOUT_URL, then logs out locally right after send
                // returns.
                callback.dismiss();
                HashMap params = new HashMap<>();
                ProfileFragment fragment = (ProfileFragment) obj;
                ServerRequest settingRequest = new ServerRequest(fragment.requireContext(), fragment.requireActivity(), ApiUrls.LOGOUT_URL, params, fragment, Boolean.TRUE);
                settingRequest.send();
                AppUtils.logout(fragment.requireContext());
        }
    }

    @Override
    public final void onFailure(Exception e) {
        // A failed task is only printed; nothing is shown to the user and no state changes.
        e.printStackTrace();
    }
}
