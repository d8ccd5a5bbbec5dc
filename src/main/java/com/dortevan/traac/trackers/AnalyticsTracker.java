package com.dortevan.traac.trackers;

import com.dortevan.traac.model.BusinessDomainObject;
import com.dortevan.traac.model.Context;
import com.dortevan.traac.model.ContextType;
import com.dortevan.traac.model.EventCore;

/**
 * Methods returning AnalyticsTracker allow chained calls; TraacImpl returns itself.
 */
public interface AnalyticsTracker {

  String MODEL_VERSION = "2.2.6";

  /**
   * Processes a tracking event.
   *
   * @param event Event to be tracked.
   * @return The tracked {@link EventCore}.
   */
  EventCore track(EventCore event);

  /**
   * TraacImpl forwards this to every provider. A failure in one provider is logged and does not
   * stop the others.
   */
  void flush();


  /**
   * Adds or updates a context to the tracker.  The context contains consistent data about
   * the event tracking environment.  The tracker
   * will add this context to each tracked event.  Adding a second context with the
   * same {@link ContextType} will update the existing context.
   *
   * @param context Context being added.
   */
  AnalyticsTracker addContext(Context context);


  /**
   * Adds a provider whose generated context is added to the tracker before each
   * tracked event.
   *
   * @param contextUpdatesProvider {@link ContextUpdatesProvider} to add.
   */
  AnalyticsTracker addContextUpdatesProvider(ContextUpdatesProvider contextUpdatesProvider);


  /**
   * Removes all {@link ContextUpdatesProvider} callbacks from the tracker.
   */
  AnalyticsTracker clearAllContextUpdatesProviders();


  /**
   * Removes all context data from the tracker.
   */
  AnalyticsTracker clearAllContexts();

  /**
   * Sets the User Context to null, removing the user from tracking
   */
  AnalyticsTracker clearUser();

  /**
   * Removes a context from the tracker.  The {@link AnalyticsTracker} will no longer
   * send a context of this type.
   *
   * @param type ContextType to remove.
   */
  AnalyticsTracker removeContext(ContextType type);

  /**
   * Sets the user for any tracking.
   * @param user user to set.
   */
  AnalyticsTracker setUser(BusinessDomainObject user);
}
