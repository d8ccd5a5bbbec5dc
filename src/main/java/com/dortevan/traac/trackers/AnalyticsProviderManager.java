/*
 * Contract for a registry of managed analytics providers: add, remove, look up by tag, and tear
 * down.
 */
package com.dortevan.traac.trackers;

import com.dortevan.traac.providers.ManagedAnalyticsProvider;

public interface AnalyticsProviderManager {
  void add(ManagedAnalyticsProvider provider);
  void destroy();
  ManagedAnalyticsProvider getProvider(String tag);
  boolean isInitialized();
  void remove(ManagedAnalyticsProvider provider);
}
