/*
 * Mirrors R.style ids in public static int fields that are not final, in alphabetical order. Each
 * field holds only an id. The attributes and any parent style behind it are defined in the style
 * resources, so no link between, say, Button and Button_Colored_Green can be seen here.
 */
package com.dortevan.tax.authenticator;

public abstract class StyleResources {
    public static int AboutCell = R.style.AboutCell;
    /**
     * Theme ids such as AppTheme and AppThemeDark affect an Activity only if they are applied
     * before its views are inflated, for example by setTheme before setContentView.
     */
    public static int AppTheme = R.style.AppTheme;
    public static int AppThemeDark = R.style.AppThemeDark;
    public static int AppThemeDark_NoActionBar = R.style.AppThemeDark_NoActionBar;
    public static int AppThemeDark_NoActionBar_TROrange = R.style.AppThemeDark_NoActionBar_TROrange;
    public static int AppThemeDark_TROrange = R.style.AppThemeDark_TROrange;
    public static int AppTheme_AppBarOverlay = R.style.AppTheme_AppBarOverlay;
    public static int AppTheme_NoActionBar = R.style.AppTheme_NoActionBar;
    public static int AppTheme_NoActionBar_Green = R.style.AppTheme_NoActionBar_Green;
    public static int AppTheme_NoActionBar_Red = R.style.AppTheme_NoActionBar_Red;
    public static int AppTheme_PopupOverlay = R.style.AppTheme_PopupOverlay;
    public static int ApproveItem = R.style.ApproveItem;
    public static int ApproveItem_Product = R.style.ApproveItem_Product;
    public static int BigImage = R.style.BigImage;
    public static int BodyTextView = R.style.BodyTextView;
    public static int BodyTextView_Center = R.style.BodyTextView_Center;
    public static int BodyTextView_Center_Grey = R.style.BodyTextView_Center_Grey;
    public static int BodyTextView_Center_Link = R.style.BodyTextView_Center_Link;
    public static int BodyTextView_Grey = R.style.BodyTextView_Grey;
    public static int BodyTextView_Light = R.style.BodyTextView_Light;
    /**
     * A style is applied to a view when the view is constructed, so switching from
     * Button_Colored_Green to Button_Colored_Red on an existing view does not restyle it.
     */
    public static int Button = R.style.Button;
    public static int Button_Borderless = R.style.Button_Borderless;
    public static int Button_Borderless_Colored = R.style.Button_Borderless_Colored;
    public static int Button_Borderless_Colored_Green = R.style.Button_Borderless_Colored_Green;
    public static int Button_Colored = R.style.Button_Colored;
    public static int Button_Colored_Green = R.style.Button_Colored_Green;
    public static int Button_Colored_Red = R.style.Button_Colored_Red;
    public static int CompanyTitleTextView = R.style.CompanyTitleTextView;
    public static int CompanyTitleTextView_Authenticator = R.style.CompanyTitleTextView_Authenticator;
    public static int CompanyTitleTextView_TR = R.style.CompanyTitleTextView_TR;
    public static int ConstrainedImageView = R.style.ConstrainedImageView;
    /**
     * ModalDialogPhone is the style WebViewDialogFragment passes to setStyle in onCreate, together
     * with STYLE_NO_TITLE.
     */
    public static int ModalDialogPhone = R.style.ModalDialogPhone;
    public static int ModalDialogTablet = R.style.ModalDialogTablet;
    public static int ProgressText = R.style.ProgressText;
    public static int SettingsHeaderTextView = R.style.SettingsHeaderTextView;
    public static int SettingsTextView = R.style.SettingsTextView;
    /**
     * The TitleTextView_ variants are separate ids even where one name extends another, as
     * TitleTextView_Large_Bold extends TitleTextView_Large.
     */
    public static int TitleTextView = R.style.TitleTextView;
    public static int TitleTextView_Large = R.style.TitleTextView_Large;
    public static int TitleTextView_Large_Bold = R.style.TitleTextView_Large_Bold;
    public static int TitleTextView_Medium = R.style.TitleTextView_Medium;
    public static int TitleTextView_Medium_Size = R.style.TitleTextView_Medium_Size;
    public static int TitleTextView_Orange = R.style.TitleTextView_Orange;
    public static int TitleTextView_Regular = R.style.TitleTextView_Regular;
}
