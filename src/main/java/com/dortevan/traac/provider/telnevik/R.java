package com.dortevan.traac.provider.telnevik;

@SuppressWarnings({"unused", "WeakerAccess"})
public final class R {
    private R() {}

    public static final class string {
        public static int app_name = 2131886129;

        private string() {}
    }
}
