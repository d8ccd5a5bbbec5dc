package com.dortevan.tax.authenticator;

import android.app.Activity;

import x1.b_2;
import x1.d_2;

/**
 * Creates nothing: every get() returns the Activity held by the module.
 */
public final class ActivityFactory implements b_2<Activity> {
    private final ActivityModule module;

    public ActivityFactory(ActivityModule module) {
        this.module = module;
    }

    @Override
    public Activity get() {
        return activity(module);
    }

    public static ActivityFactory create(ActivityModule module) {
        return new ActivityFactory(module);
    }

    public static Activity activity(ActivityModule instance) {
        // The message states the rule that this provider never yields null.
        return d_2.checkNotNull(instance.activity(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
