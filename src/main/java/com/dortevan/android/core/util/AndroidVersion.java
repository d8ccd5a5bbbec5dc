package com.dortevan.android.core.util;

import android.os.Build;

/**
 * Provides a set of utility methods which make it easier to tailor code execution based upon the
 * Android platform API version.
 */
public abstract class AndroidVersion {

    /**
     * Returns the int value of the device's API version - e.g. 8 for 2.2, 10 for 2.3.3,
     * and 11 for 3.0.
     *
     * @return The device's API version.
     */
    public static int currentVersion() {
        // SDK_INT does not change while the process runs. Every helper here compares against it.
        return Build.VERSION.SDK_INT;
    }

    /**
     * Indicates whether the version of the platform that is currently running is equal to or
     * above the provided Android API version.
     *
     * @param version The Android API version to test.
     * @return Whether the version of the platform that is currently running is equal to or above
     *         the tested API version.
     */
    public static boolean isAtOrAbove(int version) {
        // Inclusive test, while isBelow is strict. For any version exactly one of the two is true;
        // on API 23, isAtOrAbove(23) is true and isBelow(23) is false.
        return (currentVersion() >= version);
    }

    /**
     * Indicates that the platform version is less than Android API 11 (3.0 Honeycomb).
     *
     * @return Whether the platform version is less than Android API 11 (3.0 Honeycomb).
     */
    public static boolean isBeforeHoneycomb() {
        // On API 10 this is true. On API 11 it is false and isHoneycombAndUp is true.
        return isBelow(Build.VERSION_CODES.HONEYCOMB);
    }

    /**
     * Indicates that the platform version is less than Android API 23 (6.0 Marshmallow).
     *
     * @return Whether the platform version is less than Android API 23 (6.0 Marshmallow).
     */
    public static boolean isBeforeMarshmallow() {
        // On API 22 this is true and isMarshmallowAndUp is false.
        return isBelow(Build.VERSION_CODES.M);
    }

    /**
     * Indicates that the platform version is less than the requested API version.
     *
     * @param apiVersion The API level from {@link android.os.Build.VERSION_CODES}.
     * @return Whether the platform version is less than the requested API version.
     */
    public static boolean isBelow(int apiVersion) {
        return (currentVersion() < apiVersion);
    }

    /**
     * Indicates that the platform version is Android API 11 (3.0 Honeycomb) or newer.
     *
     * @return Whether the platform version is Android API 11 (3.0 Honeycomb) or newer.
     */
    public static boolean isHoneycombAndUp() {
        return isAtOrAbove(Build.VERSION_CODES.HONEYCOMB);
    }

    /**
     * Indicates that the platform version is Android API 23 (6.0 Marshmallow) or newer.
     *
     * @return Whether the platform version is Android API 23 (6.0 Marshmallow) or newer.
     */
    public static boolean isMarshmallowAndUp() {
        return isAtOrAbove(Build.VERSION_CODES.M);
    }
}
