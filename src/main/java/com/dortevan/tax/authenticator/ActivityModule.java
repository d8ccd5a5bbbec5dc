/*
 * Wraps one Activity and hands it out either as an Activity or, through context, typed as a
 * Context.
 */
package com.dortevan.tax.authenticator;

import android.app.Activity;
import android.content.Context;

public class ActivityModule {
    private final Activity activity;

    public ActivityModule(Activity activity) {
        this.activity = activity;
    }

    @PerActivity
    public Context context() {
        return activity;
    }

    Activity activity() {
        return activity;
    }
}
