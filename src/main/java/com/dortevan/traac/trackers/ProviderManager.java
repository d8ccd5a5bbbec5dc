/*
 * Keeps analytics providers in a map keyed by each provider's tag and passes flush, track and
 * destroy on to every registered provider. The constructor registers the given collection through
 * add, so each provider gets onAdded, while remove and destroy call onRemoved. Every broadcast
 * goes through runOperation, which catches any Throwable for each provider so that one failing
 * provider does not stop the rest.
 */
package com.dortevan.traac.trackers;

import com.dortevan.traac.model.EventCore;
import com.dortevan.traac.providers.AnalyticsProvider;
import com.dortevan.traac.providers.ManagedAnalyticsProvider;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Internal class for managing a collection of analytics providers
 */
final class ProviderManager implements AnalyticsProvider, AnalyticsProviderManager {

    public static final String TAG = "AnalyticsProviderManager";

    private static final Logger log = LoggerFactory.getLogger(ProviderManager.class);
    private final Map<String, ManagedAnalyticsProvider> providers;

    /**
     * A null collection is rejected with IllegalStateException; an empty one gives a manager on
     * which every broadcast does nothing.
     */
    public ProviderManager(Collection<ManagedAnalyticsProvider> providers) {
        if (providers == null) {
            throw new IllegalStateException("Providers cannot be null.");
        }

        this.providers = new HashMap<>();
        for (ManagedAnalyticsProvider provider : providers) {
            add(provider);
        }
    }

    /**
     * Providers are visited in HashMap order, not insertion order, and a failure is logged with
     * only its message before the loop moves on.
     */
    private void runOperation(String operationName, ProviderOperation operation) {
        for (Map.Entry<String, ManagedAnalyticsProvider> entry : providers.entrySet()) {
            log.debug("Running operation {} on {}", operationName, entry.getKey());
            try {
                operation.run(entry.getValue());
            } catch (Throwable t) {
                log.error("Operation {} failed for {} caused by {}", operationName,
                        entry.getKey(), t.getMessage());
            }
        }
    }


    @Override
    public void add(ManagedAnalyticsProvider analyticsProvider) {
        // A second provider with the same tag replaces the first in the map, and the replaced
        // provider gets no onRemoved call.
        providers.put(analyticsProvider.getTag(), analyticsProvider);
        analyticsProvider.onAdded();
    }

    @Override
    public void destroy() {
        runOperation("Destroy", new ProviderOperation() {
            @Override
            public void run(ManagedAnalyticsProvider provider){
                provider.onRemoved();
            }
        });

        // Clearing after the loop keeps the map unchanged while runOperation is still iterating
        // over it.
        this.providers.clear();
    }

    @Override
    public void flush() {
        runOperation("Flush", new ProviderOperation() {
            @Override
            public void run(ManagedAnalyticsProvider provider) {
                provider.flush();
            }
        });
    }

    @Override
    public ManagedAnalyticsProvider getProvider(String tag) {
        return providers.get(tag);
    }

    @Override
    public String getTag() {
        return TAG;
    }

    @Override
    public boolean isInitialized() {
        // Always true once constructed, since the final map is assigned in the constructor and
        // never set to null.
        return providers != null;
    }

    @Override
    public void remove(ManagedAnalyticsProvider provider) {
        // Removal goes by tag, so any provider stored under that tag leaves the map, while
        // onRemoved goes to the argument even if it was not registered.
        providers.remove(provider.getTag());
        provider.onRemoved();
    }

    @Override
    public void track(final String eventName, final EventCore event)  {
        runOperation("Track", new ProviderOperation() {
            @Override
            public void run(ManagedAnalyticsProvider provider) {
                provider.track(eventName, event);
            }
        });
    }

    private interface ProviderOperation {
        void run(ManagedAnalyticsProvider provider);
    }
}
