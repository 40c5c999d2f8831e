/*
 * Keeps four untyped slots and a kind number, and the kind decides what the slots hold and which
 * branch loadAll and onStateChanged take. For the network kinds, loadAll builds a ServerRequest
 * from the Context and Activity slots and passes this object as the StatusCallback whose
 * onStateChanged receives the reply. onStateChanged then parses the reply and hands the result to
 * the callback in the first slot. Built from a RoomDatabase, the slots instead hold the database
 * and two shared delete statements, which deleteByKey and deleteAll use. The other constructors
 * only store a crypto object, or build an emoji lookup from font metadata.
 */
package app.network;

import app.core.ViewHelper;
import app.core.ItemsCallback;
import app.core.BooleanCallback;
import app.core.AppUtils;
import app.core.ApiUrls;
import app.core.CustomerDetails;
import app.core.StatusCallback;
import app.core.StringPairCallback;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.security.identity.IdentityCredential;

import androidx.appcompat.widget.ServerRequest;
import androidx.emoji2.text.EmojiEntry;
import androidx.emoji2.text.EmojiNode;
import androidx.emoji2.text.flatbuffer.MetadataList;

import api.ApiRequest;

import app.ui.FlowHandler;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.security.Signature;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;

import javax.crypto.Cipher;
import javax.crypto.Mac;

import messaging.TopicSubscribeCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ApiResponseHandler
    implements StatusCallback
{
    /**
     * The slots are typed only by use: each constructor fills them for its kind, and each method
     * casts them to what its kind needs. Calling a method meant for another kind therefore fails
     * with a ClassCastException or a NullPointerException.
     */
    public Object third;
    public Object second;

    /**
     * Selects the branch in loadAll and onStateChanged: 4 is balance, 5 is recharge history, and
     * any other value is the customer profile. Constructors also set 0, 1, 2, 7 and 9.
     */
    public int kind;

    public Object first;
    public Object fourth;

    /**
     * Kind 7 setup: one ApiRequest sits in the third slot and is also wrapped by the
     * RequestWrapper and the FlowHandler. While the slot stays non-null, lazyCache returns that
     * same instance.
     */
    public ApiResponseHandler() {
        this.kind = 7;
        final ApiRequest request = new ApiRequest();
        this.third = request;
        this.second = new RequestWrapper(request);
        this.first = new TopicSubscribeCallback(3);
        this.fourth = new FlowHandler((ApiRequest)this.third, 13);
    }

    public ApiResponseHandler(final ViewHelper viewHelper) {
        // The ViewHelper is not stored; only kind 9 is set, and all four slots stay null.
        this(9);
    }

    /**
     * Deletes the WorkProgress rows of one work spec through the mode-0 statement in the first
     * slot, as laid out by the RoomDatabase constructor. The statement is acquired, bound and run
     * inside a transaction. The finally block ends the transaction and releases the statement, so
     * an exception still leaves both usable for the next call.
     */
    public final void deleteByKey(final String workSpecId) {
        ((RoomDatabase)this.third).assertNotSuspendingTransaction();
        final SupportSQLiteStatement statement = ((SharedSQLiteStatement)this.first).acquire();
        // A null id binds SQL NULL, and since work_spec_id=NULL is never true in SQL, that call
        // deletes nothing.
        if (workSpecId == null) {
            statement.bindNull(1);
        }
        else {
            statement.bindString(1, workSpecId);
        }
        ((RoomDatabase)this.third).beginTransaction();
        try {
            statement.executeUpdateDelete();
            ((RoomDatabase)this.third).setTransactionSuccessful();
        }
        finally {
            ((RoomDatabase)this.third).endTransaction();
            ((SharedSQLiteStatement)this.first).release(statement);
        }
    }

    /**
     * Same pattern as deleteByKey, but with the mode-1 statement from the fourth slot, which has
     * no parameter and empties the whole WorkProgress table.
     */
    public final void deleteAll() {
        ((RoomDatabase)this.third).assertNotSuspendingTransaction();
        final SupportSQLiteStatement statement = ((SharedSQLiteStatement)this.fourth).acquire();
        ((RoomDatabase)this.third).beginTransaction();
        try {
            statement.executeUpdateDelete();
            ((RoomDatabase)this.third).setTransactionSuccessful();
        }
        finally {
            ((RoomDatabase)this.third).endTransaction();
            ((SharedSQLiteStatement)this.fourth).release(statement);
        }
    }

    /**
     * Makes a new ApiRequest only when the third slot is null and otherwise returns the stored
     * one, so repeated calls give the same object.
     */
    public final ApiRequest lazyCache() {
        if ((ApiRequest)this.third == null) {
            this.third = new ApiRequest();
        }
        return (ApiRequest)this.third;
    }

    /**
     * Reads the slots as: third the Context, second the Activity, fourth the extra value. Profile
     * and balance post an empty parameter map and take the Boolean flag from the fourth slot.
     * Recharge history instead posts the fourth slot as its parameter map and passes FALSE.
     */
    public final void loadAll() {
        switch (this.kind) {
            default: {
                final HashMap<String, String> hashMap = new HashMap<String, String>();
                new ServerRequest((Context)this.third, (Activity)this.second, ApiUrls.customerProfile, hashMap, this, (Boolean)this.fourth).send();
                return;
            }
            case 5: {
                new ServerRequest((Context)this.third, (Activity)this.second, ApiUrls.rechargeHistory, (HashMap)this.fourth, this, Boolean.FALSE).send();
                return;
            }
            case 4: {
                new ServerRequest((Context)this.third, (Activity)this.second, ApiUrls.balance, new HashMap(), this, (Boolean)this.fourth).send();
                return;
            }
        }
    }

    /**
     * Parses the reply for the current kind and passes the result to the callback in the first
     * slot. Profile and history drop replies flagged as errors without calling back. A JSON
     * failure is printed and the callback is skipped, except in history, which still delivers the
     * list it built.
     */
    @Override
    public final void onStateChanged(final String response, final boolean isError) {
        switch (this.kind) {
            default: {
                if (!isError) {
                    try {
                        // Every getString below throws JSONException when its key is missing,
                        // which abandons the whole profile: AppUtils.session stays unchanged and
                        // the callback is not called.
                        final JSONObject jsonObject = new JSONObject(response);
                        final CustomerDetails customerDetails = new CustomerDetails();
                        customerDetails.userId = jsonObject.getString("customer_display_id");
                        customerDetails.userType = jsonObject.getString("customer_type");
                        customerDetails.firstName = jsonObject.getString("first_name");
                        customerDetails.lastName = jsonObject.getString("last_name");
                        customerDetails.address = jsonObject.getString("address");
                        try {
                            // Converts yyyy-MM-dd into dd/MM/yyyy. If the value does not parse,
                            // birthDate stays unset and the remaining fields are still read.
                            customerDetails.birthDate = new SimpleDateFormat("dd/MM/yyyy").format(new SimpleDateFormat("yyyy-MM-dd").parse(jsonObject.getString("date_of_birth")));
                        }
                        catch (Exception ex) {
                            ex.printStackTrace();
                        }
                        customerDetails.pincode = jsonObject.getString("pincode");
                        customerDetails.village = jsonObject.getString("village");
                        customerDetails.district = jsonObject.getString("district");
                        customerDetails.state = jsonObject.getString("state");
                        customerDetails.email = jsonObject.getString("email");
                        customerDetails.mobileNumber = jsonObject.getString("mobile");
                        customerDetails.aadhaarNumber = jsonObject.getString("aadhaar_number");
                        customerDetails.panNumber = jsonObject.getString("pan_number");
                        customerDetails.taluka = jsonObject.getString("taluka");
                        customerDetails.businessName = jsonObject.getString("business_name");
                        customerDetails.gstNumber = jsonObject.getString("gst_number");
                        customerDetails.aadhaarFrontImage = jsonObject.getString("aadhaar_file");
                        customerDetails.panImage = jsonObject.getString("pan_file");
                        customerDetails.photo = jsonObject.getString("photo_file");
                        customerDetails.kycStatus = jsonObject.getString("kyc_status");
                        customerDetails.aadhaarBackImage = jsonObject.getString("aadhaar_back_file");
                        if (jsonObject.has("ekyc_status") && !jsonObject.getString("ekyc_status").equals("null")) {
                            jsonObject.getString("ekyc_status");
                        }
                        if (jsonObject.has("aadhaar_name")) {
                            jsonObject.getString("aadhaar_name");
                        }
                        // On Android a JSON null comes out of getString as the text null, so this
                        // check leaves middleName unset in that case.
                        if (jsonObject.has("middle_name") && !jsonObject.getString("middle_name").equals("null")) {
                            customerDetails.middleName = jsonObject.getString("middle_name");
                        }
                        if (jsonObject.has("icici_qr")) {
                            jsonObject.getString("icici_qr");
                        }
                        if (jsonObject.has("kyc_alert")) {
                            jsonObject.getString("kyc_alert");
                        }
                        if (jsonObject.has("fk_ekyc") && !jsonObject.getString("fk_ekyc").equals("null")) {
                            jsonObject.getString("fk_ekyc");
                        }
                        // The session is replaced only after every required field was read, and
                        // only then is the callback given TRUE.
                        AppUtils.session = customerDetails;
                        ((BooleanCallback)this.first).accept(Boolean.TRUE);
                    }
                    catch (JSONException ex) {
                        ex.printStackTrace();
                    }
                    return;
                }
                return;
            }
            case 5: {
                if (!isError) {
                    // The list is created outside the try so the callback below still receives the
                    // items parsed before any failure. An empty array yields an empty list.
                    final ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
                    try {
                        final JSONArray array = new JSONArray(response);
                        for (int i = 0; i < array.length(); ++i) {
                            final JSONObject item = array.getJSONObject(i);
                            final String operatorId = item.getString("operator_id");
                            final String operatorName = item.getString("operator_name");
                            final String number = item.getString("number");
                            final String rechargeAmount = item.getString("recharge_amount");
                            final String rechargeDate = item.getString("recharge_date");
                            final String status = item.getString("status");
                            final String rechargeId = item.getString("recharge_id");
                            final String icon = item.getString("icon");
                            BigDecimal amount;
                            try {
                                amount = new BigDecimal(rechargeAmount);
                            }
                            catch (Exception ex) {
                                // An amount that is not a number becomes zero instead of failing
                                // the item.
                                amount = BigDecimal.ZERO;
                            }
                            // Drops trailing decimal zeros without scientific notation: 100.50
                            // gives 100.5, and 100.00 gives 100.
                            final String amountText = amount.stripTrailingZeros().toPlainString();
                            // Turns the 24-hour server time into a day-first date with 12-hour
                            // time and an AM/PM marker. A parse failure throws to the outer catch
                            // and ends the loop, so the later items are lost.
                            final String date = new SimpleDateFormat("dd/MM/yyyy hh:mm:ss aa").format(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(rechargeDate));
                            final HashMap<String, String> hashMap = new HashMap<String, String>();
                            hashMap.put("operator_id", operatorId);
                            hashMap.put("operator", operatorName);
                            hashMap.put("number", number);
                            hashMap.put("amount", amountText);
                            hashMap.put("date", date);
                            hashMap.put("status", status);
                            hashMap.put("recharge_id", rechargeId);
                            hashMap.put("operator_image", icon);
                            list.add(hashMap);
                        }
                    }
                    catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    ((ItemsCallback)this.first).onResults(list);
                    return;
                }
                return;
            }
            case 4: {
                try {
                    // There is no isError check in this branch, so an error body is parsed too. A
                    // reply without a balance key is printed and produces no callback.
                    final JSONObject object = new JSONObject(response);
                    final String balance = object.getString("balance");
                    BigDecimal balanceValue;
                    try {
                        balanceValue = new BigDecimal(balance);
                    }
                    catch (Exception ex) {
                        balanceValue = BigDecimal.ZERO;
                    }
                    // Rounds half up to two places: 12.345 gives 12.35, 7 gives 7.00, and an
                    // unparsable balance gives 0.00.
                    final String balanceText = balanceValue.setScale(2, RoundingMode.HALF_UP).toPlainString();
                    // Stays 0.00 when the reply has no utility key; otherwise it is rounded the
                    // same way as the balance.
                    String utilityText = "0.00";
                    if (object.has("utility")) {
                        final String utility = object.getString("utility");
                        BigDecimal utilityValue;
                        try {
                            utilityValue = new BigDecimal(utility);
                        }
                        catch (Exception ex) {
                            utilityValue = BigDecimal.ZERO;
                        }
                        utilityText = utilityValue.setScale(2, RoundingMode.HALF_UP).toPlainString();
                    }
                    ((StringPairCallback)this.first).onResult(balanceText, utilityText);
                    return;
                }
                catch (JSONException ex) {
                    ex.printStackTrace();
                    return;
                }
            }
        }
    }
    
    /**
     * Sets only the kind; all four slots stay null.
     */
    public ApiResponseHandler(final int kind) {
        this.kind = kind;
    }
    
    /**
     * The IdentityCredential, Signature, Cipher and Mac constructors all use kind 1. Each stores
     * its one object in a different slot and nulls the other three, so the non-null slot tells
     * them apart.
     */
    public ApiResponseHandler(final IdentityCredential identityCredential) {
        this.kind = 1;
        this.third = null;
        this.second = null;
        this.first = null;
        this.fourth = identityCredential;
    }
    
    public ApiResponseHandler(final Signature signature) {
        this.kind = 1;
        this.third = signature;
        this.second = null;
        this.first = null;
        this.fourth = null;
    }
    
    public ApiResponseHandler(final Cipher cipher) {
        this.kind = 1;
        this.third = null;
        this.second = cipher;
        this.first = null;
        this.fourth = null;
    }
    
    public ApiResponseHandler(final Mac mac) {
        this.kind = 1;
        this.third = null;
        this.second = null;
        this.first = mac;
        this.fourth = null;
    }
    
    /**
     * Kind 0 layout for deleteByKey and deleteAll: third is the database, first the per-spec
     * delete statement (mode 0), fourth the delete-all statement (mode 1).
     */
    public ApiResponseHandler(final RoomDatabase database) {
        this.kind = 0;
        this.third = database;
        this.second = new DatabaseAdapter(this, database, 4);
        this.first = new DeleteProgressQuery(database, 0);
        this.fourth = new DeleteProgressQuery(database, 1);
    }

    /**
     * Arguments are taken in the order third, second, first, fourth, which differs from the field
     * declaration order. For loadAll they are the Context, the Activity, the result callback and
     * the extra value.
     */
    public ApiResponseHandler(final Object third, final Object second, final Object first, final Object fourth, final int kind) {
        this.kind = kind;
        this.third = third;
        this.second = second;
        this.first = first;
        this.fourth = fourth;
    }
    
    /**
     * Kind 2 builds a lookup from font emoji metadata: second is a char array with two places per
     * entry, and first is a root EmojiNode to which every entry is added by its codepoints.
     */
    public ApiResponseHandler(final Typeface typeface, final MetadataList metadataList) {
        this.kind = 2;
        this.fourth = typeface;
        this.third = metadataList;
        this.first = new EmojiNode(1024);
        // Two chars per entry, because Character.toChars writes one char or a surrogate pair. With
        // 3 entries the array has 6 chars, and entry 1 is written from index 2.
        this.second = new char[((MetadataList)this.third).listLength() * 2];
        for (int count = ((MetadataList)this.third).listLength(), i = 0; i < count; ++i) {
            final EmojiEntry metadata = new EmojiEntry(this, i);
            Character.toChars(metadata.id(), (char[])this.second, i * 2);
            // An entry with no codepoints would give an end index of -1. The check throws
            // IllegalArgumentException with this message before the add.
            com.bumptech.glide.util.Preconditions.checkArgument(metadata.codepointsLength() > 0, "invalid metadata codepoint length");
            ((EmojiNode)this.first).add(metadata, 0, metadata.codepointsLength() - 1);
        }
    }
}
