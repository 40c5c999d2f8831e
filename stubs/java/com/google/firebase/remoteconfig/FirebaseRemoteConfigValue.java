// Stand-in for Firebase Remote Config's FirebaseRemoteConfigValue (not served here): one config
// value as text, converted on request; a missing key reads as "" / 0 / false.
package com.google.firebase.remoteconfig;

/**
 * A class here, unlike Firebase's interface, which also gives the value's source and bytes, so no
 * caller can tell a default from an activated value.
 */
public class FirebaseRemoteConfigValue {

    private final String value;

    FirebaseRemoteConfigValue(String value) {
        this.value = value == null ? "" : value;
    }

    public String asString() {
        return value;
    }

    public double asDouble() {
        if (value.isEmpty()) {
            return 0D;
        }
        try {
            return Double.parseDouble(value.trim());
        } catch (NumberFormatException e) {
            throw new IllegalArgumentException("[Value: " + value + "] cannot be converted to a double.", e);
        }
    }

    public long asLong() {
        if (value.isEmpty()) {
            return 0L;
        }
        try {
            return Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            throw new IllegalArgumentException("[Value: " + value + "] cannot be converted to a long.", e);
        }
    }

    public boolean asBoolean() {
        String v = value.trim().toLowerCase();
        if (v.isEmpty() || v.equals("false") || v.equals("0") || v.equals("no") || v.equals("off") || v.equals("f") || v.equals("n")) {
            return false;
        }
        if (v.equals("true") || v.equals("1") || v.equals("yes") || v.equals("on") || v.equals("t") || v.equals("y")) {
            return true;
        }
        throw new IllegalArgumentException("[Value: " + value + "] cannot be interpreted as a boolean.");
    }
}
