package stubserver;

import org.json.JSONException;
import org.json.JSONObject;

/** Operators, circles, plans, promocodes, recharges, bill payments and the service pickers (the recharge and bill-payment jobs). */
public final class RechargeEndpoints implements Endpoints {
    private final Store store;

    public RechargeEndpoints(Store store) {
        this.store = store;
    }

    @Override
    public String answer(String endpoint, JSONObject request, JSONObject user) throws JSONException {
        return null;
    }
}
