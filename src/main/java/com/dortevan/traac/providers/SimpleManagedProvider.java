package com.dortevan.traac.providers;

/**
 * Base managed provider class to simplify implementation of SDK providers.
 */
@SuppressWarnings("squid:S1186")
public abstract class SimpleManagedProvider extends SimpleProvider implements ManagedAnalyticsProvider {
    /**
     * Both hooks do nothing, so subclasses override only the ones they need.
     */
    @Override
    public void onAdded() {

    }

    @Override
    public void onRemoved() {

    }
}
