/*
 * Integer IDs of the app's boolean resources, for Android resource lookups.
 */
package com.dortevan.tax.authenticator;

public abstract class BoolResources {
    public static int is_tablet = 0x7f050006;
    public static int portrait_only = 0x7f050008;
}
