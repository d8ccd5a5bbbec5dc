package com.dortevan.android.core.util;

/**
 * Provides a set of utility methods for working with strings.
 */
public abstract class StringUtils {

    /**
     * Indicates if the string is null or has no characters.
     *
     * @param string the string to check.
     * @return true if the string is null or empty; false otherwise.
     */
    public static boolean isEmpty(String string) {
        return (string == null) || string.isEmpty();
    }

    /**
     * Indicates if the string has characters.
     *
     * @param string the string to check.
     * @return true if the string has at least one character; false otherwise.
     */
    public static boolean isNotEmpty(String string) {
        return !isEmpty(string);
    }
}
