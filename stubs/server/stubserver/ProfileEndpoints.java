package stubserver;

import app.core.ResponseCodes;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** Profile read and update, PIN and password change, refer and earn, log out (the profile jobs). */
public final class ProfileEndpoints implements Endpoints {
    private final Store store;

    public ProfileEndpoints(Store store) {
        this.store = store;
    }

    @Override
    public String answer(String endpoint, JSONObject request, JSONObject user) throws JSONException {
        if (user == null) return null;
        switch (endpoint) {
            case "change_pin":
                return change(user, "pin", request.optString("old_pin"), request.optString("new_pin"),
                        ResponseCodes.INVALID_OLD_PIN, ResponseCodes.PIN_CHANGE_FAILED, ResponseCodes.PIN_CHANGED);
            case "change_password":
                return change(user, "password", request.optString("old_password"), request.optString("new_password"),
                        ResponseCodes.INVALID_OLD_PASSWORD, ResponseCodes.PASSWORD_CHANGE_FAILED, ResponseCodes.PASSWORD_CHANGED);
            case "refer_and_earn":
                return referAndEarn(user);
            case "update_profile":
                return updateProfile(request, user);
            case "logout":
                synchronized (store) {
                    store.sessions.remove(request.optString("comman_token"));
                }
                return ResponseCodes.SUCCESS.toString();
            default:
                return null;
        }
    }

    /** The profile fields that UPDATE_PROFILE sends and the store keeps (customer_profile reads them). */
    private static final String[] PROFILE_FIELDS = {"first_name", "last_name", "business_name", "gst_number", "date_of_birth",
            "address", "pincode", "village", "taluka", "district", "state", "email", "aadhaar_number", "pan_number"};
    private static final String[] REQUIRED = {"first_name", "last_name", "date_of_birth", "address", "pincode", "village",
            "taluka", "district", "state", "aadhaar_number", "pan_number"};

    /** Keeps the fields and the uploaded KYC images; a missing required field is refused with an error per field. */
    @SuppressWarnings("unchecked")
    private String updateProfile(JSONObject request, JSONObject user) throws JSONException {
        JSONArray errors = new JSONArray();
        for (String field : REQUIRED) {
            if (request.optString(field).isEmpty()) errors.put(new JSONObject().put(field, "required"));
        }
        JSONObject reply = new JSONObject().put("error", errors);
        if (errors.length() > 0) return reply.put("status", "0").toString();
        java.util.Map<String, byte[]> files = (java.util.Map<String, byte[]>) request.opt("files");
        synchronized (store) {
            for (String field : PROFILE_FIELDS) user.put(field, request.optString(field));
            if (files != null) {
                for (java.util.Map.Entry<String, byte[]> file : files.entrySet()) {
                    String name = user.getString("customer_id") + "_" + file.getKey() + ".jpg";
                    store.images.put(name, file.getValue());
                    user.put(file.getKey(), name);
                }
                if (!files.isEmpty()) user.put("kyc_status", "1");
            }
        }
        return reply.put("status", ResponseCodes.ALIAS_ALT_9.toString()).toString();
    }

    /** Checks the old value against the stored one and keeps the new one (the next login uses it). */
    private String change(JSONObject user, String field, String old, String value, Integer invalidOld, Integer failed, Integer changed)
            throws JSONException {
        synchronized (store) {
            if (!user.getString(field).equals(old)) return invalidOld.toString();
            if (value.isEmpty()) return failed.toString();
            user.put(field, value);
            return changed.toString();
        }
    }

    private String referAndEarn(JSONObject user) throws JSONException {
        JSONObject rules = store.seed.optJSONObject("refer_and_earn");
        JSONObject reply = new JSONObject();
        int referred = 0;
        synchronized (store) {
            for (JSONObject other : store.users) {
                if (user.optString("refer_code").equals(other.optString("referred_by"))) referred++;
            }
        }
        reply.put("refer_code", user.optString("refer_code"));
        reply.put("conditions", rules == null ? new JSONObject() : rules);
        reply.put("refer_count", String.valueOf(referred));
        return reply.toString();
    }
}
