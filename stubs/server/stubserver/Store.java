package stubserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/** The stand-in server's in-memory data, seeded from one data file (stubs/server/seed.json). */
public final class Store {
    public final JSONObject seed;
    public final List<JSONObject> users = new ArrayList<>();
    /** token -> customer_id of each logged-in session */
    public final Map<String, String> sessions = new HashMap<>();
    /** Every recharge, payment, transfer and top-up made since the start, oldest first. */
    public final List<JSONObject> transactions = new ArrayList<>();
    /** email -> the last code mailed to it (what the user would read in the mailbox) */
    public final Map<String, String> mailedCodes = new HashMap<>();
    private int lastId = 1000;
    /** Uploaded images (KYC documents, photos) by the file name that the store hands out. */
    public final Map<String, byte[]> images = new HashMap<>();
    /** customer_id -> the commission packages that this user made for the members (Packages screens). */
    public final Map<String, List<JSONObject>> packages = new HashMap<>();

    public Store(JSONObject seed) throws JSONException {
        this.seed = seed;
        JSONArray list = seed.getJSONArray("users");
        for (int i = 0; i < list.length(); i++) users.add(list.getJSONObject(i));
    }

    public static Store seeded() throws IOException, JSONException {
        String path = System.getProperty("app.seed", "stubs/server/seed.json");
        return new Store(new JSONObject(new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8)));
    }

    /** A list of the seed data file (empty when it has none). */
    public synchronized JSONArray seedList(String key) {
        JSONArray list = seed.optJSONArray(key);
        return list == null ? new JSONArray() : list;
    }

    /** A new id for a record that the server makes. */
    public synchronized String nextId() {
        return String.valueOf(++lastId);
    }

    public synchronized JSONObject user(String field, String value) {
        for (JSONObject user : users) {
            if (user.optString(field).equals(value)) return user;
        }
        return null;
    }

    public synchronized String openSession(JSONObject user) throws JSONException {
        String token = UUID.randomUUID().toString().replace("-", "");
        sessions.put(token, user.getString("customer_id"));
        return token;
    }

    /**
     * The commission settings that apply to a user: the rows of the package that the user's upline
     * gave (when the user has one), else the seed's "settings" commissions. Each row carries
     * operator_id, commission_surcharge, type (1 commission, 2 surcharge) and is_flat_percent (1 %, 2 flat).
     */
    public synchronized JSONArray commissions(JSONObject user) throws JSONException {
        for (JSONObject p : packages.getOrDefault(user.optString("upline_id"), new ArrayList<>())) {
            if (p.optString("package_id").equals(user.optString("package_id"))) return p.getJSONArray("details");
        }
        JSONObject settings = seed.optJSONObject("settings");
        JSONArray rows = settings == null ? null : settings.optJSONArray("commissions");
        return rows == null ? new JSONArray() : rows;
    }

    /**
     * A payment to the operator: lowers the user's balance by the amount less the commission that the
     * user's settings give on it, plus the surcharge; gives {commission, surcharge}.
     */
    public synchronized String[] pay(JSONObject user, String operatorId, double amount) throws JSONException {
        String[] out = {"0", "0"};
        JSONArray rows = commissions(user);
        for (int i = 0; i < rows.length(); i++) {
            JSONObject row = rows.getJSONObject(i);
            if (!row.optString("operator_id").equals(operatorId) || row.optString("status", "1").equals("0")) continue;
            BigDecimal value = new BigDecimal(row.optString("commission_surcharge", "0"));
            if (row.optString("is_flat_percent").equals("1")) value = value.multiply(BigDecimal.valueOf(amount)).divide(BigDecimal.valueOf(100));
            out[row.optString("type").equals("2") ? 1 : 0] = value.setScale(2, RoundingMode.HALF_UP).toPlainString();
        }
        user.put("balance", user.optDouble("balance", 0) - amount + Double.parseDouble(out[0]) - Double.parseDouble(out[1]));
        return out;
    }

    /** The user whose customer id and token the request carries, or null. */
    public synchronized JSONObject sessionUser(JSONObject request) {
        String id = sessions.get(request.optString("comman_token"));
        return id != null && id.equals(request.optString("customer_id")) ? user("customer_id", id) : null;
    }
}
