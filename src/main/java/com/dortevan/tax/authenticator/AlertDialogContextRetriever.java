package com.dortevan.tax.authenticator;

import android.app.Activity;

/**
 * Hands out the activity in the foreground, for dialogs raised outside a screen.
 */
public interface AlertDialogContextRetriever {
    /**
     * The resumed activity, or null when none is.
     */
    Activity getActivityContext();
}
