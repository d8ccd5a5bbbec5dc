/*
 * Public tracker contract that joins event tracking and the enable switch with teardown.
 */
package com.dortevan.traac.trackers;

public interface Traac extends AnalyticsTracker, AnalyticsActivationPolicy {
  void destroy();
}
