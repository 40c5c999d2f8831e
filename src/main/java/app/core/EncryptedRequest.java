/*
 * Builds a Volley POST whose form body carries exactly two fields: data, the encrypted JSON
 * request, and hash, taken from the same JSON text. getParams decrypts each stored parameter
 * value, adds the security token, session fields from AppUtils and the saved password, then
 * encrypts the whole object once. The type field picks how payload is read: 0 for a RequestBody,
 * anything else for a ServerRequest whose url decides which credentials are included.
 */
package app.core;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.appcompat.widget.ServerRequest;

import app.adapter.ApiConfig;
import app.network.RequestBody;
import app.security.HashUtils;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class EncryptedRequest extends StringRequest {

    public final int type;

    public final Object payload;

    public EncryptedRequest(Object payload, String url, Response.Listener<String> onSuccessListener, Response.ErrorListener onErrorListener, int type ) {
        // In Volley, method code 1 is POST, so Volley sends the map from getParams() as a
        // form-encoded body.
        super(1, url, onSuccessListener, onErrorListener);
        this.type = type;
        this.payload = payload;
    }

    @Override
    public final Map<String, String> getParams() {
        Map<String, String> paramV = new HashMap<>();

        // A type that does not match the payload's real class throws ClassCastException at this
        // cast.
        if (type==0) {
            RequestBody requestBody = (RequestBody) payload;
            JSONObject jsonObject = new JSONObject();
            try {
                HashMap<String, String> params = (HashMap<String, String>) requestBody.params;
                for (String key : params.keySet()) {
                    // Stored parameter values are encrypted, so each is decrypted here before the
                    // whole object is encrypted once. The params map must be a HashMap.
                    jsonObject.put(key, AppUtils.decrypt(params.get(key)));
                }
                jsonObject.put("securityToken", ApiConfig.securityToken);
                String password = "";
                SharedPreferences loginPref = ((Context) requestBody.context).getSharedPreferences("google_login_pref", 0);
                // A saved Google-login password wins over the regular login password, and with
                // neither saved an empty password is sent.
                if (loginPref.contains("pass")) {
                    password = loginPref.getString("pass", "");
                    password = AppUtils.decrypt(password);
                } else {
                    loginPref = ((Context) requestBody.context).getSharedPreferences("login_pref", 0);
                    if (loginPref.contains("password")) {
                        password = loginPref.getString("password", "");
                        password = AppUtils.decrypt(password);
                    }
                }
                jsonObject.put("password", password);
                jsonObject.put("comman_token", AppUtils.commanToken);
                jsonObject.put("customer_id", AppUtils.customerId);
                jsonObject.put("firebase_token", AppUtils.firebaseToken);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            String encryptedJsonObject = AppUtils.encrypt(jsonObject.toString());
            String fJson = jsonObject.toString();
            // The hash is taken from the unencrypted JSON text, the same text just passed to
            // encrypt.
            String hash = HashUtils.hash(fJson);

            paramV.put("data", encryptedJsonObject);
            paramV.put("hash", hash);
        } else {
            ServerRequest requestBody = (ServerRequest) payload;
            JSONObject jsonObject = new JSONObject();
            String password = "";
            try {
                HashMap<String, String> params = (HashMap<String, String>) requestBody.params;
                for (String key : params.keySet()) {
                    jsonObject.put(key, AppUtils.decrypt(params.get(key)));
                }
                jsonObject.put("securityToken", ApiConfig.securityToken);
                // Example cases: noAuthUrl sends token "2020", an empty customer_id and no
                // password key. fixedTokenUrl sends "2020" with the customer id and password. Any
                // other url sends AppUtils.commanToken. URLs are compared with exact string
                // equality.
                String token = "2020";
                String customerId = "";
                // Requests to the no-auth URL carry neither customer id nor password
                if (!requestBody.url.equals(ApiUrls.noAuthUrl)) {
                    if (!requestBody.url.equals(ApiUrls.fixedTokenUrl)) {
                        token = AppUtils.commanToken;
                    }
                    customerId = AppUtils.customerId;
                    SharedPreferences loginPref = requestBody.context.getSharedPreferences("google_login_pref", 0);
                    if (loginPref.contains("pass")) {
                        password = loginPref.getString("pass", "");
                        password = AppUtils.decrypt(password);
                    } else {
                        loginPref = requestBody.context.getSharedPreferences("login_pref", 0);
                        if (loginPref.contains("password")) {
                            password = loginPref.getString("password", "");
                            password = AppUtils.decrypt(password);
                        }
                    }
                    jsonObject.put("password", password);
                }
                jsonObject.put("comman_token", token);
                jsonObject.put("customer_id", customerId);
                jsonObject.put("firebase_token", AppUtils.firebaseToken);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            String encryptedJsonObject = AppUtils.encrypt(jsonObject.toString());
            String fJson = jsonObject.toString();
            String hash = HashUtils.hash(fJson);

            paramV.put("data", encryptedJsonObject);
            paramV.put("hash", hash);
        }
        return paramV;
    }
}
