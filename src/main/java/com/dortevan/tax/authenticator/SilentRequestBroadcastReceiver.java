/*
 * Records the IDs of silent requests delivered by broadcast. Each ID in the "SilentRequestIds"
 * string-list extra is added to AppPreferences and logged. A null context or intent, or a missing
 * extra, makes the receiver do nothing.
 */
package com.dortevan.tax.authenticator;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import android.util.Log;

import java.util.ArrayList;

public final class SilentRequestBroadcastReceiver extends BroadcastReceiver {

    public static final Companion Companion = new Companion();

    /**
     * Action string a sender must use for its broadcast to reach this receiver through a matching
     * intent filter.
     */
    public static final String INTENT_FILTER_SILENT_REQUESTS = "com.dortevan.trta.authenticator.intent.action.authenticate.silent.requests";

    public static final String TAG = "SilentRequestBroadcastReceiver";
    public static final String SILENT_REQUEST_IDS = "SilentRequestIds";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (context == null || intent == null) {
            return;
        }
        ArrayList<String> silentRequestIds = intent.getStringArrayListExtra(SILENT_REQUEST_IDS);

        if (silentRequestIds != null) {
            // IDs are added one at a time in list order; duplicate handling is left to
            // AppPreferences.
            for (String silentRequestId : silentRequestIds) {
                AppPreferences.get(context).addSilentRequestId(silentRequestId);
                Log.d(TAG, "Received silent request with id: " + silentRequestId);
            }
        }
    }

    /**
     * Empty holder with a private constructor; its only instance is the static Companion field.
     */
    public static final class Companion {

        private Companion() {
        }
    }
}
