/*
 * Stateless static helpers. They cover string-building shortcuts, a date fallback for parse
 * errors, labels for small integer state codes, and fragment view-state handling. The view-state
 * code maps a View's visibility to a state and applies a final state back to a view.
 * effectiveState and applyFinalState share the same codes: 1 removed, 2 visible, 3 gone and 4
 * invisible, as visibilityName labels them.
 */
package app.core;

import android.app.DatePickerDialog;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputEditText;
import com.google.firebase.encoders.FieldDescriptor;
import com.google.firebase.encoders.proto.AtProtobuf;
import com.fennotro.ui.ReportsFragment;

import common.Element;

import java.text.ParseException;
import java.util.Arrays;
import java.util.Date;
import java.util.Iterator;
import java.util.ServiceConfigurationError;

import kotlinx.coroutines.CoroutineExceptionHandler;
import kotlinx.coroutines.android.AndroidExceptionPreHandler;

public abstract class ViewHelper {
    /**
     * Inverse of applyFinalState for states 2 to 4; any other visibility value throws.
     */
    public static int mapVisibilityToState(int visibility) {
        switch (visibility) {
            case View.VISIBLE:
                return 2;
            case View.INVISIBLE:
                return 4;
            case View.GONE:
                return 3;
            default:
                throw new IllegalArgumentException(ViewHelper.concatWithInt("Unknown visibility ", visibility));
        }
    }

    /**
     * Attaches a protobuf tag property carrying the field number tag and builds the descriptor.
     */
    public static FieldDescriptor protoField(int tag, FieldDescriptor.Builder builder) {
        return builder.withProperty(AtProtobuf.builder().tag(tag).build()).build();
    }

    /**
     * Appends the recycler, adapter, layout manager and context descriptions after a space, then
     * returns the whole builder text.
     */
    public static String appendExceptionLabel(RecyclerView recycler, StringBuilder builder) {
        builder.append(" " + recycler + ", adapter:" + recycler.getAdapter() + ", layout:" + recycler.getLayoutManager() + ", context:" + recycler.getContext());
        return builder.toString();
    }

    public static String concatWithInt(String prefix, int value) {
        return new StringBuilder(prefix).append(value).toString();
    }

    /**
     * A null uri is appended as the text null.
     */
    public static String concatWithUri(String prefix, Uri uri) {
        return new StringBuilder(prefix).append(uri).toString();
    }

    public static String concatWithFragment(String prefix, Fragment fragment, String suffix) {
        return new StringBuilder(prefix).append(fragment).append(suffix).toString();
    }

    /** Appends left and right to the given builder and returns all that it holds. */
    public static String concat(StringBuilder sb, String left, String right) {
        sb.append(left);
        sb.append(right);
        return sb.toString();
    }

    public static String concat(String left, String right) {
        return left + right;
    }

    public static String concatThree(String first, String second, String third) {
        return new StringBuilder(first).append(second).append(third).toString();
    }

    /**
     * Same behavior as concat with a builder: returns everything in the builder, not just the two
     * parts appended.
     */
    public static String appendTwo(StringBuilder builder, String first, String second) {
        builder.append(first);
        builder.append(second);
        return builder.toString();
    }

    public static String appendFour(StringBuilder builder, String first, String second, String third, String fourth) {
        builder.append(first);
        builder.append(second);
        builder.append(third);
        builder.append(fourth);
        return builder.toString();
    }

    /**
     * Returns the builder itself so callers can keep appending.
     */
    public static StringBuilder buildWithInt(String prefix, int value, String suffix) {
        return new StringBuilder(prefix).append(value).append(suffix);
    }

    public static StringBuilder buildWithInts(String prefix, int first, String middle, int second, String suffix) {
        return new StringBuilder(prefix).append(first).append(middle).append(second).append(suffix);
    }

    /**
     * Delegates to buildWithInts; for example, "[", 1, ",", 2, "]" builds [1,2].
     */
    public static StringBuilder stringBuilderOf(String prefix, int first, String middle, int second, String suffix) {
        return buildWithInts(prefix, first, middle, second, suffix);
    }

    public static StringBuilder buildThreeStrings(String first, String second, String third) {
        return new StringBuilder(first).append(second).append(third);
    }

    /**
     * Prints the stack trace and returns the current moment as the fallback date.
     */
    public static Date onDateParseError(ParseException e) {
        e.printStackTrace();
        return new Date();
    }

    public static Date handleParseError(ParseException e) {
        return onDateParseError(e);
    }

    /**
     * Sets the picker's maximum to the current moment before showing, so later dates cannot be
     * chosen; the cap is fixed when the dialog opens.
     */
    public static void showDatePicker(DatePicker picker, DatePickerDialog dialog) {
        picker.setMaxDate(System.currentTimeMillis());
        dialog.show();
    }

    /**
     * Trims the entered text before comparing, so surrounding whitespace is ignored but case still
     * matters.
     */
    public static boolean textEquals(TextInputEditText text, String expected) {
        return text.getText().toString().trim().equals(expected);
    }

    /**
     * Calls equals on expected, so a null expected throws a NullPointerException.
     */
    public static boolean resourceEquals(ReportsFragment fragment, int resId, String expected) {
        return expected.equals(fragment.getResources().getString(resId));
    }

    public static String concatTwo(String left, String right) {
        return new StringBuilder(left).append(right).toString();
    }

    public static String joinThree(String first, String second, String third) {
        return first + second + third;
    }

    /**
     * Labels operation state codes 1 to 3; any other value gives the four-letter string null, not
     * a null reference.
     */
    public static String operationStateName(int state) {
        switch (state) {
            case 1:
                return "NONE";
            case 2:
                return "ADDING";
            case 3:
                return "REMOVING";
            default:
                return "null";
        }
    }

    public static String visibilityName(int visibility) {
        switch (visibility) {
            case 1:
                return "REMOVED";
            case 2:
                return "VISIBLE";
            case 3:
                return "GONE";
            case 4:
                return "INVISIBLE";
            default:
                return "null";
        }
    }

    /**
     * Labels inflater states 1 to 10 in gzip stream order: header fields, then inflation, then
     * trailer.
     */
    public static String inflaterStateName(int state) {
        switch (state) {
            case 1:
                return "HEADER";
            case 2:
                return "HEADER_EXTRA_LEN";
            case 3:
                return "HEADER_EXTRA";
            case 4:
                return "HEADER_NAME";
            case 5:
                return "HEADER_COMMENT";
            case 6:
                return "HEADER_CRC";
            case 7:
                return "INITIALIZE_INFLATER";
            case 8:
                return "INFLATING";
            case 9:
                return "INFLATER_NEEDS_INPUT";
            case 10:
                return "TRAILER";
            default:
                return "null";
        }
    }

    public static String zipStateName(int state) {
        switch (state) {
            case 1:
                return "HEADER";
            case 2:
                return "BODY";
            default:
                return "null";
        }
    }

    /**
     * Applies a final state to a view. State 1 detaches the view from its parent if it has one,
     * and states 2 to 4 set VISIBLE, GONE or INVISIBLE; each step is logged when verbose
     * FragmentManager logging is on. State 0 throws a NullPointerException, because throw null
     * raises one, and values above 4 do nothing.
     */
    public static final void applyFinalState(int finalState, View view) {
        if (finalState == 0) {
            throw null;
        }
        // Subtracting one lets case 0 handle state 1.
        switch (finalState - 1) {
            case 0:
                ViewGroup container = (ViewGroup) view.getParent();
                // A view with no parent is left as it is.
                if (container != null) {
                    if (Log.isLoggable("FragmentManager", Log.VERBOSE)) {
                        Log.v("FragmentManager", "SpecialEffectsController: Removing view " + view + " from container " + container);
                    }
                    container.removeView(view);
                    break;
                }
                break;
            case 1:
                if (Log.isLoggable("FragmentManager", Log.VERBOSE)) {
                    Log.v("FragmentManager", "SpecialEffectsController: Setting view " + view + " to VISIBLE");
                }
                view.setVisibility(View.VISIBLE);
                break;
            case 2:
                if (Log.isLoggable("FragmentManager", Log.VERBOSE)) {
                    Log.v("FragmentManager", "SpecialEffectsController: Setting view " + view + " to GONE");
                }
                view.setVisibility(View.GONE);
                break;
            case 3:
                if (Log.isLoggable("FragmentManager", Log.VERBOSE)) {
                    Log.v("FragmentManager", "SpecialEffectsController: Setting view " + view + " to INVISIBLE");
                }
                view.setVisibility(View.INVISIBLE);
                break;
        }
    }

    public static int effectiveState(View view) {
        // A view that is VISIBLE with alpha 0 shows nothing, so it counts as invisible (4). Every
        // other view maps through its visibility.
        if (view.getAlpha() == 0.0f && view.getVisibility() == View.VISIBLE) {
            return 4;
        }
        return mapVisibilityToState(view.getVisibility());
    }

    /**
     * Multiplies first, then divides with truncation toward zero, then adds offset. For example,
     * 7, 3, 2 and 1 give 21 / 2 = 10, plus 1 = 11. A divisor of 0 throws ArithmeticException, and
     * a large product can overflow before the division.
     */
    public static int scaleAndOffset(int value, int factor, int divisor, int offset) {
        return (value * factor) / divisor + offset;
    }

    /**
     * Returns an iterator over a single AndroidExceptionPreHandler. Any failure while building it
     * is rethrown as ServiceConfigurationError, the error type java.util.ServiceLoader uses for
     * provider failures.
     */
    public static Iterator loadExceptionHandlers() {
        try {
            return Arrays.asList(new CoroutineExceptionHandler[]{new AndroidExceptionPreHandler()}).iterator();
        } catch (Throwable e) {
            throw new ServiceConfigurationError(e.getMessage(), e);
        }
    }

    /**
     * Passes only for null; any other value throws ClassCastException.
     */
    public static void ensureNull(Object value) {
        if (value != null) {
            throw new ClassCastException();
        }
    }

    /**
     * Same check typed to Element: a non-null reference throws ClassCastException.
     */
    public static void ensureNullRef(Element ref) {
        if (ref != null) {
            throw new ClassCastException();
        }
    }

    /**
     * Throws ClassCastException whatever the argument is.
     */
    public static void throwClassCast(Object value) {
        throw new ClassCastException();
    }
}
