/*
 * Supplies the TokenHandler held by a TokenHandlerModule through Dagger's Factory interface. get
 * delegates to the static tokenHandler method, which throws NullPointerException when the module
 * was built with null.
 */
package com.dortevan.tax.authenticator;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class TokenHandlerFactory implements Factory<TokenHandler> {
    private final TokenHandlerModule module;

    public TokenHandlerFactory(TokenHandlerModule module) {
        this.module = module;
    }

    @Override
    public TokenHandler get() {
        return tokenHandler(module);
    }

    public static TokenHandlerFactory create(TokenHandlerModule module) {
        return new TokenHandlerFactory(module);
    }

    public static TokenHandler tokenHandler(TokenHandlerModule instance) {
        return Preconditions.checkNotNull(instance.tokenHandler(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
