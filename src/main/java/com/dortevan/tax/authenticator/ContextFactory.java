/*
 * Supplies the ActivityModule's Activity typed as a Context. get delegates to the static context
 * method, which throws NullPointerException if the module returns null.
 */
package com.dortevan.tax.authenticator;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ContextFactory implements Factory<Context> {
    private final ActivityModule module;

    public ContextFactory(ActivityModule module) {
        this.module = module;
    }

    @Override
    public Context get() {
        return context(module);
    }

    public static ContextFactory create(ActivityModule module) {
        return new ContextFactory(module);
    }

    /**
     * Given the same module as ActivityFactory, this returns the very same object, only under the
     * Context type.
     */
    public static Context context(ActivityModule instance) {
        return Preconditions.checkNotNull(instance.context(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
