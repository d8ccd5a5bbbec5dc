/*
 * Gets a push delivery token from Firebase Cloud Messaging and keeps one in the default shared
 * preferences for outgoing device info. checkToken only reports a fetched token to its listener
 * and never stores it. updateToken is the only writer of the preference, and it then reads the
 * stored value back into the device info.
 */
package com.dortevan.tax.authenticator;

import android.content.Context;
import android.util.Log;

import androidx.preference.PreferenceManager;

import com.google.firebase.messaging.FirebaseMessaging;

/**
 * Delivery tokens come from Firebase Cloud Messaging and are kept in the default preferences.
 */
public class TokenHandler extends AbsTokenHandler {
    private static final String TAG = "TokenHandler";
    static final String PREF_DELIVERY_TOKEN = "delivery_token";

    private final Context context;

    public TokenHandler(Context context) {
        // Only the application context is kept, so a long-lived handler does not hold on to an
        // activity passed in.
        this.context = context.getApplicationContext();
    }

    /**
     * Without a Firebase app (no push service on the device) the listener hears onFailure.
     */
    @Override
    public void checkToken(TokenResponseListener listener) {
        try {
            // getToken completes asynchronously, so on this path the listener is called after
            // checkToken returns; a successful task with a null result still counts as failure.
            FirebaseMessaging.getInstance().getToken().addOnCompleteListener(task -> {
                if (task.isSuccessful() && task.getResult() != null) {
                    listener.onSuccess(task.getResult());
                } else {
                    listener.onFailure();
                }
            });
        } catch (IllegalStateException e) {
            // On this path the listener is called synchronously, before checkToken returns.
            Log.w(TAG, "Push service unavailable", e);
            listener.onFailure();
        }
    }

    @Override
    public void updateToken(String token, MultifactorWebClient.DeviceInfo deviceInfo) {
        // A null token leaves the stored value alone, so address gets the last saved token, or
        // null if none was ever saved; apply updates the in-memory preferences at once, so the
        // read below sees a token just written.
        if (token != null) {
            PreferenceManager.getDefaultSharedPreferences(context).edit()
                    .putString(PREF_DELIVERY_TOKEN, token).apply();
        }
        deviceInfo.address = PreferenceManager.getDefaultSharedPreferences(context)
                .getString(PREF_DELIVERY_TOKEN, null);
    }
}
