package stubserver;

import org.json.JSONException;
import org.json.JSONObject;

/** Retailer look-up and retailer-to-retailer transfers (the transfer jobs). */
public final class TransferEndpoints implements Endpoints {
    private final Store store;

    public TransferEndpoints(Store store) {
        this.store = store;
    }

    @Override
    public String answer(String endpoint, JSONObject request, JSONObject user) throws JSONException {
        return null;
    }
}
