/*
 * A Volley request that posts the Profile screen's form as multipart/form-data. getBody reads the
 * Profile activity from holder.secondary and builds a JSON object of trimmed form fields and
 * session values. It sends that JSON AES-encrypted as part "data", with a hash of the same plain
 * JSON as part "hash", then adds a JPEG part for each of the four image views that holds a bitmap.
 * The raw NetworkResponse goes unparsed to the response callback, and errors reach the error
 * callback as ErrorResponse.
 */
package helpers;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import app.adapter.ApiConfig;
import app.core.AppUtils;
import app.http.ErrorCallback;
import app.http.ErrorResponse;
import app.http.ResponseCallback;
import app.network.TaggedHolder;
import app.security.HashUtils;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.fennotro.profile.Profile;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The profile update (UPDATE_PROFILE): a multipart POST of the usual encrypted envelope (`data` =
 * AES of the profile fields plus the login fields, `hash`) and the KYC images shown on the
 * Profile screen as JPEG parts (aadhaar_file, aadhaar_back_file, pan_file, photo_file, each at
 * most about 300 KB). The raw reply goes to the response callback, failures to the error
 * callback. The holder (TaggedHolder kind 17) carries the progress dialog and the Profile screen.
 */
public final class ProfileRequest extends Request<NetworkResponse> {
    /**
     * The boundary is fixed once, when the class loads, and shared by every request. The same
     * value must appear both in the content type and in every part delimiter.
     */
    private static final String BOUNDARY = "ProfileBoundary" + System.currentTimeMillis();

    public final TaggedHolder holder;
    public final ResponseCallback listener;
    public final ErrorCallback errorListener;

    public ProfileRequest(TaggedHolder holder, String url, ResponseCallback listener, ErrorCallback errorListener) {
        // No Volley error listener is given here, because errors are routed through the overridden
        // deliverError instead.
        super(Method.POST, url, null);
        this.holder = holder;
        this.listener = listener;
        this.errorListener = errorListener;
    }

    @Override
    public String getBodyContentType() {
        return "multipart/form-data; boundary=" + BOUNDARY;
    }

    @Override
    public byte[] getBody() {
        // holder.secondary must be the Profile activity, or the cast throws ClassCastException.
        Profile profile = (Profile) holder.secondary;
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try {
            JSONObject json = new JSONObject();
            json.put("first_name", text(profile.txtFirstName));
            json.put("middle_name", text(profile.txtMiddleName));
            json.put("last_name", text(profile.txtLastName));
            json.put("business_name", text(profile.txtBusinessName));
            json.put("gst_number", text(profile.txtGSTNumber));
            // The date is converted from the form's display format to the server format before
            // sending.
            json.put("date_of_birth", serverDate(text(profile.txtBirthDate)));
            json.put("address", text(profile.txtAddress));
            json.put("pincode", text(profile.txtPinCode));
            json.put("village", text(profile.txtCity));
            json.put("taluka", text(profile.txtTaluka));
            json.put("district", text(profile.txtDistrict));
            json.put("state", text(profile.txtState));
            json.put("email", text(profile.txtEmailID));
            json.put("aadhaar_number", text(profile.txtAadharNumber));
            json.put("pan_number", text(profile.txtPANNumber));
            json.put("securityToken", ApiConfig.securityToken);
            json.put("password", savedPassword(profile));
            json.put("comman_token", AppUtils.commanToken);
            json.put("customer_id", AppUtils.customerId);
            json.put("firebase_token", AppUtils.firebaseToken);

            // The hash is computed over the plain JSON, while the server receives that JSON only
            // in encrypted form.
            String plain = json.toString();
            writeText(body, "data", AppUtils.encrypt(plain));
            writeText(body, "hash", HashUtils.hash(plain));
            // Image parts are optional: an image view with no bitmap contributes no part at all.
            writeImage(body, "aadhaar_file", profile.ivUploadAadhar);
            writeImage(body, "aadhaar_back_file", profile.ivUploadAadharBack);
            writeImage(body, "pan_file", profile.ivUploadPAN);
            writeImage(body, "photo_file", profile.ivUploadPhoto);
            // The closing delimiter must come after the last part, whichever parts were written.
            body.write(("--" + BOUNDARY + "--\r\n").getBytes(StandardCharsets.UTF_8));
        } catch (JSONException | IOException e) {
            e.printStackTrace();
        }
        return body.toByteArray();
    }

    @Override
    protected Response<NetworkResponse> parseNetworkResponse(NetworkResponse response) {
        // The whole response is the result, and its cache headers are parsed so Volley's cache
        // rules apply to it.
        return Response.success(response, HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    protected void deliverResponse(NetworkResponse response) {
        listener.handleResponse(response);
    }

    @Override
    public void deliverError(VolleyError error) {
        // Volley errors that are not already ErrorResponse are wrapped, so the callback always
        // receives one type.
        errorListener.onError(error instanceof ErrorResponse ? (ErrorResponse) error : new ErrorResponse(error));
    }

    private static String text(android.widget.TextView view) {
        // A null view or null text gives "", so a missing field is sent as an empty string.
        return view == null || view.getText() == null ? "" : view.getText().toString().trim();
    }

    /** The form shows dd/MM/yyyy; the server keeps yyyy-MM-dd. */
    private static String serverDate(String shown) {
        try {
            // Example: "05/03/1990" becomes "1990-03-05". Parsing is lenient, so "31/02/1990"
            // becomes "1990-03-03". Text that cannot be parsed, such as "", is sent unchanged.
            return new SimpleDateFormat("yyyy-MM-dd").format(new SimpleDateFormat("dd/MM/yyyy").parse(shown));
        } catch (Exception e) {
            return shown;
        }
    }

    private static String savedPassword(Context context) {
        // The Google login preferences are checked first. The stored value is encrypted, so it is
        // decrypted before use. With neither key present, the password is "".
        SharedPreferences loginPref = context.getSharedPreferences("google_login_pref", 0);
        if (loginPref.contains("pass")) {
            return AppUtils.decrypt(loginPref.getString("pass", ""));
        }
        loginPref = context.getSharedPreferences("login_pref", 0);
        if (loginPref.contains("password")) {
            return AppUtils.decrypt(loginPref.getString("password", ""));
        }
        return "";
    }

    private static void writeText(ByteArrayOutputStream body, String name, String value) throws IOException {
        // Each text part is written as a delimiter line, a Content-Disposition header, a blank
        // line, the value and a CRLF.
        body.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + name + "\"\r\n\r\n").getBytes(StandardCharsets.UTF_8));
        body.write(value.getBytes(StandardCharsets.UTF_8));
        body.write("\r\n".getBytes(StandardCharsets.UTF_8));
    }

    /** Adds the image shown in view, if any, as a JPEG file part. */
    private static void writeImage(ByteArrayOutputStream body, String name, ImageView view) throws IOException {
        Drawable drawable = view == null ? null : view.getDrawable();
        // Views with no drawable, or with a drawable that is not bitmap-backed, are skipped.
        if (!(drawable instanceof BitmapDrawable) || ((BitmapDrawable) drawable).getBitmap() == null) {
            return;
        }
        Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
        body.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + name + "\"; filename=\"" + name + ".jpg\"\r\nContent-Type: image/jpeg\r\n\r\n").getBytes(StandardCharsets.UTF_8));
        // The bytes come from Profile.compressBitmap, while the part header declares them as
        // image/jpeg.
        body.write(Profile.compressBitmap(bitmap));
        body.write("\r\n".getBytes(StandardCharsets.UTF_8));
    }
}
