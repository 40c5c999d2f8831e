package com.google.android.gms.internal.measurement;

/**
 * The app's small static helpers: lerp is a linear step (a - b) * f + d, used as b + f * (a - b)
 * to blend between two values; builder starts a StringBuilder with two strings; text is a value's
 * text ("null" for null).
 */
public final class ValueHelpers {
    private ValueHelpers() {
    }

    public static float lerp(float a, float b, float f, float d) {
        return (a - b) * f + d;
    }

    public static StringBuilder builder(String first, String second) {
        StringBuilder sb = new StringBuilder();
        sb.append(first);
        sb.append(second);
        return sb;
    }

    public static String text(Object value) {
        return String.valueOf(value);
    }
}
