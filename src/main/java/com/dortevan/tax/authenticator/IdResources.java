/*
 * Exposes two menu resource ids as reassignable static int fields.
 */
package com.dortevan.tax.authenticator;

public abstract class IdResources {
    public static int main_menu = R.menu.main_menu;
    public static int scan = R.menu.scan;
}
