/*
 * Millisecond counts for common time units, each built from the one before it, so a day is 24 × 60
 * × 60 × 1000 = 86,400,000.
 */
package com.dortevan.android.core.util;

public abstract class TimeConstants
{

    public static final long MILLISECONDS_IN_ONE_SECOND = 1000;
    public static final long MILLISECONDS_IN_ONE_MINUTE = 60 * MILLISECONDS_IN_ONE_SECOND;
    public static final long MILLISECONDS_IN_ONE_HOUR = 60 * MILLISECONDS_IN_ONE_MINUTE;
    public static final long MILLISECONDS_IN_ONE_DAY = 24 * MILLISECONDS_IN_ONE_HOUR;

}
