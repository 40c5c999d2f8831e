package stubserver;

import org.json.JSONException;
import org.json.JSONObject;

/** One group of the stand-in server's endpoints. */
public interface Endpoints {
    /**
     * The reply to a request, or null when the endpoint is not this group's. user is the account
     * of the request's session (customer_id and comman_token), or null without a valid session.
     */
    String answer(String endpoint, JSONObject request, JSONObject user) throws JSONException;
}
