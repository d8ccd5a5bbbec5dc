package com.dortevan.traac.android;

public final class R {
  private R() {}

  public static final class attr {
    private attr() {}

    public static int buttonSize = 2130968669;
    public static int circleCrop = 2130968707;
    public static int colorScheme = 2130968730;
    public static int imageAspectRatio = 2130968865;
    public static int imageAspectRatioAdjust = 2130968866;
    public static int scopeUris = 2130969058;
  }

  public static final class color {
    private color() {}

    public static int common_google_signin_btn_text_dark = 2131099699;
    public static int common_google_signin_btn_text_dark_default = 2131099700;
    public static int common_google_signin_btn_text_dark_disabled = 2131099701;
    public static int common_google_signin_btn_text_dark_focused = 2131099702;
    public static int common_google_signin_btn_text_dark_pressed = 2131099703;
    public static int common_google_signin_btn_text_light = 2131099704;
    public static int common_google_signin_btn_text_light_default = 2131099705;
    public static int common_google_signin_btn_text_light_disabled = 2131099706;
    public static int common_google_signin_btn_text_light_focused = 2131099707;
    public static int common_google_signin_btn_text_light_pressed = 2131099708;
  }

  public static final class drawable {
    private drawable() {}

    public static int common_full_open_on_phone = 2131230930;
    public static int common_google_signin_btn_icon_dark = 2131230931;
    public static int common_google_signin_btn_icon_dark_focused = 2131230932;
    public static int common_google_signin_btn_icon_dark_normal = 2131230933;
    public static int common_google_signin_btn_icon_light = 2131230936;
    public static int common_google_signin_btn_icon_light_focused = 2131230937;
    public static int common_google_signin_btn_icon_light_normal = 2131230938;
    public static int common_google_signin_btn_text_dark = 2131230940;
    public static int common_google_signin_btn_text_dark_focused = 2131230941;
    public static int common_google_signin_btn_text_dark_normal = 2131230942;
    public static int common_google_signin_btn_text_light = 2131230945;
    public static int common_google_signin_btn_text_light_focused = 2131230946;
    public static int common_google_signin_btn_text_light_normal = 2131230947;
  }

  public static final class id {
    private id() {}

    public static int adjust_height = 2131361861;
    public static int adjust_width = 2131361862;
    public static int auto = 2131361875;
    public static int dark = 2131361925;
    public static int icon_only = 2131361995;
    public static int light = 2131362015;
    public static int none = 2131362043;
    public static int standard = 2131362152;
    public static int wide = 2131362234;
  }

  public static final class integer {
    private integer() {}

    public static int google_play_services_version = 2131427336;
  }

  public static final class string {
    private string() {}

    public static int app_name = 2131886129;
    public static int common_google_play_services_enable_button = 2131886168;
    public static int common_google_play_services_enable_text = 2131886169;
    public static int common_google_play_services_enable_title = 2131886170;
    public static int common_google_play_services_install_button = 2131886171;
    public static int common_google_play_services_install_title = 2131886173;
    public static int common_google_play_services_notification_ticker = 2131886175;
    public static int common_google_play_services_unknown_issue = 2131886176;
    public static int common_google_play_services_unsupported_text = 2131886177;
    public static int common_google_play_services_update_button = 2131886178;
    public static int common_google_play_services_update_text = 2131886179;
    public static int common_google_play_services_update_title = 2131886180;
    public static int common_google_play_services_updating_text = 2131886181;
    public static int common_google_play_services_wear_update_text = 2131886182;
    public static int common_open_on_phone = 2131886183;
    public static int common_signin_button_text = 2131886184;
    public static int common_signin_button_text_long = 2131886185;
  }

  public static final class styleable {
    private styleable() {}

    public static int[] LoadingImageView = {2130968707, 2130968865, 2130968866};
    public static int LoadingImageView_circleCrop;
    public static int LoadingImageView_imageAspectRatio = 1;
    public static int LoadingImageView_imageAspectRatioAdjust = 2;
    public static int[] SignInButton = {2130968669, 2130968730, 2130969058};
    public static int SignInButton_buttonSize;
    public static int SignInButton_colorScheme = 1;
    public static int SignInButton_scopeUris = 2;
  }
}
