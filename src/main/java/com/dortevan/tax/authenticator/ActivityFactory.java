/*
 * Supplies the Activity held by an ActivityModule through Dagger's Factory interface. get
 * delegates to the static activity method, which asks the module on every call and throws
 * NullPointerException with a fixed message if it gets null.
 */
package com.dortevan.tax.authenticator;

import android.app.Activity;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ActivityFactory implements Factory<Activity> {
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
        return Preconditions.checkNotNull(instance.activity(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
