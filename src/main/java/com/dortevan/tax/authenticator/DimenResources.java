/*
 * Integer IDs of the app's dimension resources, such as margins, guidelines and icon size limits,
 * for lookups through Android's resource APIs. Each value must match the compiled resource table,
 * or a lookup throws or returns a different resource.
 */
package com.dortevan.tax.authenticator;

public abstract class DimenResources {
    public static int activity_horizontal_margin = 0x7f070051;
    public static int activity_vertical_margin = 0x7f070052;
    public static int app_bar_height = 0x7f070053;
    public static int backup_icon_max_height = 0x7f070054;
    public static int backup_icon_max_width = 0x7f070055;
    public static int backup_icon_min_height = 0x7f070056;
    public static int backup_icon_min_width = 0x7f070057;
    public static int backup_vertical_bias = 0x7f070058;
    public static int fab_margin = 0x7f070091;
    public static int guideline_body_bottom = 0x7f070096;
    public static int guideline_header_bottom = 0x7f070097;
    public static int guideline_left = 0x7f070098;
    public static int guideline_right = 0x7f070099;
    public static int item_width = 0x7f0700a4;
    public static int smallest_width_for_portrait = 0x7f0700e9;
    public static int text_margin = 0x7f0700ee;
}
