/*
 * Runs the base application startup first, then initializes the default Firebase app for this
 * process.
 */
package com.dortevan.tax.authenticator;

import com.google.firebase.FirebaseApp;

/**
 * Initialize Firebase
 */
public final class GoogleApplication extends AuthenticatorApplication {

    @Override
    public void onCreate() {
        super.onCreate();
        // Initialize Google Firebase
        FirebaseApp.initializeApp(this);
    }
}
