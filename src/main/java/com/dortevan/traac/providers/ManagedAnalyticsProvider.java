package com.dortevan.traac.providers;

/**
 * An analytics provider with simplified management hooks.
 */
public interface ManagedAnalyticsProvider extends AnalyticsProvider {
    /**
     * Triggered when the provider is added.
     */
    void onAdded();

    /**
     * Triggered when the provider has been removed.
     */
    void onRemoved();
}
