package com.dortevan.cs.util;

/**
 * Null-safe string helpers.
 */
public final class Strings {
    private Strings() {
    }

    /**
     * True for null, empty, or whitespace only.
     */
    public static boolean isBlank(CharSequence value) {
        return value == null || value.toString().trim().isEmpty();
    }

    /**
     * The value, or the fallback when the value is null.
     */
    public static String coalesce(String value, String fallback) {
        return value != null ? value : fallback;
    }
}
