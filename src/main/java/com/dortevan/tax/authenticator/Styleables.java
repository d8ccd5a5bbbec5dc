/*
 * Attribute index constants and the attribute arrays they index into. Each int is the position of
 * its attribute in the LoadingButton or ProgressWheel array, so a value read from styled
 * attributes with one of these arrays is found by the matching index. The indices only work while
 * every constant matches its attribute's position in the array.
 */
package com.dortevan.tax.authenticator;

/**
 * Simple class to get the values from the R file that we need for the
 * styleable attributes.
 */
public abstract class Styleables {

    /**
     * Has no initializer, so it is 0, the position of the first entry in the LoadingButton array.
     */
    public static int LoadingButton_mlb_animationDuration;
    public static int LoadingButton_mlb_background = 1;
    public static int LoadingButton_mlb_backgroundColor = 2;
    public static int LoadingButton_mlb_hideDefaultImage = 3;
    public static int LoadingButton_mlb_label = 4;
    public static int LoadingButton_mlb_labelColor = 5;
    public static int LoadingButton_mlb_labelSize = 6;
    public static int LoadingButton_mlb_loaderColor = 7;
    public static int LoadingButton_mlb_setDoneIcon = 8;
    public static int LoadingButton_mlb_setErrorIcon = 9;
    public static int LoadingButton_mlb_setNormalAfterError = 10;
    /**
     * Also 0 by default, matching the first entry in the ProgressWheel array. The indices then run
     * from 1 to 13 in array order.
     */
    public static int ProgressWheel_pwBarColor;
    public static int ProgressWheel_pwBarLength = 1;
    public static int ProgressWheel_pwBarWidth = 2;
    public static int ProgressWheel_pwCircleColor = 3;
    public static int ProgressWheel_pwContourColor = 4;
    public static int ProgressWheel_pwContourSize = 5;
    public static int ProgressWheel_pwDelayMillis = 6;
    public static int ProgressWheel_pwRadius = 7;
    public static int ProgressWheel_pwRimColor = 8;
    public static int ProgressWheel_pwRimWidth = 9;
    public static int ProgressWheel_pwSpinSpeed = 10;
    public static int ProgressWheel_pwText = 11;
    public static int ProgressWheel_pwTextColor = 12;
    public static int ProgressWheel_pwTextSize = 13;

    /**
     * The order of entries must match the LoadingButton indices above. Moving an attribute without
     * updating its index makes lookups read a different attribute.
     */
    public static
    int[] LoadingButton = new int[]{
            R.attr.mlb_animationDuration,
            R.attr.mlb_background,
            R.attr.mlb_backgroundColor,
            R.attr.mlb_hideDefaultImage,
            R.attr.mlb_label,
            R.attr.mlb_labelColor,
            R.attr.mlb_labelSize,
            R.attr.mlb_loaderColor,
            R.attr.mlb_setDoneIcon,
            R.attr.mlb_setErrorIcon,
            R.attr.mlb_setNormalAfterError
    };

    /**
     * Fourteen entries in the same order as the ProgressWheel indices 0 to 13. Changing one side
     * means updating the other.
     */
    public static
    int[] ProgressWheel = new int[]{
            R.attr.pwBarColor,
            R.attr.pwBarLength,
            R.attr.pwBarWidth,
            R.attr.pwCircleColor,
            R.attr.pwContourColor,
            R.attr.pwContourSize,
            R.attr.pwDelayMillis,
            R.attr.pwRadius,
            R.attr.pwRimColor,
            R.attr.pwRimWidth,
            R.attr.pwSpinSpeed,
            R.attr.pwText,
            R.attr.pwTextColor,
            R.attr.pwTextSize
    };

}
