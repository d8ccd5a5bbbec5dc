package com.dortevan.android.core.util;

/**
 * Provides a set of utility methods for keeping values within a range.
 */
public abstract class RangeUtils {

    /**
     * Snaps a value to the range [minimum, maximum]: a value below the range gives minimum, one
     * above gives maximum.
     *
     * @param minimum the lowest value allowed.
     * @param value   the value to snap.
     * @param maximum the highest value allowed.
     * @return the value within the range.
     */
    public static int snapToRange(int minimum, int value, int maximum) {
        return Math.max(minimum, Math.min(value, maximum));
    }
}
