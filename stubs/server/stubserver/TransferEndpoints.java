package stubserver;

import app.core.ResponseCodes;

import org.json.JSONException;
import org.json.JSONObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Retailer look-up and retailer-to-retailer transfers (the transfer jobs). A transfer moves the
 * amount from the session's balance to the payee's and adds a "transfer" record (see
 * ReportEndpoints) to store.transactions.
 */
public final class TransferEndpoints implements Endpoints {
    private final Store store;

    public TransferEndpoints(Store store) {
        this.store = store;
    }

    @Override
    public String answer(String endpoint, JSONObject request, JSONObject user) throws JSONException {
        if (user == null) return null;
        switch (endpoint) {
            case "retailer_details":
                return details(request.optString("retailer_mobile_number"));
            case "transfer":
                return transfer(user, request);
            default:
                return null;
        }
    }

    /** An active retailer's details by mobile number; "0" when there is none. */
    private String details(String mobile) throws JSONException {
        JSONObject retailer = mobile.isEmpty() ? null : store.user("mobile", mobile);
        if (retailer == null || !"1".equals(retailer.optString("status")) || !"5".equals(retailer.optString("customer_type"))) {
            return ResponseCodes.FAILURE.toString();
        }
        return new JSONObject().put("retailer_id", retailer.getString("customer_id"))
                .put("retailer_name", (retailer.optString("first_name") + " " + retailer.optString("last_name")).trim())
                .put("display_id", retailer.optString("customer_display_id"))
                .put("business_name", retailer.optString("business_name"))
                .put("profile_image", retailer.optString("photo")).toString();
    }

    private String transfer(JSONObject user, JSONObject request) throws JSONException {
        JSONObject payee = store.user("customer_id", request.optString("retailer_id"));
        BigDecimal amount;
        try {
            amount = new BigDecimal(request.optString("amount"));
        } catch (NumberFormatException e) {
            amount = BigDecimal.ZERO;
        }
        String remark = request.optString("remark").trim();
        synchronized (store) {
            BigDecimal balance = new BigDecimal(user.optString("balance", "0"));
            String message = null;
            if (payee == null || !"1".equals(payee.optString("status")) || !"5".equals(payee.optString("customer_type"))) {
                message = "Payee not found";
            } else if (payee == user) {
                message = "You cannot transfer to your own account";
            } else if (amount.signum() <= 0) {
                message = "Invalid amount";
            } else if (amount.compareTo(balance) > 0) {
                message = "Insufficient wallet balance";
            } else if (remark.isEmpty()) {
                message = "Remark is required";
            }
            if (message != null) return new JSONObject().put("status", "0").put("message", message).toString();
            user.put("balance", balance.subtract(amount).setScale(2, RoundingMode.HALF_UP).doubleValue());
            payee.put("balance", new BigDecimal(payee.optString("balance", "0")).add(amount).setScale(2, RoundingMode.HALF_UP).doubleValue());
            String id = store.nextId();
            store.transactions.add(new JSONObject().put("type", "transfer").put("customer_id", user.getString("customer_id"))
                    .put("to_customer_id", payee.getString("customer_id")).put("amount", amount.setScale(2, RoundingMode.HALF_UP).toPlainString())
                    .put("fund_transfer_id", id).put("narration", remark).put("status", "1").put("payment_status", "1")
                    .put("is_advance", "0").put("created_at", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date())));
            return new JSONObject().put("status", "1").put("message", "Rs " + amount.toPlainString() + " transferred to "
                    + payee.optString("business_name") + ", transaction " + id).toString();
        }
    }
}
