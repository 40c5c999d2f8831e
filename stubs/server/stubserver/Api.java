package stubserver;

import app.core.ResponseCodes;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * The stand-in server's endpoints (paths as app.core.ApiUrls names them), in groups. Each reply is
 * computed from the request and the store: a bare code (app.core.ResponseCodes) or a JSON object
 * with the keys that the calling screen reads.
 */
public final class Api {
    private final Store store;
    private final List<Endpoints> groups;

    public Api(Store store) throws JSONException {
        this.store = store;
        this.groups = List.of(new AccountEndpoints(store), new HomeEndpoints(store), new FundEndpoints(store),
                new RechargeEndpoints(store), new TransferEndpoints(store), new ReportEndpoints(store),
                new SettingsEndpoints(store), new ProfileEndpoints(store));
    }

    public String answer(String endpoint, JSONObject request) throws JSONException {
        JSONObject user = store.sessionUser(request);
        for (Endpoints group : groups) {
            String reply = group.answer(endpoint, request, user);
            if (reply != null) return reply;
        }
        // an unknown session is logged out without a message; an unknown endpoint is refused
        return user == null ? ResponseCodes.CODE_NEG_5.toString() : ResponseCodes.CODE_10.toString();
    }
}
