/*
 * Static helpers for form screens, all working on a TextView's text after trimming. One group
 * compares that text with a value. Another puts the text, encrypted by AppUtils.encrypt, into a
 * request parameter map. The rest round BigDecimal amounts for display, format dates in the
 * default locale, and colour labels or status views from resource ids. Many public methods are
 * aliases with different names that call one of the core helpers (textEquals, putText,
 * setScaledAmount) unchanged, so a change to a core helper changes every alias too.
 */
package form;

import android.content.Context;
import android.content.res.Resources;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

import app.core.AppUtils;

/**
 * Form helpers shared by the screens: reading a field's trimmed text, comparing it, putting it
 * encrypted into request parameters, and formatting amounts, dates and status labels.
 */
public final class FormUtils {
    private FormUtils() {
    }

    /**
     * Leading and trailing whitespace is dropped, so a field holding " 100 " reads as "100".
     */
    private static String text(TextView view) {
        return view.getText().toString().trim();
    }

    // ---- comparisons of a field's trimmed text with a value ----

    public static boolean textEquals(TextView view, String value) {
        // The comparison is exact and case-sensitive after trimming. A field showing " abc "
        // equals "abc" but not "ABC", and a null value always gives false.
        return text(view).equals(value);
    }

    /**
     * Every method in this block returns textEquals unchanged, whatever its name says. isEmpty,
     * for instance, is true for an empty field only when value is "".
     */
    public static boolean equalsText(TextView view, String value) { return textEquals(view, value); }
    public static boolean hasText(TextView view, String value) { return textEquals(view, value); }
    public static boolean inputEquals(TextView view, String value) { return textEquals(view, value); }
    public static boolean isDefaultValue(TextView view, String value) { return textEquals(view, value); }
    public static boolean isEmpty(TextView view, String value) { return textEquals(view, value); }
    public static boolean isEmptyOrDefault(TextView view, String value) { return textEquals(view, value); }
    public static boolean isEmptyText(TextView view, String value) { return textEquals(view, value); }
    public static boolean isTextEqual(TextView view, String value) { return textEquals(view, value); }
    public static boolean labelEquals(TextView view, String value) { return textEquals(view, value); }
    public static boolean textMatches(TextView view, String value) { return textEquals(view, value); }

    // ---- request parameters: the field's trimmed text, encrypted, under key ----

    public static void putText(TextView view, Map<String, String> params, String key) {
        // An earlier entry under the same key is replaced. The trimmed text is encrypted before it
        // is stored, so params never holds the plain field text.
        params.put(key, AppUtils.encrypt(text(view)));
    }

    /**
     * Every method in this block calls putText unchanged and stores the encrypted trimmed text
     * under key.
     */
    public static void putAmount(TextView view, Map<String, String> params, String key) { putText(view, params, key); }
    public static void putEditTextValue(TextView view, Map<String, String> params, String key) { putText(view, params, key); }
    public static void putField(TextView view, Map<String, String> params, String key) { putText(view, params, key); }
    public static void putFieldText(TextView view, Map<String, String> params, String key) { putText(view, params, key); }
    public static void putFieldValue(TextView view, Map<String, String> params, String key) { putText(view, params, key); }
    public static void putInput(TextView view, Map<String, String> params, String key) { putText(view, params, key); }
    public static void putOptionalField(TextView view, Map<String, String> params, String key) { putText(view, params, key); }
    public static void putPasswordText(TextView view, Map<String, String> params, String key) { putText(view, params, key); }
    public static void putTextValue(TextView view, Map<String, String> params, String key) { putText(view, params, key); }
    public static void putValue(TextView view, Map<String, String> params, String key) { putText(view, params, key); }

    // ---- formatting ----

    /** prefix + amount rounded to scale + suffix, e.g. "+12.50 CR". */
    public static String formatAmount(BigDecimal amount, int scale, RoundingMode mode, StringBuilder prefix, String suffix) {
        // The caller's builder is modified and also returned as a string. Example: 12.499 at scale
        // 2 with HALF_UP, prefix "+" and suffix " CR" gives "+12.50 CR". toPlainString keeps
        // exponent notation out of the output. RoundingMode.UNNECESSARY throws ArithmeticException
        // when rounding would be needed.
        prefix.append(amount.setScale(scale, mode).toPlainString());
        prefix.append(suffix);
        return prefix.toString();
    }

    /** Shows amount rounded to scale in view. */
    public static void setScaledAmount(BigDecimal amount, int scale, RoundingMode mode, TextView view) {
        // Example: 7.5 at scale 2 shows "7.50".
        view.setText(amount.setScale(scale, mode).toPlainString());
    }

    /**
     * This is an alias that calls setScaledAmount unchanged.
     */
    public static void setScaledText(BigDecimal amount, int scale, RoundingMode mode, TextView view) {
        setScaledAmount(amount, scale, mode, view);
    }

    public static String formatDate(String pattern, Date date) {
        // A new formatter is made on each call, so calls share no formatter state. A malformed
        // pattern throws IllegalArgumentException.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }

    /** Colours label with labelColor and returns the colour valueColor for the caller's view. */
    public static int resolveColor(Resources resources, int labelColor, TextView label, Context context, int valueColor) {
        // Resources.getColor with a theme needs API 23 or higher.
        label.setTextColor(resources.getColor(labelColor, context.getTheme()));
        // The colour is returned as a resolved ARGB int, not as a resource id.
        return ContextCompat.getColor(context, valueColor);
    }

    /** Shows the status text textRes in colour colorRes. */
    public static void setStatus(Context context, int colorRes, TextView view, int textRes) {
        // textRes is a string resource id, so the view looks up the text itself.
        view.setText(textRes);
        view.setTextColor(ContextCompat.getColor(context, colorRes));
    }
}
