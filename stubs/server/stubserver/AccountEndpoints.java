package stubserver;

import app.core.ResponseCodes;

import org.json.JSONException;
import org.json.JSONObject;

/** Log in, sessions, PIN, OTP, password reset and sign-up (the login and sign-up jobs). */
public final class AccountEndpoints implements Endpoints {
    private final Store store;

    public AccountEndpoints(Store store) {
        this.store = store;
    }

    @Override
    public String answer(String endpoint, JSONObject request, JSONObject user) throws JSONException {
        switch (endpoint) {
            case "login":
                return login(request);
            case "google_login":
                return googleLogin(request);
            default:
                break;
        }
        if (user == null) return null;
        switch (endpoint) {
            case "app_background":
            case "app_foreground":
                return ResponseCodes.SESSION_RESPONSE.toString();
            default:
                return null;
        }
    }

    private String login(JSONObject request) throws JSONException {
        JSONObject user = store.user("mobile", request.optString("mobile_number"));
        if (user == null) return ResponseCodes.CODE_5.toString();
        if (!user.getString("password").equals(request.optString("password"))) return ResponseCodes.CODE_4.toString();
        if (!"1".equals(user.optString("status"))) return ResponseCodes.CODE_3.toString();
        JSONObject reply = new JSONObject();
        reply.put("status", ResponseCodes.CODE_1.toString());
        reply.put("customer_id", user.getString("customer_id"));
        reply.put("token", store.openSession(user));
        reply.put("auth", user.optString("auth", "0"));
        reply.put("otp_type", user.optString("otp_type", "1"));
        reply.put("email", user.optString("email"));
        return reply.toString();
    }

    private String googleLogin(JSONObject request) throws JSONException {
        JSONObject user = store.user("email", request.optString("email"));
        if (user == null || !"1".equals(user.optString("status"))) return ResponseCodes.ALIAS_ALT_10.toString();
        JSONObject reply = new JSONObject();
        reply.put("status", "1");
        reply.put("customer_id", user.getString("customer_id"));
        reply.put("token", store.openSession(user));
        reply.put("password", user.getString("password"));
        return reply.toString();
    }
}
