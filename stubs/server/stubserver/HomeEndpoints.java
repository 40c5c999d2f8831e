package stubserver;

import org.json.JSONException;
import org.json.JSONObject;

/** Balance, customer details, home tiles, news and notifications (the home jobs). */
public final class HomeEndpoints implements Endpoints {
    private final Store store;

    public HomeEndpoints(Store store) {
        this.store = store;
    }

    @Override
    public String answer(String endpoint, JSONObject request, JSONObject user) throws JSONException {
        return null;
    }
}
