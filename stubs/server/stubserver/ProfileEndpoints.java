package stubserver;

import org.json.JSONException;
import org.json.JSONObject;

/** Profile read and update, PIN and password change, refer and earn (the profile jobs). */
public final class ProfileEndpoints implements Endpoints {
    private final Store store;

    public ProfileEndpoints(Store store) {
        this.store = store;
    }

    @Override
    public String answer(String endpoint, JSONObject request, JSONObject user) throws JSONException {
        return null;
    }
}
