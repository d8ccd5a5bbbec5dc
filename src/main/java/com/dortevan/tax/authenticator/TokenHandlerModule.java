/*
 * Holds one TokenHandler fixed at construction and returns that same instance on every call.
 */
package com.dortevan.tax.authenticator;

public class TokenHandlerModule {

    private final TokenHandler handler;

    public TokenHandlerModule(TokenHandler handler) {
        this.handler = handler;
    }

    public TokenHandler tokenHandler() {
        return handler;
    }
}
