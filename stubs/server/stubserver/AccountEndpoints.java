package stubserver;

import app.core.ResponseCodes;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** Log in, sessions, PIN, OTP, password reset and sign-up (the login and sign-up jobs). */
public final class AccountEndpoints implements Endpoints {
    private static final java.security.SecureRandom RANDOM = new java.security.SecureRandom();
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
            case "verify_mobile":
                // 1: an account has this mobile (password reset goes on); 2: none (Google sign-up goes on)
                return store.user("mobile", request.optString("mobile")) != null ? "1" : "2";
            case "check_mobile":
                return exists("mobile", request.optString("mobile"));
            case "check_email":
                return exists("email", request.optString("email"));
            case "send_email_otp":
                // a member's email (registered by a logged-in distributor) is checked by SettingsEndpoints
                if (user != null && !user.optString("email").equals(request.optString("email"))) return null;
                return sendEmailOtp(request.optString("email"));
            case "set_password":
                return setPassword(request);
            case "pincode_details":
                return pincode(request.optString("pincode"));
            case "register":
                return register(request);
            case "google_register":
                return googleRegister(request);
            default:
                break;
        }
        if (user == null) return null;
        switch (endpoint) {
            case "app_background":
            case "app_foreground":
                return ResponseCodes.SESSION_RESPONSE.toString();
            case "validate_pin":
                return validatePin(request, user);
            case "forgot_pin":
                // the PIN goes to the account's mobile by SMS: 1 sent, 0 no mobile to send it to
                return user.optString("mobile").isEmpty() ? ResponseCodes.ALIAS_ALT_10.toString() : ResponseCodes.ALIAS_ALT_9.toString();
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

    /** ALREADY_EXISTS when an account has this value, else AVAILABLE. */
    private String exists(String field, String value) {
        return (store.user(field, value) != null ? ResponseCodes.ALREADY_EXISTS : ResponseCodes.AVAILABLE).toString();
    }

    /** The emailed code itself (the app compares it), or "2" without an email, "1" for a malformed one. */
    private String sendEmailOtp(String email) {
        if (email.isEmpty()) return "2";
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) return "1";
        String code = String.valueOf(RANDOM.nextInt(900000) + 100000);
        synchronized (store) {
            store.mailedCodes.put(email, code);
        }
        return code;
    }

    private String setPassword(JSONObject request) throws JSONException {
        JSONObject user = store.user("mobile", request.optString("mobile_number"));
        String password = request.optString("new_password");
        if (user == null || password.length() < 8) return "2";
        user.put("password", password);
        return "1";
    }

    private String pincode(String pincode) throws JSONException {
        JSONArray list = store.seedList("pincodes");
        for (int i = 0; i < list.length(); i++) {
            JSONObject place = list.getJSONObject(i);
            if (place.getString("pincode").equals(pincode)) return place.toString();
        }
        return ResponseCodes.NOT_FOUND.toString();
    }

    private String validatePin(JSONObject request, JSONObject user) throws JSONException {
        // a fingerprint recognised on the device stands for the PIN
        boolean ok = "1".equals(request.optString("fingerprint")) || user.getString("pin").equals(request.optString("pin"));
        if (!ok) return "2";
        JSONObject reply = new JSONObject();
        reply.put("status", "1");
        reply.put("token", store.openSession(user));
        return reply.toString();
    }

    /** A new account from the sign-up form: SUCCESS, or ALREADY_EXISTS for a known mobile or email. */
    private String register(JSONObject request) throws JSONException {
        if (store.user("mobile", request.optString("mobile")) != null || store.user("email", request.optString("email")) != null) {
            return ResponseCodes.ALREADY_EXISTS.toString();
        }
        if (request.optString("mobile").length() != 10 || request.optString("first_name").isEmpty()) return ResponseCodes.FAILED.toString();
        JSONObject user = newUser(request);
        if (!request.optString("custom_password").isEmpty()) user.put("password", request.getString("custom_password"));
        if (!request.optString("pin").isEmpty()) user.put("pin", request.getString("pin"));
        sendLogin(user);
        return ResponseCodes.SUCCESS.toString();
    }

    private String googleRegister(JSONObject request) throws JSONException {
        JSONObject reply = new JSONObject();
        if (store.user("mobile", request.optString("mobile")) != null || store.user("email", request.optString("email")) != null) {
            return reply.put("status", "0").toString();
        }
        JSONObject user = newUser(request);
        sendLogin(user);
        reply.put("status", "1");
        reply.put("customer_id", user.getString("customer_id"));
        reply.put("token", store.openSession(user));
        reply.put("password", user.getString("password"));
        return reply.toString();
    }

    /** The real server sends a new account its password and PIN by SMS: the stand-in prints that SMS on its console. */
    private static void sendLogin(JSONObject user) {
        System.out.println("SMS to " + user.optString("mobile") + ": welcome, your password is " + user.optString("password")
                + " and your PIN is " + user.optString("pin"));
    }

    /** Keeps a new, active account with the request's details, a made-up password and PIN. */
    private JSONObject newUser(JSONObject request) throws JSONException {
        JSONObject user = new JSONObject();
        String[] fields = {"customer_type", "business_name", "first_name", "last_name", "gst_number", "date_of_birth", "email",
                "address", "village", "pincode", "taluka", "district", "state", "mobile", "refer_code"};
        for (String field : fields) user.put(field, request.optString(field));
        String id = store.nextId();
        user.put("customer_id", id);
        user.put("customer_display_id", "RT" + id);
        user.put("password", Long.toString(RANDOM.nextLong() & Long.MAX_VALUE, 36) + "A1");
        user.put("pin", String.format("%04d", RANDOM.nextInt(10000)));
        user.put("balance", 0.0);
        user.put("utility", 0.0);
        user.put("status", "1");
        user.put("auth", "0");
        synchronized (store) {
            store.users.add(user);
        }
        return user;
    }
}
