/*
 * Stand-in for de.adorsys.android:securestoragelibrary's SecurePreferences, which no registry serves
 * here: only the members the app calls (BackupCrypto keeps the backup password with them). Values
 * are kept for real in androidx.security's EncryptedSharedPreferences under a key of the Android
 * key store.
 */
package de.adorsys.android.securestoragelibrary;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.security.crypto.EncryptedSharedPreferences;
import androidx.security.crypto.MasterKey;

import java.io.IOException;
import java.security.GeneralSecurityException;

public class SecurePreferences {
    private static final String FILE_NAME = "secure_storage";

    public static void setValue(Context context, String key, String value) {
        preferences(context).edit().putString(key, value).apply();
    }

    public static String getStringValue(Context context, String key, String defValue) {
        return preferences(context).getString(key, defValue);
    }

    private static SharedPreferences preferences(Context context) {
        try {
            Context appContext = context.getApplicationContext();
            MasterKey masterKey = new MasterKey.Builder(appContext)
                    .setKeyScheme(MasterKey.KeyScheme.AES256_GCM).build();
            return EncryptedSharedPreferences.create(appContext, FILE_NAME, masterKey,
                    EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
                    EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM);
        } catch (GeneralSecurityException | IOException e) {
            throw new IllegalStateException("Secure storage is not available", e);
        }
    }
}
