package com.dortevan.traac.providers;

import com.dortevan.traac.model.EventCore;

/**
 * Base provider class to simplify implementation of SDK providers.
 */
@SuppressWarnings("squid:S1186")
public abstract class SimpleProvider implements AnalyticsProvider {
    /**
     * Events are dropped and flush does nothing. Subclasses must still supply getTag.
     */
    @Override
    public void track(final String eventName, final EventCore event) {

    }

    @Override
    public void flush() {

    }
}
