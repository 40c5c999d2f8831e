package stubserver;

import org.json.JSONException;
import org.json.JSONObject;

/** Balance, customer details, home tiles, news and notifications (the home jobs). */
public final class HomeEndpoints implements Endpoints {
    /** The profile keys that ApiResponseHandler (customer_profile) reads; "" where the user has none. */
    private static final String[] PROFILE_KEYS = {"customer_display_id", "customer_type", "first_name", "last_name",
            "address", "date_of_birth", "pincode", "village", "district", "state", "email", "mobile", "aadhaar_number",
            "pan_number", "taluka", "business_name", "gst_number", "aadhaar_file", "pan_file", "photo_file", "kyc_status",
            "aadhaar_back_file"};
    private final Store store;

    public HomeEndpoints(Store store) {
        this.store = store;
    }

    @Override
    public String answer(String endpoint, JSONObject request, JSONObject user) throws JSONException {
        if (user == null) return null;
        switch (endpoint) {
            case "balance":
                synchronized (store) {
                    return new JSONObject().put("balance", String.valueOf(user.optDouble("balance")))
                            .put("utility", String.valueOf(user.optDouble("utility"))).toString();
                }
            case "customer_details":
                return customerDetails(user);
            case "customer_profile":
                return profile(user, PROFILE_KEYS).toString();
            default:
                return null;
        }
    }

    private JSONObject profile(JSONObject user, String[] keys) throws JSONException {
        JSONObject out = new JSONObject();
        synchronized (store) {
            for (String key : keys) out.put(key, user.optString(key));
        }
        return out;
    }

    /** The member, the home news (alert_type "1" ticker, else popup image), service tiles, refer card and sliders. */
    private String customerDetails(JSONObject user) throws JSONException {
        JSONObject details = profile(user, new String[]{"first_name", "last_name", "customer_display_id", "mobile",
                "customer_type", "email", "business_name"});
        for (String key : new String[]{"money_transfer_status", "aeps_status"}) {
            if (user.has(key)) details.put(key, user.getString(key));
        }
        // Refer and earn is on where the server has refer rules and the member has a code to share.
        boolean refer = store.seed.has("refer_and_earn") && !user.optString("refer_code").isEmpty();
        JSONObject reply = new JSONObject();
        reply.put("customer_details", details);
        reply.put("notifications", store.seedList("home_notifications"));
        reply.put("services", store.seedList("home_services"));
        reply.put("refer_earn", new JSONObject().put("status", refer ? "1" : "0"));
        reply.put("sliders", store.seedList("home_sliders"));
        return reply.toString();
    }
}
