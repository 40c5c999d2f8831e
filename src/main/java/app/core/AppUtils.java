/*
 * Holds the app's process-wide session state in static fields, along with static helpers used
 * across screens. encrypt and decrypt wrap AES/CBC using ApiConfig.encryptionKey and a Base64 text
 * whose first 16 bytes carry the IV. encode and Encrypt forward to encrypt, and
 * saveLoginCredentials stores credentials through it. logout resets the session fields, wipes the
 * saved preference files, restarts the task and exits the process. The remaining helpers validate
 * input, load images with Glide, turn HTML into Spanned text, pick raw resources by recharge
 * status, and show toasts or a scratch-card dialog.
 */
package app.core;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import app.adapter.ApiConfig;
import app.listener.RevealListener;

import com.anupkumarpanwar.scratchview.ScratchView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import keys.ObjectKey;
import com.skyonlinerechargeservices.R;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class AppUtils {
    /**
     * EncryptedRequest copies customerId, commanToken and firebaseToken into each request body.
     * logout resets these, session and companyList to fresh empty values.
     */
    public static String customerId = "";
    public static String commanToken = "";
    public static CustomerDetails session = new CustomerDetails();
    public static ArrayList companyList = new ArrayList<>();
    public static String firebaseToken = "";
    public static ArrayList<TextHolder> notifications = new ArrayList<>();
    public static final String USE_CRASHLYTICS = "use_crashlytics";

    // Page keys that the reports tab passes to ReportActivity as its "Page" extra
    public static final String WALLET_SUMMARY = "wallet_summary";
    public static final String MY_EARNING = "my_earning";
    public static final String TRANSACTION_HISTORY = "transaction_history";
    public static final String TOP_UP_HISTORY = "top_up_history";
    public static final String COMMISSION_REPORT = "commission_report";
    public static final String PAYMENT_HISTORY = "payment_history";
    public static final String TODAYS_SALES_REPORT = "todays_sales_report";
    public static final String RECHARGE_REPORT = "recharge_report";
    public static final String TRANSACTION_REPORT = "transaction_report";
    public static final String CREDIT_DEBIT_REPORT = "credit_debit_report";
    public static final String MANAGE_MEMBER = "manage_member";
    public static final String MEMBER_REPORT = "member_report";
    public static final String MEMBER_TRANSACTION_HISTORY = "member_transaction_history";
    public static final String MEMBER_PROFIT_REPORT = "member_profit_report";
    public static final String MEMBER_WALLET_TOPUP_HISTORY = "member_wallet_topup_history";

    /**
     * Returns the value of a HexCodec built from the Base64 text of IV bytes followed by
     * ciphertext. Base64.DEFAULT wraps long output with line breaks. Any exception or error is
     * caught and the value comes from a HexCodec built with null.
     */
    public static String encrypt(String value) {
        HexCodec encrypted;
        try {
            SecretKeySpec secretKeySpecy = getKeySpec(ApiConfig.encryptionKey);

            // Eight random bytes become 16 hex characters, whose UTF-8 bytes form the 16-byte IV
            // that AES/CBC needs and that decrypt reads back as its ivSize.
            byte[] iv = new byte[8];
            SecureRandom secureRandom = new SecureRandom();
            secureRandom.nextBytes(iv);
            String ivHex = HexCodec.bytesToHex(iv);
            byte[] ivB = ivHex.getBytes("UTF-8");
            IvParameterSpec ivParameterSpec = new IvParameterSpec(ivB);

            String encryptedText;

            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, secretKeySpecy, ivParameterSpec);

            // PKCS5 padding rounds up to whole 16-byte blocks: a 5-byte value gives 16 ciphertext
            // bytes, a 32-byte buffer with the IV, and 44 Base64 characters.
            byte[] encryptedTextBytes = cipher.doFinal(value.getBytes("UTF-8"));
            ByteBuffer byteBuffer = ByteBuffer.allocate(ivB.length + encryptedTextBytes.length);
            byteBuffer.put(ivB);
            byteBuffer.put(encryptedTextBytes);
            encryptedText = Base64.encodeToString(byteBuffer.array(), Base64.DEFAULT);
            encrypted = new HexCodec(encryptedText);
        } catch (Throwable t) {
            t.printStackTrace();
            encrypted = new HexCodec(null);
        }

        return encrypted.value;
    }

    // Request values are sent AES-encrypted like every other parameter
    public static String encode(String value) {
        return encrypt(value);
    }

    public static String Encrypt(String value) {
        return encrypt(value);
    }

    /**
     * Reverses encrypt: the first 16 decoded bytes are the IV and the rest is ciphertext. Input
     * shorter than 16 bytes fails in arraycopy, and a wrong key or altered ciphertext fails the
     * padding check. Both land in the catch and return the value of HexCodec(null).
     */
    public static String decrypt(String encrypted) {
        HexCodec decrypted;
        try {
            SecretKeySpec keySpec = getKeySpec(ApiConfig.encryptionKey);
            byte[] encryptedIvTextBytes = Base64.decode(encrypted, Base64.DEFAULT);

            int ivSize = 16;

            byte[] iv = new byte[ivSize];
            System.arraycopy(encryptedIvTextBytes, 0, iv, 0, iv.length);
            IvParameterSpec ivParameterSpec = new IvParameterSpec(iv);

            int encryptedSize = encryptedIvTextBytes.length - ivSize;
            byte[] encryptedBytes = new byte[encryptedSize];
            System.arraycopy(encryptedIvTextBytes, ivSize, encryptedBytes, 0, encryptedSize);

            Cipher cipherDecrypt = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipherDecrypt.init(Cipher.DECRYPT_MODE, keySpec, ivParameterSpec);

            byte[] decryptedBytes = cipherDecrypt.doFinal(encryptedBytes);
            // Decoded with the platform default charset, which on Android is UTF-8, matching the
            // UTF-8 bytes encrypt started from.
            String output = new String(decryptedBytes);
            HexCodec.bytesToHex(ivParameterSpec.getIV());
            decrypted = new HexCodec(output);
        } catch (Throwable t) {
            t.printStackTrace();
            decrypted = new HexCodec(null);
        }

        return decrypted.value;
    }

    /**
     * The key string's UTF-8 bytes are used directly as AES key bytes, so their count sets the key
     * size (16 bytes for AES-128, 32 for AES-256). Keys that HexCodec.isValidKeyLength rejects
     * throw, and both callers catch that.
     */
    private static SecretKeySpec getKeySpec(String password) throws Exception {
        if (!HexCodec.isValidKeyLength(password))
            throw new Exception("Secret key's length must be 128, 192 or 256 bits");
        return new SecretKeySpec(password.getBytes("UTF-8"), "AES");
    }

    // Returns the two-letter user type prefix of the customer id, or "all" when none matches
    public static String getSectionCode(CustomerDetails customerDetails) {
        String userType;
        // userId must be non-null. Prefixes are case-sensitive and tested in this order, so
        // "RT1042" gives "RT" while "rt1042" gives "all".
        if (customerDetails.userId.startsWith("MA")) {
            userType = "MA";
        } else if (customerDetails.userId.startsWith("MD")) {
            userType = "MD";
        } else if (customerDetails.userId.startsWith("DT")) {
            userType = "DT";
        } else if (customerDetails.userId.startsWith("RT")) {
            userType = "RT";
        } else if (customerDetails.userId.startsWith("CT")) {
            userType = "CT";
        } else if (customerDetails.userId.startsWith("WL")) {
            userType = "WL";
        } else if (customerDetails.userId.startsWith("AU")) {
            userType = "AU";
        } else if (customerDetails.userId.startsWith("PT")) {
            userType = "PT";
        } else {
            userType = "all";
        }
        return userType;
    }

    /**
     * PNG is lossless, so the quality argument of 100 has no effect. A null bitmap yields null,
     * not an empty array.
     */
    public static byte[] bitmapToBytes(Bitmap bitmap) {
        byte[] logoBytes = null;
        if (bitmap != null) {
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
            logoBytes = byteArrayOutputStream.toByteArray();
        }

        return logoBytes;
    }

    /**
     * An empty url shows the gray drawable without calling Glide. A non-empty url shows it as a
     * placeholder until the image arrives, caching both source and resized results on disk under a
     * signature built from the url. A null url throws at equals, which is only logged, leaving the
     * view unchanged.
     */
    public static void loadImage(Context context, ImageView imageView, String url) {
        try {
            if (!url.equals("")) {
                RequestOptions requestOptions = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL).signature(new ObjectKey(url));
                RequestManager requestManager = Glide.with(context);
                requestManager.load(url)
                        .placeholder(R.drawable.gray_background).apply(requestOptions).into(imageView);
            } else {
                imageView.setImageResource(R.drawable.gray_background);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * API 24 and up go through CompatUtils.toHtml, while older releases use the single-argument
     * Html.fromHtml.
     */
    public static Spanned toSpanned(String html) {
        Spanned result;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            result = CompatUtils.toHtml(html);
        } else {
            result = Html.fromHtml(html);
        }
        return result;
    }

    /**
     * matches() needs the whole string to fit: a two-digit code 01–37, five capitals, four digits,
     * a capital, one of 1–9 or A–Z, a Z or z, then a digit or capital. For example,
     * 27ABCDE1234F1Z5 passes, but 38ABCDE1234F1Z5 fails on 38. The pattern is compiled on every
     * call, and a null argument throws.
     */
    public static Boolean isValidGstin(String gstin) {
        // 15 characters long
        String regex = "([0][1-9]|[1-2][0-9]|[3][0-7])([A-Z]{5}[0-9]{4}[A-Z]{1}[1-9A-Z]{1}[zZ]{1}[0-9A-Z]{1})";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(gstin);
        return matcher.matches();
    }

    public static Boolean isValidGstNumber(String gstNumber) {
        return isValidGstin(gstNumber);
    }

    /**
     * find() accepts the ten-digit run anywhere in the text. "9876543210" passes, and so does
     * "+919876543210", whose run starts at its first 9. "5876543210" fails, since no 6–9 there is
     * followed by nine more digits.
     */
    public static Boolean isValidMobileNumber(String mobileNumber) {
        // Contains a digit 6, 7, 8 or 9
        // followed by nine digits
        String regex = "[6-9][0-9]{9}";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(mobileNumber);
        return matcher.find();
    }

    /**
     * A linear search that returns the bitmap of the first OperatorItem whose id equals code, or
     * null when none matches. Every element must be an OperatorItem, or the cast throws.
     */
    public static Bitmap findBitmap(String code, ArrayList operators) {
        Bitmap bitmap = null;
        for (int j = 0; j < operators.size(); j++) {
            OperatorItem operatorItem = (OperatorItem) operators.get(j);
            if (operatorItem.id.equals(code)) {
                bitmap = operatorItem.bitmap;
                break;
            }
        }

        return bitmap;
    }

    /**
     * Status strings match exactly and case-sensitively. Any unrecognised status, such as
     * "Recharge Success", falls back to the success resource, built as an android.resource URI
     * from the package name and raw resource id.
     */
    public static Uri getStatusImageUri(Context context, String status) {
        Uri uri;
        if (status.equals("RECHARGE SUCCESS")) {
            uri = Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.success);
        } else if (status.equals("RECHARGE PENDING")) {
            uri = Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.pending);
        } else if (status.equals("RECHARGE FAILED")) {
            uri = Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.failed);
        } else {
            uri = Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.success);
        }
        return uri;
    }

    // The notification title names the recharge status, which picks the sound
    public static Uri getNotificationSound(Context context, String title) {
        return getStatusImageUri(context, title);
    }

    // Notification bodies are HTML
    public static Spanned formatBody(String body) {
        return toSpanned(body);
    }

    /**
     * Reads the top activity of the single most recent task and compares its package with a fixed
     * package name. An empty task list or a missing service throws inside the try, which is
     * logged, and the result stays false.
     */
    public static boolean isAppInForeground(Context context) {
        boolean isForeground = false;
        try {
            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningTaskInfo> taskInfo = activityManager.getRunningTasks(1);
            ComponentName componentInfo = taskInfo.get(0).topActivity;
            isForeground = componentInfo.getPackageName().equals("com.skyonlinerechargeservices");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isForeground;
    }

    public static void logout(Context context) {
        // Clear all static values
        customerId = "";
        commanToken = "";
        session = new CustomerDetails();
        companyList = new ArrayList<>();
        firebaseToken = "";

        // Clear all saved values
        SharedPreferences sharedPreferences = context.getSharedPreferences("login_pref", 0);
        // commit writes synchronously, so each file is cleared before System.exit below ends the
        // process, which a pending apply could miss.
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.clear();
        editor.commit();

        SharedPreferences.Editor notifEditor = context.getSharedPreferences("notif_pref", 0).edit();
        notifEditor.clear();
        notifEditor.commit();

        SharedPreferences.Editor imageEditor = context.getSharedPreferences("image_pref", 0).edit();
        imageEditor.clear();
        imageEditor.commit();

        SharedPreferences.Editor pinEditor = context.getSharedPreferences("pin_pref", 0).edit();
        pinEditor.clear();
        pinEditor.commit();

        SharedPreferences.Editor fingerprintEditor = context.getSharedPreferences("fingerprint_pref", 0).edit();
        fingerprintEditor.clear();
        fingerprintEditor.commit();

        SharedPreferences.Editor googleEditor = context.getSharedPreferences("google_login_pref", 0).edit();
        googleEditor.clear();
        googleEditor.commit();

        SharedPreferences.Editor iftpinEditor = context.getSharedPreferences("ift_pin_pref", 0).edit();
        iftpinEditor.clear();
        iftpinEditor.commit();

        SharedPreferences.Editor loginPinEditor = context.getSharedPreferences("login_pin_pref", 0).edit();
        loginPinEditor.clear();
        loginPinEditor.commit();

        // Restart app
        Intent restartIntent = Intent.makeRestartActivityTask(context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()).getComponent());
        context.startActivity(restartIntent);
        // The restart intent clears the task and relaunches the launcher activity. Exiting
        // afterwards means the new process starts with freshly initialised static fields.
        System.exit(0);
    }

    /**
     * Each Pair is taken as link text (first) plus data for LinkSpan, and only the first
     * occurrence of the text is linked. If any link text is missing, indexOf returns -1 and
     * setSpan throws. The catch only logs it, and since setText runs after the loop, the checkbox
     * keeps its original text.
     */
    public static void linkifyCheckBox(CheckBox checkBox, Pair[] links){
        try {
            SpannableString spannableString = new SpannableString(checkBox.getText());
            for (Pair<String, String> link : links) {
                LinkSpan linkSpan = new LinkSpan(link);
                int startIndexOfLink = checkBox.getText().toString().indexOf(link.first);
                spannableString.setSpan(
                        linkSpan,
                        startIndexOfLink,
                        startIndexOfLink + link.first.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            // Without LinkMovementMethod, taps on the text would not reach the clickable spans.
            checkBox.setMovementMethod(LinkMovementMethod.getInstance());
            checkBox.setText(spannableString, TextView.BufferType.SPANNABLE);
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * The trimmed label is parsed as HTML together with a red asterisk (&#42;), so markup
     * characters already in the label are interpreted as HTML too.
     */
    public static void appendRequiredMark(TextView textView) {
        String text = textView.getText().toString().trim();
        text = text + "<font color='#cc0000'>&#42;</font>";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            textView.setText(CompatUtils.toHtml(text));
        } else {
            textView.setText(Html.fromHtml(text));
        }
    }

    /**
     * The toast comes first, then both values are stored encrypted with the "encrypted" flag set.
     * EncryptedRequest later reads "password" from login_pref and decrypts it.
     */
    public static void saveLoginCredentials(Context context, String userId, String password) {
        showToast(context, context.getResources().getString(R.string.login_successful));

        SharedPreferences sharedPreferences = context.getSharedPreferences("login_pref", 0);
        SharedPreferences.Editor editor = sharedPreferences.edit();

        String encyrptedUserId = encrypt(userId);
        editor.putString("username", encyrptedUserId);
        String encryptedPassword = encrypt(password);
        editor.putString("password", encryptedPassword);
        editor.putBoolean("encrypted", true);

        editor.putBoolean("is_new", true);
        editor.commit();
    }

    public static void showToast(Context context, String message){
        Toast toast = Toast.makeText(context, message, Toast.LENGTH_LONG);
        toast.show();
    }

    public static void showMessage(Context context, String message) {
        showToast(context, message);
    }

    /**
     * The language code is lower-cased, so "HI" becomes "hi". It is applied through both setLocale
     * and the locale field, then pushed to the application's resources. Any failure is only
     * logged.
     */
    public static void setLocale(Context context, String lang) {
        try {
            Resources resources = context.getResources();
            DisplayMetrics displayMetrics = resources.getDisplayMetrics();
            Configuration configuration = resources.getConfiguration();
            configuration.setLocale(new Locale(lang.toLowerCase()));
            resources.updateConfiguration(configuration, displayMetrics);
            configuration.locale = new Locale(lang.toLowerCase());
            resources.updateConfiguration(configuration, displayMetrics);
            // Screens opened later take the application's configuration (Application.onActivityCreated).
            context.getApplicationContext().getResources().updateConfiguration(configuration, displayMetrics);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The builder uses the activity, so the dialog gets the activity's window and theme, while the
     * layout is inflated through the given context.
     */
    public static void showCashbackDialog(Context context, Activity activity, String title, String message, int notificationId) {
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(activity);
        View viewInflated = LayoutInflater.from(context).inflate(R.layout.cashback_view, null);

        TextView tvTitle = viewInflated.findViewById(R.id.tvTitle);
        TextView tvMessage = viewInflated.findViewById(R.id.tvMessage);
        ScratchView mScratchView = viewInflated.findViewById(R.id.scratch_view);
        mScratchView.setRevealListener(new RevealListener(2));

        tvTitle.setText(title);
        tvMessage.setText(toSpanned(message));

        builder.setView(viewInflated);
        Dialog dialog = builder.create();
        // The window exists once create() has built the dialog. A transparent background lets the
        // inflated layout's own shape show instead of the default dialog frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();

        // Mark notification as shown
        SharedPreferences sharedPreferences = context.getSharedPreferences("notif_pref", 0);
        // Rewrites the stored notification list, setting is_cashback_shown on the entry whose id
        // matches and copying the other entries unchanged. Without a stored "notif" key, nothing
        // is written.
        if (sharedPreferences.contains("notif")) {
            String notifJson = sharedPreferences.getString("notif", "");
            try {
                JSONArray jsonArray = new JSONArray(notifJson);
                JSONArray updatedJsonArray = new JSONArray();
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    if (jsonObject.getInt("id") == notificationId) {
                        jsonObject.put("is_cashback_shown", true);
                    }
                    updatedJsonArray.put(jsonObject);

                    String updatedJson = updatedJsonArray.toString();

                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putString("notif", updatedJson);
                    editor.commit();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
