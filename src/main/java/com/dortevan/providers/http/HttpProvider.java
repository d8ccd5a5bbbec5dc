package com.dortevan.providers.http;

/**
 * A provider that delivers its data over HTTP.
 */
public interface HttpProvider {
    /**
     * Name of the provider; the event queue of the provider is kept under this name.
     *
     * @return {@link String} provider name
     */
    String getProviderName();
}
