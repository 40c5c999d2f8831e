package stubserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * The reports, computed from the transactions, transfers and fund requests that the store holds.
 * Records of store.transactions that the reports read (created_at "yyyy-MM-dd HH:mm:ss"):
 * <ul>
 * <li>type "recharge" (also "bill", or no type with a recharge_id; recharge_date in place of created_at): customer_id, recharge_id, txn_id, number, operator_id, operator_name, circle_id,
 * circle_name, service, amount, commission, surcharge, status (1 success, 2 failed, 3 pending, 4 refunded),
 * operator_reference, api_message, icon, wallet_type ("2" utility wallet, else the main one);</li>
 * <li>type "transfer": customer_id (sender), to_customer_id, amount, fund_transfer_id, narration, status,
 * payment_status, is_advance;</li>
 * <li>type "fund_request": customer_id, fund_request_id, amount, utr_number, from_bank, to_bank, payment_mode,
 * status (0 processing, 1 approved, 2 rejected): an approved one credits the wallet;</li>
 * <li>type "qr": customer_id, txn_id, amount, upi_reference_number, customer_name (the payer).</li>
 * </ul>
 * seed.json "report_transactions" holds past records (added first) and "downline" the members of each
 * distributor (customer id -> ids).
 */
public final class ReportEndpoints implements Endpoints {
    /** Wallet transaction types (app.core.MenuIds) */
    private static final String RECHARGE = "1", COMMISSION = "2", FUND_REQUEST = "3", FUND_TRANSFER = "4", SURCHARGE = "6";
    private static final int PAGE = 10;
    private final Store store;

    public ReportEndpoints(Store store) {
        this.store = store;
        JSONArray past = store.seedList("report_transactions");
        for (int i = 0; i < past.length(); i++) store.transactions.add(past.optJSONObject(i));
    }

    @Override
    public String answer(String endpoint, JSONObject request, JSONObject user) throws JSONException {
        if (user == null) return null;
        switch (endpoint) {
            case "transaction_history":
            case "member_transaction_report":
                return history(request, endpoint.startsWith("member") ? member(user, request.optString("id")) : self(user, request));
            case "transaction_report":
                return ledgerRows(self(user, request), "1", request).toString();
            case "wallet_summary":
                return ledgerRows(user, "2".equals(request.optString("wallet_type")) ? "2" : "1", request).toString();
            case "my_earning":
                return earnings(self(user, request), request);
            case "member_profit_report":
                return earnings(member(user, request.optString("id")), request);
            case "recharge_report":
                return rechargeReport(user, request.optString("report_type"));
            case "sales_report":
                return salesReport(user, request);
            case "qr_collection_chart":
                return qrChart(user);
            case "qr_collection_report":
                return qrPage(user, request.optInt("offset"));
            case "member_report":
            case "member_list":
                return members(user);
            case "get_fund_request_list":
                return fundRows(request.optString("downline_id").isEmpty() ? user : member(user, request.optString("downline_id")), request);
            case "self_credit_debit":
            case "member_credit_debit":
                return creditDebit(user, endpoint.startsWith("self"), request);
            case "fund_transfer":
                // a credit/debit of a member has no fund_transfer_id: SettingsEndpoints answers it
                if (!request.has("fund_transfer_id")) return null;
                return markPaid(user, request.optString("fund_transfer_id"));
            case "internal_payment_transfer_report":
                return internalTransfers(user, request);
            case "support_details": {
                // The support call: the customer support line of seed.json "settings"."support"
                JSONObject settings = store.seed.optJSONObject("settings");
                JSONObject support = settings == null ? null : settings.optJSONObject("support");
                return new JSONObject().put("customer_support", support == null ? "" : support.optString("customer_support")).toString();
            }
            default:
                return null;
        }
    }

    /** The user named by the request's id: the session's own account (another id gets nothing). */
    private static JSONObject self(JSONObject user, JSONObject request) {
        String id = request.optString("id");
        return id.isEmpty() || id.equals(user.optString("customer_id")) ? user : null;
    }

    private List<String> downline(JSONObject user) {
        List<String> ids = new ArrayList<>();
        JSONObject all = store.seed.optJSONObject("downline");
        JSONArray list = all == null ? null : all.optJSONArray(user.optString("customer_id"));
        for (int i = 0; list != null && i < list.length(); i++) ids.add(list.optString(i));
        return ids;
    }

    /** A member of the user's downline, or null for anyone else. */
    private JSONObject member(JSONObject user, String id) {
        return downline(user).contains(id) ? store.user("customer_id", id) : null;
    }

    private static boolean inRange(JSONObject record, JSONObject request) {
        String day = record.optString("created_at");
        day = day.length() >= 10 ? day.substring(0, 10) : day;
        String from = request.optString("from_date"), to = request.optString("to_date");
        return (from.isEmpty() || day.compareTo(from) >= 0) && (to.isEmpty() || day.compareTo(to) <= 0);
    }

    private static BigDecimal amount(JSONObject record, String key) {
        try {
            return new BigDecimal(record.optString(key, "0"));
        } catch (NumberFormatException e) {
            return BigDecimal.ZERO;
        }
    }

    private static String plain(BigDecimal value) {
        return value.setScale(2, java.math.RoundingMode.HALF_UP).toPlainString();
    }

    private static String name(JSONObject user) {
        return user == null ? "" : (user.optString("first_name") + " " + user.optString("last_name")).trim();
    }

    private List<JSONObject> records(String type, JSONObject request) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject record : all()) {
            if (type.equals(record.optString("type")) && inRange(record, request)) out.add(record);
        }
        return out;
    }

    /**
     * The store's transactions as the reports read them: a recharge saved without a type (or as "bill")
     * is a "recharge", and a record without created_at takes its recharge_date in the same form.
     */
    private List<JSONObject> all() {
        List<JSONObject> out = new ArrayList<>(), raws;
        synchronized (store) {
            raws = new ArrayList<>(store.transactions);
        }
        for (JSONObject raw : raws) {
            String type = raw.optString("type");
            if (!type.isEmpty() && !type.equals("bill") && raw.has("created_at")) {
                out.add(raw);
                continue;
            }
            try {
                JSONObject r = new JSONObject(raw.toString());
                if (type.isEmpty() || type.equals("bill")) r.put("type", "recharge");
                String date = r.optString("created_at", r.optString("recharge_date"));
                if (date.matches("\\d\\d/\\d\\d/\\d{4}.*")) {
                    date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new SimpleDateFormat("dd/MM/yyyy hh:mm a", java.util.Locale.ENGLISH).parse(date));
                }
                out.add(r.put("created_at", date));
            } catch (JSONException | java.text.ParseException e) {
                out.add(raw);
            }
        }
        return out;
    }

    private static boolean mine(JSONObject record, JSONObject user) {
        return user != null && user.optString("customer_id").equals(record.optString("customer_id"));
    }

    /** The user's recharges, newest first, by recharge id or number when given. */
    private String history(JSONObject request, JSONObject owner) throws JSONException {
        JSONArray rows = new JSONArray();
        String rechargeId = request.optString("recharge_id"), number = request.optString("number");
        List<JSONObject> all = records("recharge", request);
        Collections.reverse(all);
        for (JSONObject r : all) {
            if (!mine(r, owner) || !rechargeId.isEmpty() && !rechargeId.equals(r.optString("recharge_id", r.optString("txn_id")))
                    || !number.isEmpty() && !number.equals(r.optString("number"))) continue;
            JSONObject row = new JSONObject();
            for (String key : new String[]{"operator_id", "operator_name", "number", "status", "txn_id", "operator_reference",
                    "circle_id", "circle_name", "service", "api_message", "icon", "customer_name"}) {
                row.put(key, r.optString(key));
            }
            row.put("recharge_amount", r.optString("amount"));
            row.put("recharge_date", r.optString("created_at"));
            rows.put(row);
        }
        return rows.toString();
    }

    /**
     * The wallet entries of one wallet ("1" main, "2" utility) of the user, oldest first, each with the
     * balance after it, worked back from the balance that the user holds now.
     */
    private List<JSONObject> ledger(JSONObject owner, String wallet) throws JSONException {
        List<JSONObject> entries = new ArrayList<>();
        if (owner == null) return entries;
        String id = owner.optString("customer_id");
        for (JSONObject r : all()) {
            String type = r.optString("type");
            if ("recharge".equals(type) && mine(r, owner) && wallet.equals("2".equals(r.optString("wallet_type")) ? "2" : "1")
                    && !"2".equals(r.optString("status")) && !"4".equals(r.optString("status"))) {
                entries.add(entry(r, RECHARGE, BigDecimal.ZERO, amount(r, "amount"), "Recharge of " + r.optString("number")));
                if (amount(r, "commission").signum() > 0) {
                    entries.add(entry(r, COMMISSION, amount(r, "commission"), BigDecimal.ZERO, "Commission on " + r.optString("number")));
                }
                if (amount(r, "surcharge").signum() > 0) {
                    entries.add(entry(r, SURCHARGE, BigDecimal.ZERO, amount(r, "surcharge"), "Surcharge on " + r.optString("number")));
                }
            } else if ("transfer".equals(type) && wallet.equals("1")) {
                if (mine(r, owner)) entries.add(entry(r, FUND_TRANSFER, BigDecimal.ZERO, amount(r, "amount"), r.optString("narration")));
                if (id.equals(r.optString("to_customer_id"))) entries.add(entry(r, FUND_TRANSFER, amount(r, "amount"), BigDecimal.ZERO, r.optString("narration")));
            } else if ("fund_request".equals(type) && wallet.equals("1") && mine(r, owner) && "1".equals(r.optString("status"))) {
                entries.add(entry(r, FUND_REQUEST, amount(r, "amount"), BigDecimal.ZERO, "Fund request " + r.optString("utr_number")));
            }
        }
        BigDecimal balance = amount(owner, wallet.equals("2") ? "utility" : "balance");
        for (int i = entries.size() - 1; i >= 0; i--) {
            JSONObject e = entries.get(i);
            e.put("wallet_balance", plain(balance));
            balance = balance.subtract(amount(e, "credit_amount")).add(amount(e, "debit_amount"));
        }
        return entries;
    }

    /** One ledger row with every key that the transaction report, wallet summary and top-up list read. */
    private JSONObject entry(JSONObject r, String type, BigDecimal credit, BigDecimal debit, String remark) throws JSONException {
        boolean recharge = "recharge".equals(r.optString("type")), request = "fund_request".equals(r.optString("type"));
        boolean transfer = "transfer".equals(r.optString("type"));
        JSONObject from = transfer ? store.user("customer_id", r.optString("customer_id")) : null;
        JSONObject to = transfer ? store.user("customer_id", r.optString("to_customer_id")) : null;
        JSONObject e = new JSONObject();
        e.put("wallet_id", r.optString("txn_id", r.optString("fund_transfer_id", r.optString("fund_request_id"))));
        e.put("credit_amount", plain(credit)).put("debit_amount", plain(debit)).put("transaction_type", type);
        e.put("remark", remark).put("created_at", r.optString("created_at"));
        e.put("fund_request_id", r.optString("fund_request_id")).put("fund_transfer_id", r.optString("fund_transfer_id"));
        e.put("recharge_id", recharge ? r.optString("recharge_id", r.optString("txn_id")) : "").put("txn_id", r.optString("txn_id"));
        e.put("commission", recharge ? r.optString("commission", "0") : "0").put("surcharge", recharge ? r.optString("surcharge", "0") : "0");
        e.put("operator_id", r.optString("operator_id")).put("operator_name", r.optString("operator_name"));
        e.put("number", recharge ? r.optString("number") : "null").put("service", r.optString("service"));
        e.put("recharge_amount", recharge ? r.optString("amount") : "").put("recharge_date", recharge ? r.optString("created_at") : "");
        e.put("recharge_status", recharge ? r.optString("status") : "").put("api_message", r.optString("api_message"));
        e.put("operator_reference", r.optString("operator_reference")).put("icon", r.optString("icon"));
        e.put("request_date", request ? r.optString("created_at") : "").put("request_amount", request ? r.optString("amount") : "");
        e.put("utr_number", r.optString("utr_number")).put("request_status", request ? r.optString("status") : "");
        e.put("payment_mode", r.optString("payment_mode")).put("from_bank", bank("customer_banks", r.optString("from_bank")))
                .put("to_bank", bank("company_banks", r.optString("to_bank")));
        e.put("from_bank_id", r.optString("from_bank_id")).put("upi_txn_id", r.optString("upi_txn_id")).put("upi_app_name", r.optString("upi_app_name"));
        e.put("transfer_date", transfer ? r.optString("created_at") : "").put("transfer_amount", transfer ? r.optString("amount") : "");
        e.put("transfer_status", transfer ? r.optString("status", "1") : "");
        e.put("downline_id", transfer ? r.optString("to_customer_id") : "").put("downline_customer", name(to));
        e.put("transferer_id", transfer ? r.optString("customer_id") : "").put("transferer", name(from));
        e.put("member_name", name(transfer ? to : null)).put("name", r.optString("customer_name"));
        return e;
    }

    /** The name of a bank of a seed list (customer_banks, company_banks) by its id, else the text as it is. */
    private String bank(String list, String id) {
        JSONArray banks = store.seedList(list);
        for (int i = 0; i < banks.length(); i++) {
            if (id.equals(banks.optJSONObject(i).optString("id"))) return banks.optJSONObject(i).optString("name");
        }
        return id;
    }

    /** The ledger in the date range, newest first, by recharge id, number or transaction type when given. */
    private JSONArray ledgerRows(JSONObject owner, String wallet, JSONObject request) throws JSONException {
        JSONArray rows = new JSONArray();
        String rechargeId = request.optString("recharge_id"), number = request.optString("number"), type = request.optString("txn_type");
        List<JSONObject> all = ledger(owner, wallet);
        for (int i = all.size() - 1; i >= 0; i--) {
            JSONObject e = all.get(i);
            if (!rechargeId.isEmpty()) {
                if (rechargeId.equals(e.optString("recharge_id"))) rows.put(e);
            } else if (inRange(e, request) && (number.isEmpty() || number.equals(e.optString("number")))
                    && (type.isEmpty() || type.equals(e.optString("transaction_type")))) {
                rows.put(e);
            }
        }
        return rows;
    }

    /** The commissions earned in the range, by number when given. */
    private String earnings(JSONObject owner, JSONObject request) throws JSONException {
        JSONObject filter = new JSONObject(request.toString()).put("txn_type", COMMISSION).put("recharge_id", "");
        return ledgerRows(owner, "1", filter).toString();
    }

    /** report_type 0 the summary, 1-4 the amounts per operator of today, yesterday, this month, last month. */
    private String rechargeReport(JSONObject user, String reportType) throws JSONException {
        if ("0".equals(reportType) || reportType.isEmpty()) {
            JSONObject reply = new JSONObject();
            String[] names = {"todays", "yesterdays", "this_month", "last_month"};
            BigDecimal commission = BigDecimal.ZERO;
            for (int t = 1; t <= 4; t++) {
                BigDecimal sum = BigDecimal.ZERO;
                int count = 0;
                for (JSONObject r : successful(user, period(t))) {
                    sum = sum.add(amount(r, "amount"));
                    if (t == 1) commission = commission.add(amount(r, "commission"));
                    count++;
                }
                reply.put(names[t - 1] + "_recharge_amount", plain(sum)).put(names[t - 1] + "_total_recharge", String.valueOf(count));
            }
            return reply.put("commission_earned", plain(commission)).toString();
        }
        int type;
        try {
            type = Integer.parseInt(reportType);
        } catch (NumberFormatException e) {
            return "1";
        }
        Map<String, JSONObject> byOperator = new TreeMap<>();
        for (JSONObject r : successful(user, period(type))) {
            JSONObject row = byOperator.get(r.optString("operator_name"));
            if (row == null) {
                row = new JSONObject().put("operator_name", r.optString("operator_name")).put("icon", r.optString("icon")).put("amount", "0");
                byOperator.put(r.optString("operator_name"), row);
            }
            row.put("amount", plain(amount(row, "amount").add(amount(r, "amount"))));
        }
        return new JSONArray(byOperator.values()).toString();
    }

    private List<JSONObject> successful(JSONObject user, JSONObject range) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject r : records("recharge", range)) {
            if (mine(r, user) && "1".equals(r.optString("status"))) out.add(r);
        }
        return out;
    }

    /** The from_date/to_date of a report type: 1 today, 2 yesterday, 3 this month, 4 last month. */
    private static JSONObject period(int type) throws JSONException {
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
        Calendar from = Calendar.getInstance(), to = Calendar.getInstance();
        if (type == 2) {
            from.add(Calendar.DATE, -1);
            to.add(Calendar.DATE, -1);
        } else if (type == 3) {
            from.set(Calendar.DAY_OF_MONTH, 1);
        } else if (type == 4) {
            from.add(Calendar.MONTH, -1);
            from.set(Calendar.DAY_OF_MONTH, 1);
            to.setTime(from.getTime());
            to.set(Calendar.DAY_OF_MONTH, to.getActualMaximum(Calendar.DAY_OF_MONTH));
        }
        return new JSONObject().put("from_date", day.format(from.getTime())).put("to_date", day.format(to.getTime()));
    }

    /** Balances before and after the range and the sums of each kind of entry in it. */
    private String salesReport(JSONObject user, JSONObject request) throws JSONException {
        List<JSONObject> all = ledger(user, "1");
        BigDecimal recharge = BigDecimal.ZERO, added = BigDecimal.ZERO, transfer = BigDecimal.ZERO;
        BigDecimal commission = BigDecimal.ZERO, surcharge = BigDecimal.ZERO;
        // the balance before the first entry, then after each entry up to the range's start and end
        BigDecimal opening = amount(user, "balance");
        if (!all.isEmpty()) {
            JSONObject first = all.get(0);
            opening = amount(first, "wallet_balance").subtract(amount(first, "credit_amount")).add(amount(first, "debit_amount"));
        }
        String from = request.optString("from_date"), to = request.optString("to_date");
        BigDecimal closing = opening;
        for (JSONObject e : all) {
            String day = e.optString("created_at").substring(0, 10);
            if (!from.isEmpty() && day.compareTo(from) < 0) opening = amount(e, "wallet_balance");
            if (to.isEmpty() || day.compareTo(to) <= 0) closing = amount(e, "wallet_balance");
            if (!inRange(e, request)) continue;
            String type = e.optString("transaction_type");
            if (type.equals(RECHARGE)) recharge = recharge.add(amount(e, "debit_amount"));
            else if (type.equals(FUND_REQUEST)) added = added.add(amount(e, "credit_amount"));
            else if (type.equals(FUND_TRANSFER)) transfer = transfer.add(amount(e, "debit_amount")).subtract(amount(e, "credit_amount"));
            else if (type.equals(COMMISSION)) commission = commission.add(amount(e, "credit_amount"));
            else if (type.equals(SURCHARGE)) surcharge = surcharge.add(amount(e, "debit_amount"));
        }
        if (!from.isEmpty() && !to.isEmpty() && from.compareTo(to) > 0) return "1";
        return new JSONObject().put("opening_balance", plain(opening)).put("closing_balance", plain(closing))
                .put("total_recharge", plain(recharge)).put("add_balance", plain(added)).put("transfer_amt", plain(transfer))
                .put("refund_amt", plain(BigDecimal.ZERO)).put("commission", plain(commission)).put("surcharge", plain(surcharge)).toString();
    }

    /** The QR collections of each day, oldest day first. */
    private String qrChart(JSONObject user) throws JSONException {
        Map<String, BigDecimal> days = new TreeMap<>();
        for (JSONObject r : records("qr", new JSONObject())) {
            if (!mine(r, user)) continue;
            String day = r.optString("created_at").substring(0, 10);
            days.put(day, days.getOrDefault(day, BigDecimal.ZERO).add(amount(r, "amount")));
        }
        JSONObject reply = new JSONObject();
        for (Map.Entry<String, BigDecimal> day : days.entrySet()) reply.put(day.getKey(), plain(day.getValue()));
        return reply.toString();
    }

    /** One page (PAGE rows from offset, newest first) of the QR collections and their count. */
    private String qrPage(JSONObject user, int offset) throws JSONException {
        List<JSONObject> all = new ArrayList<>();
        for (JSONObject r : records("qr", new JSONObject())) if (mine(r, user)) all.add(0, r);
        JSONArray data = new JSONArray();
        for (int i = Math.max(offset, 0); i < Math.min(all.size(), offset + PAGE); i++) {
            JSONObject r = all.get(i);
            data.put(new JSONObject().put("amount", r.optString("amount")).put("transaction_date", r.optString("created_at"))
                    .put("transaction_id", r.optString("txn_id")).put("upi_reference_number", r.optString("upi_reference_number"))
                    .put("customer_name", r.optString("customer_name")).put("business_name", user.optString("business_name"))
                    .put("display_id", user.optString("customer_display_id")));
        }
        return new JSONObject().put("count", all.size()).put("data", data).toString();
    }

    /** The members of the user's downline. */
    private String members(JSONObject user) throws JSONException {
        JSONArray rows = new JSONArray();
        for (String id : downline(user)) {
            JSONObject m = store.user("customer_id", id);
            if (m == null) continue;
            rows.put(new JSONObject().put("customer_id", id).put("first_name", m.optString("first_name")).put("last_name", m.optString("last_name"))
                    .put("mobile", m.optString("mobile")).put("wallet_balance", m.optString("balance"))
                    .put("business_name", m.optString("business_name")).put("customer_display_id", m.optString("customer_display_id"))
                    .put("package_name", m.optString("package_name")));
        }
        return rows.toString();
    }

    /** Payment history: the user's fund requests (any status) and the transfers received, in the range. */
    private String fundRows(JSONObject owner, JSONObject request) throws JSONException {
        JSONArray rows = new JSONArray();
        List<JSONObject> all = all();
        for (int i = all.size() - 1; i >= 0; i--) {
            JSONObject r = all.get(i);
            if (owner == null || !inRange(r, request)) continue;
            if ("fund_request".equals(r.optString("type")) && mine(r, owner)) {
                rows.put(entry(r, FUND_REQUEST, amount(r, "amount"), BigDecimal.ZERO, r.optString("remark", "Fund request")).put("status", r.optString("status")));
            } else if ("transfer".equals(r.optString("type")) && owner.optString("customer_id").equals(r.optString("to_customer_id"))) {
                rows.put(entry(r, FUND_TRANSFER, amount(r, "amount"), BigDecimal.ZERO, r.optString("narration")).put("status", r.optString("status", "1")));
            }
        }
        return rows.toString();
    }

    /** Transfers received (self) or made to members (member) in the range. */
    private String creditDebit(JSONObject user, boolean self, JSONObject request) throws JSONException {
        JSONArray rows = new JSONArray();
        String id = user.optString("customer_id");
        List<JSONObject> all = records("transfer", request);
        Collections.reverse(all);
        for (JSONObject r : all) {
            boolean received = id.equals(r.optString("to_customer_id"));
            if (self ? !received : !mine(r, user)) continue;
            JSONObject other = store.user("customer_id", r.optString(self ? "customer_id" : "to_customer_id"));
            JSONObject row = new JSONObject().put("transfer_date", r.optString("created_at")).put("amount", r.optString("amount"))
                    .put("status", r.optString("status", "1")).put("narration", r.optString("narration"))
                    .put(self ? "transferer_name" : "downline_customer", name(other))
                    .put("customer_display_id", other == null ? "" : other.optString("customer_display_id"))
                    .put("business_name", other == null ? "" : other.optString("business_name")).put("mobile", other == null ? "" : other.optString("mobile"))
                    .put("fund_transfer_id", r.optString("fund_transfer_id")).put("payment_status", r.optString("payment_status", "0"))
                    .put("is_advance", r.optString("is_advance", "0"));
            rows.put(row);
        }
        return rows.toString();
    }

    /** "mark paid": "1" marked, "2" already paid, "3" no such transfer of the user. */
    private String markPaid(JSONObject user, String id) throws JSONException {
        synchronized (store) {
            for (JSONObject r : store.transactions) {
                if ("transfer".equals(r.optString("type")) && !id.isEmpty() && id.equals(r.optString("fund_transfer_id")) && mine(r, user)) {
                    if ("1".equals(r.optString("payment_status"))) return "2";
                    r.put("payment_status", "1");
                    return "1";
                }
            }
        }
        return "3";
    }

    /** The transfers that the user made or received in the range. */
    private String internalTransfers(JSONObject user, JSONObject request) throws JSONException {
        JSONArray rows = new JSONArray();
        for (JSONObject r : records("transfer", request)) {
            if (!mine(r, user) && !user.optString("customer_id").equals(r.optString("to_customer_id"))) continue;
            rows.put(new JSONObject().put("transfer_date", r.optString("created_at")).put("transferer_id", r.optString("customer_id"))
                    .put("txn_id", r.optString("fund_transfer_id")).put("amount", r.optString("amount")).put("status", r.optString("status", "1"))
                    .put("transferer", name(store.user("customer_id", r.optString("customer_id"))))
                    .put("downline_id", r.optString("to_customer_id")).put("receiver", name(store.user("customer_id", r.optString("to_customer_id")))));
        }
        return rows.toString();
    }
}
