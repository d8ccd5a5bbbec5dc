/*
 * Contract for querying and switching whether analytics tracking is enabled.
 */
package com.dortevan.traac.trackers;

public interface AnalyticsActivationPolicy {
  boolean isTrackingEnabled();
  boolean setTrackingEnabled(boolean value);
}
