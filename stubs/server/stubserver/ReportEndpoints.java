package stubserver;

import org.json.JSONException;
import org.json.JSONObject;

/** The reports, computed from the transactions, transfers and fund requests that the store holds. */
public final class ReportEndpoints implements Endpoints {
    private final Store store;

    public ReportEndpoints(Store store) {
        this.store = store;
    }

    @Override
    public String answer(String endpoint, JSONObject request, JSONObject user) throws JSONException {
        return null;
    }
}
