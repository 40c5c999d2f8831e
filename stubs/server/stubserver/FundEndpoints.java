package stubserver;

import org.json.JSONException;
import org.json.JSONObject;

/** Add money by UPI and bank-transfer fund requests (the add-money jobs). */
public final class FundEndpoints implements Endpoints {
    private final Store store;

    public FundEndpoints(Store store) {
        this.store = store;
    }

    @Override
    public String answer(String endpoint, JSONObject request, JSONObject user) throws JSONException {
        return null;
    }
}
