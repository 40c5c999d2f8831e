package stubserver;

import org.json.JSONException;
import org.json.JSONObject;

/** Settings screens: support, banks, disputes, commissions, packages, members (the settings jobs). */
public final class SettingsEndpoints implements Endpoints {
    private final Store store;

    public SettingsEndpoints(Store store) {
        this.store = store;
    }

    @Override
    public String answer(String endpoint, JSONObject request, JSONObject user) throws JSONException {
        return null;
    }
}
