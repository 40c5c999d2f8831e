/*
 * Sets the theme's selectableItemBackground drawable as the foreground of each view passed in;
 * every other static method here only forwards its views to applyClickEffect. Click and touch
 * listeners are left as they are. An instance holds a main-thread Handler and a delay in
 * milliseconds.
 */
package ui;

import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.View;

/**
 * Gives buttons, rows and other clickable views the theme's touch ripple as their foreground,
 * so a press shows feedback without touching their click or touch listeners. Every styling
 * name the screens call does the same. An instance is the shared delay window that
 * app.core.DebouncedClickListener reads.
 */
public final class ViewUtils {
    /**
     * The handler is built on the main looper, so anything posted to it runs on the UI thread,
     * whichever thread creates the instance.
     */
    public final Handler handler;
    public final long delayMillis;

    public ViewUtils(long delayMillis) {
        this.handler = new Handler(Looper.getMainLooper());
        this.delayMillis = delayMillis;
    }

    public static void applyClickEffect(View... views) {
        for (View view : views) {
            // Null entries are skipped, so callers can pass views that a layout may lack.
            if (view == null) {
                continue;
            }
            TypedValue value = new TypedValue();
            // With resolveRefs true, theme references are followed to the final value; a resource
            // id of 0 means no drawable resource was found, so the view keeps its current
            // foreground.
            if (view.getContext().getTheme().resolveAttribute(android.R.attr.selectableItemBackground, value, true)
                    && value.resourceId != 0) {
                view.setForeground(view.getContext().getDrawable(value.resourceId));
            }
        }
    }

    /**
     * Every alias from here down behaves the same, so a change to applyClickEffect changes every
     * screen that calls any of them.
     */
    public static void animateClick(View... views) { applyClickEffect(views); }
    public static void apply(View... views) { applyClickEffect(views); }
    public static void applyButtonStyle(View... views) { applyClickEffect(views); }
    public static void applyClickEffects(View... views) { applyClickEffect(views); }
    public static void applyClickFeedback(View... views) { applyClickEffect(views); }
    public static void applyRipple(View... views) { applyClickEffect(views); }
    public static void applyStyle(View... views) { applyClickEffect(views); }
    public static void applyTheme(View... views) { applyClickEffect(views); }
    public static void bindFilterViews(View... views) { applyClickEffect(views); }
    public static void bindSubmitButton(View... views) { applyClickEffect(views); }
    public static void bindViews(View... views) { applyClickEffect(views); }
    public static void initDateFilter(View... views) { applyClickEffect(views); }
    public static void prepareClickableViews(View... views) { applyClickEffect(views); }
    public static void prepareView(View... views) { applyClickEffect(views); }
    public static void prepareViews(View... views) { applyClickEffect(views); }
    public static void setUp(View... views) { applyClickEffect(views); }
    public static void setUpViews(View... views) { applyClickEffect(views); }
    public static void setupButton(View... views) { applyClickEffect(views); }
    public static void setupClick(View... views) { applyClickEffect(views); }
    public static void setupViews(View... views) { applyClickEffect(views); }
    public static void styleButton(View... views) { applyClickEffect(views); }
    public static void styleViews(View... views) { applyClickEffect(views); }
}
