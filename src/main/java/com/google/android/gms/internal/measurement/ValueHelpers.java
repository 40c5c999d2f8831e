package com.google.android.gms.internal.measurement;

/**
 * The app's small static helpers under this name: c is a linear step (a - b) * f + d, used as
 * b + f * (a - b) to blend between two values; k starts a StringBuilder with two strings; s is a
 * value's text ("null" for null).
 */
public final class ValueHelpers {
    private ValueHelpers() {
    }

    public static float c(float a, float b, float f, float d) {
        return (a - b) * f + d;
    }

    public static StringBuilder k(String first, String second) {
        StringBuilder sb = new StringBuilder();
        sb.append(first);
        sb.append(second);
        return sb;
    }

    public static String s(Object value) {
        return String.valueOf(value);
    }
}
