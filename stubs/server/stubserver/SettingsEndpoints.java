/*
 * Answers the settings requests of a signed-in user from the Store and its seed data's "settings"
 * object, with only "support" answered when no user is given. The synchronized answer method sends
 * each endpoint to a helper, and unknown endpoints give null. Disputes stay in this object's own
 * map, while packages share the Store's map. Bank accounts, new members and their downline ids are
 * written back into the Store. Wallet moves change both users' balances, and "balance" moves also
 * add a transfer record to the Store's transactions, all while holding the Store's lock.
 */
package stubserver;

import app.core.ResponseCodes;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

/**
 * Settings screens: support, banks, disputes, commissions, packages, members (the settings jobs).
 * seed.json "settings" holds the fixed data (support details, operator customer care numbers, company
 * bank accounts, bank names, dispute issues, commissions, cashbacks, access codes, package limit,
 * registration settings); "downline" (customer id -> member ids) the members of each distributor.
 * A bank account added goes to "customer_banks" (the fund requests read it too); disputes and packages
 * are kept here for the run.
 */
public final class SettingsEndpoints implements Endpoints {
    private final Store store;
    private final JSONObject settings;
    private final Map<String, List<JSONObject>> disputes = new HashMap<>();
    private final Map<String, List<JSONObject>> packages;
    private final Random random = new Random();

    public SettingsEndpoints(Store store) {
        this.store = store;
        JSONObject seeded = store.seed.optJSONObject("settings");
        this.settings = seeded == null ? new JSONObject() : seeded;
        this.packages = store.packages;
    }

    @Override
    public synchronized String answer(String endpoint, JSONObject request, JSONObject user) throws JSONException {
        // the support details are also shown from the login screen, before any session
        if (endpoint.equals("support")) return obj(settings, "support").toString();
        if (user == null) return null;
        String id = user.getString("customer_id");
        switch (endpoint) {
            case "access_codes":
                return accessCodes(id);
            case "support":
                return obj(settings, "support").toString();
            case "dth_customer_care":
                return list("dth_customer_care").toString();
            case "commissions": {
                JSONObject asked = store.user("customer_id", request.optString("user_id"));
                return asked == null ? "[]" : store.commissions(asked).toString();
            }
            case "get_bank_details":
                return list("company_banks").toString();
            case "get_bank_list":
                return list("bank_names").toString();
            case "bank_list":
                return myBanks(id).toString();
            case "add_bank":
                return addBank(id, request);
            case "dispute_issue_list":
                return list("dispute_issues").toString();
            case "dispute_summary":
                return disputeSummary(id, request.optString("dispute_type", "1"));
            case "dispute_submit":
                return transaction(id, request.optString("txn_id")) != null
                        ? ResponseCodes.TXN_VALID.toString() : ResponseCodes.TXN_NOT_AVAILABLE.toString();
            case "dispute_complaint":
                return disputeComplaint(id, request);
            case "rewards":
                return rewards(id);
            case "dmt_member_list":
                return members(user, "money_transfer_wallet_balance", "dmt_balance");
            case "member_list":
                return members(user, "wallet_balance", "balance");
            case "fund_transfer":
            case "dmt_fund_transfer":
                if (!request.has("downline_id")) return null;
                return fundTransfer(user, request, endpoint.startsWith("dmt") ? "dmt_balance" : "balance");
            case "packages":
            case "package_list":
                return packageList(id, endpoint);
            case "save_package":
                return savePackage(user, request);
            case "get_package_details":
                JSONObject pack = pack(id, request.optString("package_id"));
                return pack == null ? "[]" : pack.getJSONArray("details").toString();
            case "update_package":
                return updatePackage(id, request.optString("package_list"));
            case "send_otp":
                return store.user("mobile", request.optString("mobile")) == null
                        ? ResponseCodes.MOBILE_NUMBER_NOT_EXISTS.toString() : ResponseCodes.MOBILE_NUMBER_EXISTS.toString();
            case "send_email_otp":
                return store.user("email", request.optString("email")) == null ? ResponseCodes.ALIAS_2.toString() : ResponseCodes.ALIAS_1.toString();
            case "verify_email":
            case "resend_email_otp":
                return emailOtp(request.optString("email"));
            case "registration_settings":
                return obj(obj(settings, "registration_settings"), user.optString("customer_type")).toString();
            case "register_member":
                return registerMember(user, request);
            default:
                return null;
        }
    }

    private JSONArray list(String key) {
        JSONArray list = settings.optJSONArray(key);
        return list == null ? new JSONArray() : list;
    }

    private static JSONObject obj(JSONObject parent, String key) {
        JSONObject child = parent.optJSONObject(key);
        return child == null ? new JSONObject() : child;
    }

    private static List<JSONObject> mine(Map<String, List<JSONObject>> all, String id) {
        return all.computeIfAbsent(id, k -> new ArrayList<>());
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).format(new Date());
    }

    private static BigDecimal number(String text) {
        try {
            return new BigDecimal(text.trim());
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** The extra entries that a distributor may use (201/202 credit/debit fund, 73/72 packages). */
    private String accessCodes(String id) throws JSONException {
        JSONArray codes = obj(settings, "access_codes").optJSONArray(id);
        if (codes == null) return "1";
        JSONArray reply = new JSONArray();
        for (int i = 0; i < codes.length(); i++) reply.put(new JSONObject().put("access_code", codes.getString(i)));
        return reply.toString();
    }

    /** The user's own bank accounts (seed.json "customer_banks", which the fund requests also read). */
    private JSONArray myBanks(String id) throws JSONException {
        JSONArray all = store.seedList("customer_banks"), mine = new JSONArray();
        for (int i = 0; i < all.length(); i++) if (id.equals(all.getJSONObject(i).optString("customer_id"))) mine.put(all.getJSONObject(i));
        return mine;
    }

    /** Adds a bank account of the user, or updates the one whose id the request names. */
    private String addBank(String id, JSONObject request) throws JSONException {
        JSONObject bank = null;
        for (int i = 0; i < list("bank_names").length(); i++) {
            if (list("bank_names").getJSONObject(i).getString("bank_id").equals(request.optString("bank_id"))) bank = list("bank_names").getJSONObject(i);
        }
        String type = request.optString("ac_type");
        if (bank == null || request.optString("ac_holder_name").isEmpty() || request.optString("account_number").isEmpty()
                || !type.equals("1") && !type.equals("2") || request.optString("ifsc").length() != 11
                || request.optString("branch").isEmpty() || request.optString("mobile_number").length() != 10) {
            return ResponseCodes.FAILURE.toString();
        }
        JSONObject record = null;
        if (request.has("id")) {
            JSONArray mine = myBanks(id);
            for (int i = 0; i < mine.length(); i++) if (mine.getJSONObject(i).getString("id").equals(request.getString("id"))) record = mine.getJSONObject(i);
            if (record == null) return ResponseCodes.FAILURE.toString();
        } else {
            record = new JSONObject().put("id", store.nextId()).put("customer_id", id);
            store.seedList("customer_banks").put(record);
        }
        record.put("bank_id", bank.getString("bank_id")).put("name", bank.getString("bank_name"));
        for (String key : new String[]{"ac_holder_name", "account_number", "ac_type", "ifsc", "branch", "mobile_number"}) {
            record.put(key, request.getString(key));
        }
        return ResponseCodes.SUCCESS.toString();
    }

    /** A transaction of the user with this id (recharges and payments carry txn_id). */
    private JSONObject transaction(String id, String txnId) {
        if (txnId.isEmpty()) return null;
        synchronized (store) {
            for (JSONObject r : store.transactions) {
                if (id.equals(r.optString("customer_id")) && (txnId.equals(r.optString("txn_id")) || txnId.equals(r.optString("fund_transfer_id")))) return r;
            }
        }
        return null;
    }

    private String disputeSummary(String id, String type) {
        JSONArray rows = new JSONArray();
        List<JSONObject> all = mine(disputes, id);
        for (int i = all.size() - 1; i >= 0; i--) {
            if (all.get(i).optString("dispute_type").equals(type)) rows.put(all.get(i));
        }
        return rows.toString();
    }

    /** Records the complaint about one of the user's transactions and gives its number. */
    private String disputeComplaint(String id, JSONObject request) throws JSONException {
        JSONObject reply = new JSONObject();
        JSONObject txn = transaction(id, request.optString("txn_id"));
        JSONObject issue = null;
        for (int i = 0; i < list("dispute_issues").length(); i++) {
            if (list("dispute_issues").getJSONObject(i).getString("id").equals(request.optString("complaint"))) issue = list("dispute_issues").getJSONObject(i);
        }
        if (txn == null || issue == null) {
            return reply.put("status", "0").put("message", "The complaint could not be registered").put("complaint_no", "").toString();
        }
        String type = request.optString("dispute_type", "1");
        for (JSONObject d : mine(disputes, id)) {
            if (d.getString("txn_id").equals(request.getString("txn_id")) && d.getString("dispute_type").equals(type) && d.getString("status").equals("1")) {
                return reply.put("status", "0").put("message", "A complaint about this transaction is already open").put("complaint_no", d.getString("complaint_no")).toString();
            }
        }
        String disputeId = store.nextId();
        JSONObject dispute = new JSONObject().put("dispute_id", disputeId).put("comment", issue.getString("comment"))
                .put("status", "1").put("admin_remark", "").put("dispute_date", now()).put("txn_id", request.getString("txn_id"))
                .put("complaint_no", "CMP" + disputeId).put("dispute_type", type);
        if (!txn.optString("number").isEmpty()) dispute.put("number", txn.optString("number"));
        mine(disputes, id).add(dispute);
        return reply.put("status", "1").put("message", "Your complaint has been registered").put("complaint_no", "CMP" + disputeId).toString();
    }

    /** The user's cashbacks and their total. */
    private String rewards(String id) throws JSONException {
        JSONArray seeded = obj(settings, "cashbacks").optJSONArray(id);
        JSONArray cashbacks = new JSONArray();
        BigDecimal total = BigDecimal.ZERO;
        for (int i = 0; seeded != null && i < seeded.length(); i++) {
            cashbacks.put(new JSONObject().put("cashback", seeded.getString(i)));
            total = total.add(new BigDecimal(seeded.getString(i)));
        }
        return new JSONObject().put("cashbacks", cashbacks).put("total", new JSONObject().put("total_cashback", total.setScale(2).toPlainString())).toString();
    }

    /** The members of the user's downline (seed.json "downline"). */
    private List<JSONObject> downline(JSONObject user) {
        List<JSONObject> out = new ArrayList<>();
        JSONObject all = store.seed.optJSONObject("downline");
        JSONArray ids = all == null ? null : all.optJSONArray(user.optString("customer_id"));
        for (int i = 0; ids != null && i < ids.length(); i++) {
            JSONObject member = store.user("customer_id", ids.optString(i));
            if (member != null) out.add(member);
        }
        return out;
    }

    /** The members to credit or debit, with the balance of the wallet that is moved. */
    private String members(JSONObject user, String balanceKey, String wallet) throws JSONException {
        JSONArray rows = new JSONArray();
        for (JSONObject m : downline(user)) {
            JSONObject row = new JSONObject();
            for (String key : new String[]{"customer_id", "first_name", "last_name", "customer_display_id", "business_name", "mobile", "commission_type", "commission", "is_percent"}) {
                if (m.has(key)) row.put(key, m.getString(key));
            }
            rows.put(row.put(balanceKey, BigDecimal.valueOf(m.optDouble(wallet, 0)).toPlainString()));
        }
        return rows.toString();
    }

    /** Status 1 moves the amount from the distributor to the member, 0 back from the member. */
    private String fundTransfer(JSONObject user, JSONObject request, String wallet) throws JSONException {
        JSONObject member = null;
        for (JSONObject m : downline(user)) if (m.getString("customer_id").equals(request.optString("downline_id"))) member = m;
        BigDecimal amount = number(request.optString("amount"));
        if (member == null || amount == null || amount.signum() <= 0) return ResponseCodes.FAILED.toString();
        boolean credit = request.optString("status").equals("1");
        JSONObject from = credit ? user : member, to = credit ? member : user;
        synchronized (store) {
            BigDecimal balance = BigDecimal.valueOf(from.optDouble(wallet, 0));
            if (balance.compareTo(amount) < 0) return ResponseCodes.OUT_OF_STOCK.toString();
            from.put(wallet, balance.subtract(amount).doubleValue());
            to.put(wallet, BigDecimal.valueOf(to.optDouble(wallet, 0)).add(amount).doubleValue());
            if (wallet.equals("balance")) {
                String id = store.nextId();
                store.transactions.add(new JSONObject().put("type", "transfer").put("customer_id", from.getString("customer_id"))
                        .put("to_customer_id", to.getString("customer_id")).put("amount", amount.toPlainString())
                        .put("fund_transfer_id", id).put("txn_id", "FT" + id).put("status", "1")
                        .put("payment_status", request.optString("is_advance").equals("1") ? "0" : "1")
                        .put("is_advance", request.optString("is_advance", "0"))
                        .put("narration", (credit ? "Credit to " : "Debit from ") + member.optString("customer_display_id")
                                + (request.optString("remark").isEmpty() ? "" : ": " + request.optString("remark")))
                        .put("created_at", now()));
            }
        }
        return ResponseCodes.SUCCESS.toString();
    }

    private JSONObject pack(String id, String packageId) {
        for (JSONObject p : mine(packages, id)) if (p.optString("package_id").equals(packageId)) return p;
        return null;
    }

    /** The packages of the user and how many more are allowed. */
    private String packageList(String id, String endpoint) throws JSONException {
        JSONArray rows = new JSONArray();
        for (JSONObject p : mine(packages, id)) {
            rows.put(new JSONObject().put("package_id", p.getString("package_id")).put("package_name", p.getString("package_name"))
                    .put("customer_type", p.getString("customer_type")));
        }
        if (endpoint.equals("package_list")) return rows.toString();
        JSONObject limit = new JSONObject().put("package_limit", String.valueOf(settings.optInt("package_limit")))
                .put("package_count", String.valueOf(rows.length()));
        return new JSONObject().put("limit", limit).put("packages", rows).toString();
    }

    /** Creates a package (commissions start at 0, surcharges at the user's own) or renames the one whose id the request names. */
    private String savePackage(JSONObject user, JSONObject request) throws JSONException {
        String id = user.getString("customer_id"), name = request.optString("package_name").trim();
        String type = request.optString("customer_type");
        if (name.isEmpty() || !type.equals("4") && !type.equals("5") && !type.equals("6")) return ResponseCodes.PACKAGE_FAILED.toString();
        if (request.has("package_id")) {
            JSONObject p = pack(id, request.getString("package_id"));
            if (p == null) return ResponseCodes.PACKAGE_FAILED.toString();
            p.put("package_name", name).put("customer_type", type);
            return ResponseCodes.PACKAGE_SUCCESS.toString();
        }
        if (mine(packages, id).size() >= settings.optInt("package_limit")) return ResponseCodes.PACKAGE_LIMIT_EXCEEDED.toString();
        String packageId = store.nextId();
        JSONArray details = new JSONArray();
        JSONArray commissions = list("commissions");
        for (int i = 0; i < commissions.length(); i++) {
            JSONObject c = commissions.getJSONObject(i);
            details.put(new JSONObject().put("details_id", packageId + "-" + i).put("package_id", packageId)
                    .put("operator_id", c.getString("operator_id")).put("operator_name", c.getString("operator_name"))
                    .put("status", "1").put("self_commission", c.getString("commission_surcharge")).put("self_type", c.getString("type"))
                    .put("self_flat_percent", c.getString("is_flat_percent"))
                    .put("commission_surcharge", c.getString("type").equals("1") ? "0" : c.getString("commission_surcharge"))
                    .put("service_id", c.optString("service_id")).put("service", c.getString("service"))
                    .put("type", c.getString("type")).put("is_flat_percent", c.getString("is_flat_percent"))
                    .put("icon", c.getString("icon")).put("image", c.optString("image")));
        }
        mine(packages, id).add(new JSONObject().put("package_id", packageId).put("package_name", name).put("customer_type", type).put("details", details));
        return ResponseCodes.PACKAGE_SUCCESS.toString();
    }

    /**
     * The given commissions of a package; a commission above the user's own (or a surcharge
     * below it) refuses the whole update.
     */
    private String updatePackage(String id, String packageList) throws JSONException {
        JSONArray changes;
        try {
            changes = new JSONArray(packageList);
        } catch (JSONException e) {
            return ResponseCodes.ALIAS_ALT_10.toString();
        }
        List<JSONObject[]> updates = new ArrayList<>();
        for (int i = 0; i < changes.length(); i++) {
            JSONObject change = changes.getJSONObject(i), detail = null;
            for (JSONObject p : mine(packages, id)) {
                JSONArray details = p.getJSONArray("details");
                for (int j = 0; j < details.length(); j++) {
                    if (details.getJSONObject(j).getString("details_id").equals(change.optString("details_id"))) detail = details.getJSONObject(j);
                }
            }
            BigDecimal given = number(change.optString("commission_surcharge"));
            if (detail == null || given == null || given.signum() < 0) return ResponseCodes.ALIAS_ALT_10.toString();
            int against = given.compareTo(new BigDecimal(detail.getString("self_commission")));
            boolean commission = change.optString("type").equals("1");
            if (commission && against > 0 || !commission && against < 0) return ResponseCodes.ALIAS_ALT_10.toString();
            updates.add(new JSONObject[]{detail, change});
        }
        for (JSONObject[] u : updates) {
            for (String key : new String[]{"status", "commission_surcharge", "type", "is_flat_percent"}) {
                if (u[1].has(key)) u[0].put(key, u[1].getString(key));
            }
        }
        return ResponseCodes.ALIAS_NEG_10_B.toString();
    }

    /** A six-digit code for the email, which the app compares with what the user types. */
    private String emailOtp(String email) {
        if (email.isEmpty()) return "2";
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) return "1";
        return String.format(Locale.ENGLISH, "%06d", random.nextInt(1_000_000));
    }

    /** A new member under the user, with a package or a commission; added to the user's downline. */
    private String registerMember(JSONObject user, JSONObject request) throws JSONException {
        String mobile = request.optString("mobile"), email = request.optString("email");
        if (mobile.length() != 10 || request.optString("first_name").isEmpty() || request.optString("last_name").isEmpty()) {
            return ResponseCodes.FAILURE.toString();
        }
        if (store.user("mobile", mobile) != null) return "4";
        if (!email.isEmpty() && store.user("email", email) != null) return ResponseCodes.ALREADY_EXISTS.toString();
        JSONObject member = new JSONObject();
        if (request.has("package_id")) {
            if (pack(user.getString("customer_id"), request.getString("package_id")) == null) return ResponseCodes.FAILURE.toString();
            member.put("package_id", request.getString("package_id"));
        } else {
            JSONObject limits = new JSONObject(answer("registration_settings", request, user));
            BigDecimal commission = number(request.optString("commission"));
            if (commission == null || commission.signum() < 0 || commission.compareTo(new BigDecimal(limits.optString("commission", "0"))) > 0) {
                return ResponseCodes.FAILURE.toString();
            }
            member.put("commission_type", request.optString("commission_type")).put("commission", commission.toPlainString())
                    .put("is_percent", request.optString("is_percent"));
        }
        String id = store.nextId();
        String type = request.optString("customer_type");
        member.put("customer_id", id).put("customer_display_id", (type.equals("4") ? "DT" : "RT") + "9" + id).put("mobile", mobile)
                .put("password", "").put("pin", "").put("status", "1").put("auth", "0").put("balance", 0.0).put("utility", 0.0)
                .put("customer_type", type).put("upline_id", user.getString("customer_id"));
        for (String key : new String[]{"first_name", "last_name", "email", "business_name", "gst_number", "date_of_birth", "address",
                "village", "pincode", "taluka", "district", "state"}) {
            member.put(key, request.optString(key));
        }
        synchronized (store) {
            store.users.add(member);
            JSONObject all = store.seed.optJSONObject("downline");
            if (all == null) store.seed.put("downline", all = new JSONObject());
            if (!all.has(user.getString("customer_id"))) all.put(user.getString("customer_id"), new JSONArray());
            all.getJSONArray(user.getString("customer_id")).put(id);
        }
        return ResponseCodes.SUCCESS.toString();
    }
}
