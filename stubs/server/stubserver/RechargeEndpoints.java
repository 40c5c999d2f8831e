package stubserver;

import app.core.ActionCodes;
import app.core.ResponseCodes;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Operators, circles, plans, promocodes, recharges, bill payments and the service pickers (the recharge and bill-payment jobs). */
public final class RechargeEndpoints implements Endpoints {
    private final Store store;

    public RechargeEndpoints(Store store) {
        this.store = store;
    }

    @Override
    public String answer(String endpoint, JSONObject request, JSONObject user) throws JSONException {
        String bill = billAnswer(endpoint, request, user);
        if (bill != null) return bill;
        String prepaid = user == null ? null : prepaid(endpoint, request, user);
        if (prepaid != null) return prepaid;
        return null;
    }

    // ---- Bill payments and other services (Service, its pickers, the DTH tools) ----
    // Seed: "bill_operators" (with their form "parameters"), "billing_units", "ott_plans",
    // "vip_numbers", "set_top_boxes", "box_packages", "states", "dth_plans", "dth_customers",
    // "bill_number_series", "dth_wrong_recharges". Operators of other services are left to the other
    // endpoints of this group (null).

    private String billAnswer(String endpoint, JSONObject request, JSONObject user) throws JSONException {
        if (user == null) return null;
        switch (endpoint) {
            case "operators":
            case "service_operators":
                return billOperators(request.optString("service_id"), request.optString("state_id"));
            case "operator_details":
                return billOperatorDetails(request.optString("operator_id"));
            case "number_details":
                return billNumberDetails(request);
            case "bill_fetch":
                return billFetch(request);
            case "service_request":
                return billServiceRequest(request, user);
            case "billing_units":
                return store.seedList("billing_units").toString();
            case "vip_numbers":
                return store.seedList("vip_numbers").toString();
            case "states":
                return store.seedList("states").toString();
            case "set_top_boxes":
                return billFiltered("set_top_boxes", "operator_id", request.optString("operator_id")).toString();
            case "box_packages":
                return billFiltered("box_packages", "box_id", request.optString("box_id")).toString();
            case "ott_plans": {
                org.json.JSONArray plans = billFiltered("ott_plans", "operator_id", request.optString("operator_id"));
                return plans.length() > 0 ? new JSONObject().put("status", "1").put("data", plans).toString()
                        : new JSONObject().put("status", "0").put("message", "No plans found for this operator.").toString();
            }
            case "dth_plans": {
                org.json.JSONArray plans = billFiltered("dth_plans", "operator_id", request.optString("operator_id"));
                return plans.length() > 0 ? new JSONObject().put("status", "1").put("data", new JSONObject().put("Plan", plans)).toString()
                        : new JSONObject().put("status", "0").put("message", "No plans found for this operator.").toString();
            }
            case "mobile_to_dth_id":
                return billMobileToDthId(request.optString("operator_id"), request.optString("number"));
            case "request":
                return billHeavyRefresh(request.optString("operator_id"), request.optString("number"));
            case "dth_wrong_recharge":
                return billWrongRecharge(request, user);
            case "dth_wrong_recharge_count":
                return new JSONObject().put("count", String.valueOf(billWrongRecharges(user).size())).toString();
            case "dth_wrong_recharge_list": {
                java.util.List<JSONObject> all = billWrongRecharges(user);
                org.json.JSONArray page = new org.json.JSONArray();
                int offset = Math.max(0, parseInt(request.optString("offset")));
                for (int i = offset; i < all.size() && i < offset + 10; i++) page.put(all.get(i));
                return page.toString();
            }
            default:
                return null;
        }
    }

    /** The time now as the app reads it in recharge and report dates. */
    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }

    private static int parseInt(String text) {
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The seeded entries of a list whose field equals value. */
    private org.json.JSONArray billFiltered(String key, String field, String value) throws JSONException {
        org.json.JSONArray out = new org.json.JSONArray();
        org.json.JSONArray list = store.seedList(key);
        for (int i = 0; i < list.length(); i++) {
            if (list.getJSONObject(i).optString(field).equals(value)) out.put(list.getJSONObject(i));
        }
        return out;
    }

    private JSONObject billOperator(String operatorId) throws JSONException {
        org.json.JSONArray found = billFiltered("bill_operators", "operator_id", operatorId);
        return found.length() > 0 ? found.getJSONObject(0) : null;
    }

    private String billOperators(String serviceId, String stateId) throws JSONException {
        org.json.JSONArray operators = billFiltered("bill_operators", "service_id", serviceId);
        if (operators.length() == 0) return null;
        org.json.JSONArray out = new org.json.JSONArray();
        for (int i = 0; i < operators.length(); i++) {
            JSONObject operator = operators.getJSONObject(i);
            if (!stateId.isEmpty() && !operator.optString("state_id").equals(stateId)) continue;
            out.put(new JSONObject().put("operator_id", operator.getString("operator_id"))
                    .put("operator_name", operator.getString("operator_name")).put("icon", operator.getString("icon")));
        }
        return out.toString();
    }

    /** The operator with its form: parameters and services go as JSON texts, as the screen reads them. */
    private String billOperatorDetails(String operatorId) throws JSONException {
        JSONObject operator = billOperator(operatorId);
        if (operator == null) return null;
        JSONObject reply = new JSONObject(operator.toString());
        reply.put("parameters", operator.getJSONArray("parameters").toString());
        reply.put("services", operator.optJSONObject("services") == null ? "" : operator.getJSONObject("services").toString());
        return reply.toString();
    }

    /** Operator and circle of a number from the seeded number series (longest prefix first). */
    private String billNumberDetails(JSONObject request) throws JSONException {
        String number = request.optString("number");
        if (number.length() < 4) return ResponseCodes.RECORD_NOT_FOUND.toString();
        JSONObject best = null;
        org.json.JSONArray series = store.seedList("bill_number_series");
        for (int i = 0; i < series.length(); i++) {
            JSONObject entry = series.getJSONObject(i);
            if (number.startsWith(entry.getString("prefix"))
                    && (best == null || entry.getString("prefix").length() > best.getString("prefix").length())) best = entry;
        }
        if (best == null) return ResponseCodes.RECORD_NOT_FOUND.toString();
        JSONObject operator = billOperator(best.getString("operator_id"));
        return new JSONObject().put("operator_id", best.getString("operator_id"))
                .put("operator_name", operator == null ? best.optString("operator_name") : operator.getString("operator_name"))
                .put("circle_id", best.getString("circle_id")).put("circle_name", best.getString("circle_name")).toString();
    }

    /** A bill worked out from the consumer number: 6 digits or more, else the operator's refusal. */
    private String billFetch(JSONObject request) throws JSONException {
        JSONObject operator = billOperator(request.optString("operator_id"));
        String number = request.optString("number");
        if (operator == null || !"1".equals(operator.optString("has_bill"))) {
            return new JSONObject().put("status", "0").put("message", "Bill fetch is not available for this operator.").toString();
        }
        if (number.length() < 6 || !number.matches("[0-9A-Za-z]+")) {
            return new JSONObject().put("status", "0").put("message", "Invalid consumer number.").toString();
        }
        int sum = 0;
        for (char c : number.toCharArray()) sum += Character.isDigit(c) ? c - '0' : c % 10;
        int amount = 150 + (sum * 37) % 1850;
        JSONObject bill = new JSONObject();
        bill.put("customer_name", "Consumer " + number.substring(number.length() - 4));
        bill.put("bill_number", operator.optString("operator_code") + number);
        bill.put("bill_date", "01/12/2026");
        bill.put("due_date", "20/12/2026");
        bill.put("amount", String.valueOf(amount));
        return new JSONObject().put("status", "1").put("bill", bill).toString();
    }

    /** A payment: checked PIN token, amount and balance; lowers the balance and records the transaction. */
    private String billServiceRequest(JSONObject request, JSONObject user) throws JSONException {
        JSONObject operator = billOperator(request.optString("operator_id"));
        if (operator == null) return null;
        if (!"1".equals(request.optString("checkToken")) && !"0".equals(request.optString("checkToken"))) return ResponseCodes.CODE_NEG_10.toString();
        double amount;
        try {
            amount = Double.parseDouble(request.optString("amount"));
        } catch (NumberFormatException e) {
            amount = 0;
        }
        if (amount <= 0) return ResponseCodes.CODE_2.toString();
        synchronized (store) {
            double balance = user.optDouble("balance", 0);
            if (balance < amount) return ResponseCodes.CODE_3.toString();
            String[] earned = store.pay(user, operator.getString("operator_id"), amount);
            String id = store.nextId();
            String number = request.optString("number");
            JSONObject bill = request.optString("bill_details").isEmpty() ? new JSONObject() : new JSONObject(request.optString("bill_details"));
            JSONObject record = new JSONObject();
            record.put("recharge_id", id).put("id", id).put("txn_id", "TXN" + id).put("customer_id", user.getString("customer_id"));
            record.put("service_id", request.optString("service_type")).put("service_type", request.optString("service_type"))
                    .put("service", operator.optString("service_name"));
            record.put("operator_id", operator.getString("operator_id")).put("operator_name", operator.getString("operator_name"));
            record.put("icon", operator.getString("icon")).put("operator_image", operator.getString("icon"));
            record.put("number", number).put("amount", String.valueOf(amount)).put("recharge_amount", String.valueOf(amount));
            record.put("status", "1").put("type", "bill").put("operator_reference", "OP" + id);
            record.put("recharge_date", now());
            record.put("date", record.getString("recharge_date")).put("circle_id", "").put("circle_name", "");
            record.put("api_message", operator.optString("service_name") + " payment of Rs " + request.optString("amount") + " to "
                    + operator.getString("operator_name") + " for " + number + " successful").put("customer_name", bill.optString("customer_name"));
            record.put("commission", earned[0]).put("surcharge", earned[1]);
            store.transactions.add(record);
        }
        return ResponseCodes.SUBMITTED.toString();
    }

    private String billMobileToDthId(String operatorId, String mobile) throws JSONException {
        org.json.JSONArray ids = new org.json.JSONArray();
        String name = "";
        org.json.JSONArray customers = billFiltered("dth_customers", "operator_id", operatorId);
        for (int i = 0; i < customers.length(); i++) {
            if (customers.getJSONObject(i).optString("mobile").equals(mobile)) {
                ids.put(customers.getJSONObject(i).getString("customer_id"));
                name = customers.getJSONObject(i).getString("name");
            }
        }
        JSONObject result = new JSONObject();
        if (ids.length() == 0) {
            result.put("status", "0").put("desc", "No customer ID is registered with this mobile number.");
        } else if (ids.length() > 1) {
            result.put("status", "0").put("Custmerid", ids);
        } else {
            result.put("status", "1").put("Custmerid", ids.getString(0)).put("customerName", name).put("desc", "Customer found");
        }
        return new JSONObject().put("status", "1").put("message", new org.json.JSONArray().put(result)).toString();
    }

    private String billHeavyRefresh(String operatorId, String customerId) throws JSONException {
        org.json.JSONArray customers = billFiltered("dth_customers", "operator_id", operatorId);
        for (int i = 0; i < customers.length(); i++) {
            JSONObject customer = customers.getJSONObject(i);
            if (customer.getString("customer_id").equals(customerId)) {
                return new JSONObject().put("status", "1").put("data", new JSONObject()
                        .put("Message", "Heavy refresh sent to the set-top box of " + customerId + ".")
                        .put("CustomerName", customer.getString("name"))).toString();
            }
        }
        return new JSONObject().put("status", "0").put("message", "Customer number not found for this operator.").toString();
    }

    private java.util.List<JSONObject> billWrongRecharges(JSONObject user) throws JSONException {
        java.util.List<JSONObject> out = new java.util.ArrayList<>();
        org.json.JSONArray all = store.seedList("dth_wrong_recharges");
        for (int i = all.length() - 1; i >= 0; i--) {
            if (all.getJSONObject(i).optString("customer_id").equals(user.getString("customer_id"))) out.add(all.getJSONObject(i));
        }
        return out;
    }

    /** A wrong-number complaint: only for a recharge this retailer made to the wrong number. */
    private String billWrongRecharge(JSONObject request, JSONObject user) throws JSONException {
        String operatorId = request.optString("operator_id"), wrong = request.optString("incorrect_number");
        String right = request.optString("correct_number");
        if (wrong.isEmpty() || right.isEmpty() || wrong.equals(right)) return ResponseCodes.CODE_2.toString();
        synchronized (store) {
            boolean found = false;
            for (JSONObject record : store.transactions) {
                found |= record.optString("customer_id").equals(user.getString("customer_id"))
                        && record.optString("operator_id").equals(operatorId) && record.optString("number").equals(wrong);
            }
            if (!found) return ResponseCodes.CODE_3.toString();
            JSONObject operator = billOperator(operatorId);
            String id = store.nextId();
            store.seedList("dth_wrong_recharges").put(new JSONObject().put("id", id).put("customer_id", user.getString("customer_id"))
                    .put("operator_id", operatorId).put("icon", operator == null ? "" : operator.getString("icon"))
                    .put("incorrect_number", wrong).put("correct_number", right).put("description", request.optString("description"))
                    .put("status", app.core.FundRequestStatus.PROCESSING.toString()).put("ref_no", "WR" + id).put("admin_remark", "")
                    .put("created_at", now()));
        }
        return ResponseCodes.SUBMITTED.toString();
    }

    // ---- Prepaid mobile recharge ----
    // Seed: "operators" (prepaid ones, service_id 1, with their details), "circles", "number_series"
    // (number prefix -> operator and circle), "mobile_plans", "roffers", "promocodes".

    /** The prepaid endpoints, or null when the endpoint is not one of them. */
    private String prepaid(String endpoint, JSONObject request, JSONObject user) throws JSONException {
        switch (endpoint) {
            case "operator_list":
            case "operators":
                return operators(request);
            case "circles":
                return store.seedList("circles").toString();
            case "operator_lookup":
                return operatorLookup(request);
            case "operator_details":
                return operatorDetails(request);
            case "recharge_history":
                return rechargeHistory(request, user);
            case "plans":
                return rOffers(request);
            case "mobile_plans":
                return mobilePlans(request);
            case "promocodes":
                return promocodes(request);
            case "promocode_check":
                return promocodeCheck(request, user);
            case "recharge":
                return recharge(request, user);
            default:
                return null;
        }
    }

    private JSONObject operator(String id) throws JSONException {
        JSONArray list = store.seedList("operators");
        for (int i = 0; i < list.length(); i++) {
            if (list.getJSONObject(i).optString("operator_id").equals(id)) return list.getJSONObject(i);
        }
        return null;
    }

    private JSONObject circle(String id) throws JSONException {
        JSONArray list = store.seedList("circles");
        for (int i = 0; i < list.length(); i++) {
            if (list.getJSONObject(i).optString("circle_id").equals(id)) return list.getJSONObject(i);
        }
        return null;
    }

    /** The operators of a service (and state), or "1" (no package assigned) when it has none. */
    private String operators(JSONObject request) throws JSONException {
        JSONArray list = store.seedList("operators"), out = new JSONArray();
        for (int i = 0; i < list.length(); i++) {
            JSONObject op = list.getJSONObject(i);
            if (!op.optString("service_id").equals(request.optString("service_id"))) continue;
            if (request.has("state_id") && op.has("state_id") && !op.optString("state_id").equals(request.optString("state_id"))) continue;
            out.put(new JSONObject().put("operator_id", op.getString("operator_id")).put("operator_name", op.getString("operator_name"))
                    .put("icon", op.optString("icon")));
        }
        return out.length() == 0 ? ResponseCodes.CODE_1.toString() : out.toString();
    }

    /** Operator and circle of a mobile number from its series (longest matching prefix), else RECORD_NOT_FOUND. */
    private String operatorLookup(JSONObject request) throws JSONException {
        String number = request.optString("number");
        JSONArray list = store.seedList("number_series");
        JSONObject best = null;
        for (int i = 0; i < list.length(); i++) {
            JSONObject series = list.getJSONObject(i);
            String prefix = series.optString("prefix");
            if (number.startsWith(prefix) && (best == null || prefix.length() > best.optString("prefix").length())) best = series;
        }
        JSONObject op = best == null ? null : operator(best.optString("operator_id"));
        JSONObject circle = best == null ? null : circle(best.optString("circle_id"));
        if (number.length() != 10 || op == null || circle == null) return ResponseCodes.RECORD_NOT_FOUND.toString();
        return new JSONObject().put("operator_id", op.getString("operator_id")).put("operator_name", op.getString("operator_name"))
                .put("circle_id", circle.getString("circle_id")).put("circle_name", circle.getString("circle_name")).toString();
    }

    /** The operator's record (its flags, remarks, plan sheet...); parameters default to its operator_check. */
    private String operatorDetails(JSONObject request) throws JSONException {
        JSONObject op = operator(request.optString("operator_id"));
        if (op == null) return ResponseCodes.RECORD_NOT_FOUND.toString();
        JSONObject reply = new JSONObject(op.toString());
        if (!reply.has("parameters")) {
            reply.put("parameters", new JSONArray().put(new JSONObject().put("operator_check", op.optString("operator_check", "0"))));
        }
        return reply.toString();
    }

    /** The user's last recharges of a service, newest first. */
    private String rechargeHistory(JSONObject request, JSONObject user) throws JSONException {
        JSONArray out = new JSONArray();
        synchronized (store) {
            for (int i = store.transactions.size() - 1; i >= 0 && out.length() < 5; i--) {
                JSONObject t = store.transactions.get(i);
                if (t.optString("customer_id").equals(user.getString("customer_id"))
                        && t.optString("service_type").equals(request.optString("service_type")) && t.has("recharge_id")) {
                    out.put(t);
                }
            }
        }
        return out.toString();
    }

    /** R-offers of an operator for a number: records[{desc, rs, commission?}]. */
    private String rOffers(JSONObject request) throws JSONException {
        JSONArray list = store.seedList("roffers"), records = new JSONArray();
        for (int i = 0; i < list.length(); i++) {
            JSONObject offer = list.getJSONObject(i);
            if (!offer.optString("operator_id").equals(request.optString("operator"))) continue;
            JSONObject record = new JSONObject().put("rs", offer.getString("rs")).put("desc", offer.getString("desc"));
            if (offer.has("commission")) record.put("commission", offer.getString("commission"));
            records.put(record);
        }
        return new JSONObject().put("status", records.length() > 0 ? "1" : "0").put("records", records).toString();
    }

    /** Plans of an operator and circle by category: status, records{category: [{rs, desc, validity}]}. */
    private String mobilePlans(JSONObject request) throws JSONException {
        JSONArray list = store.seedList("mobile_plans");
        JSONObject records = new JSONObject();
        for (int i = 0; i < list.length(); i++) {
            JSONObject plan = list.getJSONObject(i);
            if (!plan.optString("operator_id").equals(request.optString("operator"))
                    || !plan.optString("circle_id").equals(request.optString("circle"))) continue;
            String category = plan.getString("category");
            if (!records.has(category)) records.put(category, new JSONArray());
            records.getJSONArray(category).put(new JSONObject().put("rs", plan.getString("rs")).put("desc", plan.getString("desc"))
                    .put("validity", plan.getString("validity")));
        }
        return new JSONObject().put("status", records.length() > 0 ? "1" : "0").put("records", records).toString();
    }

    private String promocodes(JSONObject request) throws JSONException {
        return store.seedList("promocodes").toString();
    }

    private JSONObject promocode(String id) throws JSONException {
        JSONArray list = store.seedList("promocodes");
        for (int i = 0; i < list.length(); i++) {
            if (list.getJSONObject(i).optString("promocode_id").equals(id)) return list.getJSONObject(i);
        }
        return null;
    }

    /** Whether the promocode applies to this amount, operator and service for this user. */
    private boolean applicable(JSONObject promo, String amount, String operatorId, String serviceId, JSONObject user) throws JSONException {
        if (promo == null) return false;
        if (!promo.optString("service_id", serviceId).equals(serviceId)) return false;
        double value;
        try {
            value = Double.parseDouble(amount);
        } catch (Exception e) {
            return false;
        }
        if (value < promo.optDouble("min_amount", 0)) return false;
        JSONArray operators = promo.optJSONArray("operators");
        boolean operatorOk = operators == null || operators.length() == 0;
        for (int i = 0; !operatorOk && i < operators.length(); i++) {
            operatorOk = operators.getJSONObject(i).optString("operator_id").equals(operatorId);
        }
        if (!operatorOk) return false;
        int recharges = 0, used = 0;
        synchronized (store) {
            for (JSONObject t : store.transactions) {
                if (!t.optString("customer_id").equals(user.getString("customer_id"))) continue;
                if (t.optString("service_type").equals(serviceId)) recharges++;
                if (t.optString("promocode_id").equals(promo.optString("promocode_id"))) used++;
            }
        }
        if ("1".equals(promo.optString("is_for_first_recharge")) && recharges > 0) return false;
        return used < promo.optInt("number_of_times", Integer.MAX_VALUE);
    }

    private String promocodeCheck(JSONObject request, JSONObject user) throws JSONException {
        boolean ok = applicable(promocode(request.optString("promocode_id")), request.optString("amount"),
                request.optString("operator_id"), request.optString("service_id"), user);
        return (ok ? ResponseCodes.PROMOCODE_APPLICABLE : ResponseCodes.PROMOCODE_NOT_APPLICABLE).toString();
    }

    /**
     * A prepaid recharge: refused (-10, the app asks for the PIN) without a checkToken of "1" (PIN
     * checked) or "0" (PIN turned off); refused for an unknown operator or circle, a bad number or
     * amount, an inapplicable promocode or a balance below the amount; else the balance goes down
     * and a transaction is recorded.
     */
    private String recharge(JSONObject request, JSONObject user) throws JSONException {
        String checkToken = request.optString("checkToken");
        if (!checkToken.equals("1") && !checkToken.equals("0")) return ResponseCodes.CODE_NEG_10.toString();
        JSONObject op = operator(request.optString("operator_id"));
        JSONObject circle = circle(request.optString("circle"));
        String number = request.optString("number");
        double amount;
        try {
            amount = Double.parseDouble(request.optString("amount"));
        } catch (Exception e) {
            amount = 0;
        }
        if (op == null || circle == null || !number.matches("[6-9][0-9]{9}") || amount <= 0) return ResponseCodes.INVALID.toString();
        String promocodeId = request.optString("promocode_id");
        JSONObject promo = promocodeId.isEmpty() ? null : promocode(promocodeId);
        if (!promocodeId.isEmpty() && !applicable(promo, request.optString("amount"), op.getString("operator_id"), request.optString("service_type"), user)) {
            return ResponseCodes.PROMOCODE_NOT_APPLICABLE.toString();
        }
        synchronized (store) {
            double balance = user.optDouble("balance", 0);
            if (balance < amount) return ResponseCodes.ERROR.toString();
            String[] earned = store.pay(user, op.getString("operator_id"), amount);
            String id = store.nextId();
            JSONObject t = new JSONObject();
            t.put("customer_id", user.getString("customer_id"));
            t.put("recharge_id", id).put("txn_id", "TXN" + id).put("wallet_id", id);
            t.put("service_type", request.optString("service_type")).put("service", "Mobile Prepaid");
            t.put("operator_id", op.getString("operator_id")).put("operator_name", op.getString("operator_name")).put("icon", op.optString("icon"));
            t.put("circle_id", circle.getString("circle_id")).put("circle_name", circle.getString("circle_name"));
            t.put("number", number).put("recharge_amount", request.optString("amount")).put("amount", request.optString("amount"));
            t.put("status", ActionCodes.SUCCESS.toString()).put("api_message", "Recharge successful").put("operator_reference", "OP" + id);
            String now = now();
            t.put("type", "recharge").put("recharge_date", now).put("created_at", now);
            t.put("transaction_type", "Recharge").put("debit_amount", request.optString("amount")).put("credit_amount", "0");
            t.put("wallet_balance", String.valueOf(user.getDouble("balance"))).put("commission", earned[0]).put("surcharge", earned[1]);
            t.put("promocode_id", promocodeId).put("promocode", promo == null ? "" : promo.optString("promocode"));
            store.transactions.add(t);
        }
        return ResponseCodes.SUCCESS.toString();
    }
}
