/*
 * Integer IDs of the app's color resources, used to look up colors through Android's resource
 * APIs. Each value must equal the ID in the compiled resource table, or a lookup fails or returns
 * a different resource.
 */
package com.dortevan.tax.authenticator;

public abstract class ColorResources {
    public static int colorAccent = 0x7f06002e;
    public static int colorPrimary = 0x7f06002f;
    public static int colorPrimaryBack = 0x7f060030;
    public static int colorPrimaryDark = 0x7f060031;
    public static int colorPrimaryLight = 0x7f060032;
    public static int div_gray = 0x7f06004f;
    public static int errorRed = 0x7f060050;
    public static int helpLink = 0x7f060055;
    public static int lightGray = 0x7f060058;
    public static int mutedGray = 0x7f06007f;
    public static int notificationIconBackground = 0x7f060080;
    public static int snackbarActionColor = 0x7f060093;
    public static int successGreen = 0x7f060094;
    public static int tr_medium_gray = 0x7f06009d;
    public static int tr_orange = 0x7f06009e;
    public static int white = 0x7f06009f;
}
