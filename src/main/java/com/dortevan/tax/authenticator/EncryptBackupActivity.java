package com.dortevan.tax.authenticator;

/**
 * Turns backup on: info, password, Google sign-in, encrypt and upload, success.
 */
public final class EncryptBackupActivity extends BaseActivity {
}
