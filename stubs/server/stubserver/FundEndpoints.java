package stubserver;

import app.core.ResponseCodes;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Add money by UPI and bank-transfer fund requests (the add-money jobs), over seed.json
 * "payment_gateways" (operators of the add-money services), "company_banks" (payees),
 * "upi_apps", "customer_banks" (each user's own accounts) and "fund_request_lock" (the minimum).
 * Each saved UPI payment and each fund request is a "fund_request" record (see ReportEndpoints) in
 * store.transactions: status 1 (a successful UPI payment, credited at once), 0 (pending: a bank
 * transfer to approve or a submitted UPI payment) or 2 (a failed UPI payment).
 */
public final class FundEndpoints implements Endpoints {
    private final Store store;
    /** Payment references handed out by initiate_payment / hdfc_upi_payment -> customer id */
    private final Map<String, String> references = new HashMap<>();

    public FundEndpoints(Store store) {
        this.store = store;
    }

    @Override
    public String answer(String endpoint, JSONObject request, JSONObject user) throws JSONException {
        if (user == null) return null;
        switch (endpoint) {
            case "operator_list":
                return gateways(request.optString("service_id"));
            case "operator_details":
                return gateway(request.optString("operator_id"));
            case "upi_apps":
                return upiApps();
            case "fetch_account":
                return store.seedList("company_banks").getJSONObject(0).toString();
            case "fetch_lock":
            case "fund_request_lock":
                return new JSONObject().put("fund_request_lock", lock().toPlainString()).toString();
            case "initiate_payment":
                return reference(user);
            case "save_transaction":
                return save(user, request);
            case "hdfc_upi_payment":
                return hdfcPayment(user, request);
            case "fund_to_banks":
                return banks(store.seedList("company_banks"), null, "id");
            case "fund_from_banks":
                return banks(store.seedList("customer_banks"), user.getString("customer_id"), "bank_id");
            case "submit_fund_request":
                return submit(user, request);
            default:
                return null;
        }
    }

    /** The operators of an add-money service, or null when the service is not one (another group's). */
    private String gateways(String serviceId) throws JSONException {
        JSONArray out = new JSONArray();
        JSONArray all = store.seedList("payment_gateways");
        for (int i = 0; i < all.length(); i++) {
            JSONObject g = all.getJSONObject(i);
            if (g.optString("service_id").equals(serviceId)) {
                out.put(new JSONObject().put("operator_id", g.optString("operator_id")).put("operator_name", g.optString("operator_name"))
                        .put("icon", g.optString("icon")));
            }
        }
        return out.length() == 0 ? null : out.toString();
    }

    private String gateway(String operatorId) throws JSONException {
        JSONArray all = store.seedList("payment_gateways");
        for (int i = 0; i < all.length(); i++) {
            JSONObject g = all.getJSONObject(i);
            if (g.optString("operator_id").equals(operatorId)) {
                return new JSONObject().put("operator_id", operatorId).put("remark", g.optString("remark"))
                        .put("min", g.optString("min")).put("max", g.optString("max")).toString();
            }
        }
        return null;
    }

    private JSONObject companyBank(String id) throws JSONException {
        JSONArray banks = store.seedList("company_banks");
        for (int i = 0; i < banks.length(); i++) {
            if (banks.getJSONObject(i).optString("id").equals(id)) return banks.getJSONObject(i);
        }
        return null;
    }

    /** Each UPI app with the company account that it pays into. */
    private String upiApps() throws JSONException {
        JSONArray out = new JSONArray();
        JSONArray apps = store.seedList("upi_apps");
        for (int i = 0; i < apps.length(); i++) {
            JSONObject app = apps.getJSONObject(i);
            JSONObject bank = companyBank(app.optString("bank_id"));
            out.put(new JSONObject().put("id", app.optString("id")).put("app_name", app.optString("app_name"))
                    .put("app_logo", app.optString("app_logo")).put("app_package_name", app.optString("app_package_name"))
                    .put("upi_id", bank.optString("upi_id")).put("customer_bank_id", bank.optString("id"))
                    .put("ac_holder_name", bank.optString("ac_holder_name")).put("name", bank.optString("name")));
        }
        return out.toString();
    }

    private BigDecimal lock() {
        return new BigDecimal(store.seed.optString("fund_request_lock", "0"));
    }

    private static BigDecimal amount(JSONObject request) {
        try {
            return new BigDecimal(request.optString("amount").trim());
        } catch (NumberFormatException e) {
            return BigDecimal.ZERO;
        }
    }

    private synchronized String reference(JSONObject user) throws JSONException {
        String ref = "AM" + store.nextId();
        references.put(ref, user.getString("customer_id"));
        return ref;
    }

    /**
     * The outcome of a UPI payment (txn_status 1 success, 2 submitted, 3 failed) for a reference
     * that this user was given (remark = customer id "." reference), once each: SUCCESS, else FAILURE.
     */
    private String save(JSONObject user, JSONObject request) throws JSONException {
        String id = user.getString("customer_id");
        String remark = request.optString("remark");
        String ref = remark.startsWith(id + ".") ? remark.substring(id.length() + 1) : "";
        String txnStatus = request.optString("txn_status");
        BigDecimal amount = amount(request);
        synchronized (this) {
            if (!id.equals(references.get(ref)) || amount.signum() <= 0 || companyBank(request.optString("to_bank")) == null
                    || !(txnStatus.equals("1") || txnStatus.equals("2") || txnStatus.equals("3"))) {
                return ResponseCodes.FAILURE.toString();
            }
            references.remove(ref);
        }
        String status = txnStatus.equals("1") ? "1" : txnStatus.equals("2") ? "0" : "2";
        synchronized (store) {
            if (status.equals("1")) {
                user.put("balance", new BigDecimal(user.optString("balance", "0")).add(amount).setScale(2, RoundingMode.HALF_UP).doubleValue());
            }
            store.transactions.add(record(user, amount, request.optString("utr_number"), "", request.optString("to_bank"), "6", status)
                    .put("upi_txn_id", request.optString("upi_txn_id")).put("upi_ref_id", request.optString("upi_ref_id"))
                    .put("upi_app_name", request.optString("upi_app_name")).put("remark", remark));
        }
        return ResponseCodes.SUCCESS.toString();
    }

    private JSONObject record(JSONObject user, BigDecimal amount, String utr, String fromBank, String toBank, String mode, String status)
            throws JSONException {
        return new JSONObject().put("type", "fund_request").put("customer_id", user.getString("customer_id"))
                .put("fund_request_id", store.nextId()).put("amount", amount.setScale(2, RoundingMode.HALF_UP).toPlainString())
                .put("utr_number", utr).put("from_bank", fromBank).put("to_bank", toBank).put("payment_mode", mode)
                .put("status", status).put("created_at", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
    }

    /** A UPI link to pay the first company account, for an amount not below the minimum. */
    private String hdfcPayment(JSONObject user, JSONObject request) throws JSONException {
        BigDecimal amount = amount(request);
        if (amount.signum() <= 0 || amount.compareTo(lock()) < 0) {
            return new JSONObject().put("status", "0").put("message", "Enter an amount of at least Rs " + lock().toPlainString()).toString();
        }
        JSONObject bank = store.seedList("company_banks").getJSONObject(0);
        String ref = reference(user);
        String link = "upi://pay?pa=" + bank.optString("upi_id") + "&pn=" + bank.optString("ac_holder_name").replace(" ", "%20")
                + "&tr=" + ref + "&tn=" + user.getString("customer_id") + "." + ref
                + "&am=" + amount.setScale(2, RoundingMode.HALF_UP).toPlainString() + "&cu=INR";
        return new JSONObject().put("status", "1").put("string", link).toString();
    }

    /** Banks as the fund request lists them: all company banks, or the user's own accounts. */
    private String banks(JSONArray list, String customerId, String idKey) throws JSONException {
        JSONArray out = new JSONArray();
        for (int i = 0; i < list.length(); i++) {
            JSONObject b = list.getJSONObject(i);
            if (customerId != null && !customerId.equals(b.optString("customer_id"))) continue;
            String name = customerId == null ? b.optString("name") : b.optString("name") + " - " + b.optString("account_number");
            out.put(new JSONObject().put(idKey, b.optString("id")).put("name", name));
        }
        return out.toString();
    }

    /**
     * A bank-transfer fund request, kept pending for approval: FAILED when a bank is not the user's
     * or the company's, the mode unknown, the reference empty or the amount below the minimum;
     * ALREADY_EXISTS when the reference was used before.
     */
    private String submit(JSONObject user, JSONObject request) throws JSONException {
        String id = user.getString("customer_id"), from = request.optString("from_bank"), utr = request.optString("utr_number").trim();
        boolean own = false;
        JSONArray mine = store.seedList("customer_banks");
        for (int i = 0; i < mine.length(); i++) {
            JSONObject b = mine.getJSONObject(i);
            own |= b.optString("id").equals(from) && b.optString("customer_id").equals(id);
        }
        int mode;
        try {
            mode = Integer.parseInt(request.optString("payment_mode"));
        } catch (NumberFormatException e) {
            mode = 0;
        }
        BigDecimal amount = amount(request);
        if (!own || companyBank(request.optString("to_bank")) == null || mode < 1 || mode > 8 || utr.isEmpty()
                || amount.signum() <= 0 || amount.compareTo(lock()) < 0) {
            return ResponseCodes.FAILED.toString();
        }
        synchronized (store) {
            for (JSONObject r : store.transactions) {
                if ("fund_request".equals(r.optString("type")) && utr.equalsIgnoreCase(r.optString("utr_number"))) {
                    return ResponseCodes.ALREADY_EXISTS.toString();
                }
            }
            store.transactions.add(record(user, amount, utr, from, request.optString("to_bank"), String.valueOf(mode), "0")
                    .put("payment_date", request.optString("payment_date")).put("remark", request.optString("remark"))
                    .put("fund_request_type", request.optString("fund_request_type")));
        }
        return ResponseCodes.SUCCESS.toString();
    }
}
