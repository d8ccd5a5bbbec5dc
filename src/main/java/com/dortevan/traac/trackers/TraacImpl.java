package com.dortevan.traac.trackers;

import com.dortevan.traac.TraacException;
import com.dortevan.traac.model.BusinessDomainObject;
import com.dortevan.traac.model.Context;
import com.dortevan.traac.model.ContextType;
import com.dortevan.traac.model.EventCore;
import com.dortevan.traac.model.PiiKeyValue;
import com.dortevan.traac.providers.ManagedAnalyticsProvider;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps at most one context per ContextType and appends those contexts to every event before
 * handing it to all providers.
 */
public final class TraacImpl implements Traac, AnalyticsProviderManager {

  private final Map<ContextType, Context> contexts;
  private final List<ContextUpdatesProvider> generators;
  private final ProviderManager providerManager;
  /**
   * Gates only track(); the other calls keep working while tracking is disabled.
   */
  private boolean isTrackingEnabled;

  /**
   * Constructor for Traac tracker.
   *
   * @param providers List of {@link ManagedAnalyticsProvider} to run the tracker.
   */
  public TraacImpl(Collection<ManagedAnalyticsProvider> providers) {
    this.providerManager = new ProviderManager(providers);
    this.contexts = new HashMap<>();
    this.generators = new ArrayList<>();
    this.isTrackingEnabled = true;
  }

  /**
   * Constructor for Traac tracker.
   *
   * @param providers List of {@link ManagedAnalyticsProvider} to run the tracker.
   * @param contexts  List of {@link Context} objects to be tracked every event.
   */
  public TraacImpl(Collection<ManagedAnalyticsProvider> providers, Collection<Context> contexts) {
    this.providerManager = new ProviderManager(providers);
    this.contexts = new HashMap<>();
    this.generators = new ArrayList<>();
    this.isTrackingEnabled = true;

    // Goes through addContext, so same-type contexts merge in collection order and unrecognized
    // types are dropped. A null collection throws.
    for (Context context : contexts) {
      addContext(context);
    }
  }

  /**
   * Used by mutating calls; getProvider, isTrackingEnabled and setTrackingEnabled skip it.
   */
  private void checkInitialized() {
    if (!isInitialized()) {
      throw new IllegalStateException("TraacImpl is not initialized.  " +
          "A new instance needs to be created.");
    }
  }

  private EventCore trackEvent(final String eventExternalName, final EventCore event)
      throws TraacException {
    // Provider failures are logged inside ProviderManager, so the event is returned even if every
    // provider failed.
    providerManager.track(eventExternalName, event);
    return event;
  }

  /**
   * Adds a {@link ManagedAnalyticsProvider} to the tracker.  An <code>Analytics Provider</code> is
   * an analytics service targeted by the tracker.
   *
   * @param provider Target for analytics data.
   */
  @Override
  public void add(ManagedAnalyticsProvider provider) {
    checkInitialized();
    providerManager.add(provider);
  }

  @Override
  public void destroy() {
    checkInitialized();
    // Providers get onRemoved before the local state is cleared. The tracking flag keeps its
    // value.
    providerManager.destroy();

    this.contexts.clear();
    this.generators.clear();
  }

  @Override
  public void flush() {
    checkInitialized();
    providerManager.flush();
  }

  @Override
  public ManagedAnalyticsProvider getProvider(String tag) {
    return providerManager.getProvider(tag);
  }

  /**
   * Checks to see if the {@link AnalyticsTracker} is initialized
   *
   * @return true if the tracker is initialized
   */
  @Override
  public boolean isInitialized() {
    // providerManager is final and set in both constructors, so this is true once construction
    // succeeds.
    return providerManager != null && providerManager.isInitialized();
  }


  @Override
  public boolean isTrackingEnabled() {
    return isTrackingEnabled;
  }

  /**
   * Removes a {@link ManagedAnalyticsProvider} from the tracker.  An <code>Analytics Provider</code> is
   * an analytics service targeted by the tracker.
   *
   * @param provider Target to remove from the collection.
   */
  @Override
  public void remove(ManagedAnalyticsProvider provider) {
    checkInitialized();
    providerManager.remove(provider);
  }

  /**
   * Setting to enable or disable analytics tracking. Tracking is enabled by default.
   *
   * @param trackingEnabled to be set.
   * @return current tracking status.
   */
  @Override
  public boolean setTrackingEnabled(boolean trackingEnabled) {
    this.isTrackingEnabled = trackingEnabled;
    // Always equals the argument just stored.
    return isTrackingEnabled();
  }

  /**
   * Sends analytics data to configured providers.  The {@link EventCore} object contains
   * application-specific analytics for the event being tracked.  The user of the Traac tracker
   * sends this object and Traac handles its transfer to target analytics services.
   *
   * @param event Event to track.
   * @return {@link EventCore} object that was tracked
   * @throws TraacException if tracking is disabled or the event is not valid
   */
  @Override
  public EventCore track(EventCore event) throws TraacException {
    checkInitialized();

    // Checked in this order: enabled flag, null event, empty external name. Each cause is wrapped
    // in a TraacException.
    if (!isTrackingEnabled()) {
      throw new TraacException(
          new IllegalStateException("Analytics tracking not enabled"));
    } else if (event == null) {
      throw new TraacException(
          new IllegalArgumentException("Event must be a value"));
    } else if (event.getEventExternalName() == null
        || event.getEventExternalName().length() == 0) {
      throw new TraacException(
          new IllegalArgumentException("Event external name cannot be empty"));
    }

    // Generators run before the merge below, so the contexts they produce (merged via addContext)
    // reach this same event.
    for (ContextUpdatesProvider generator : generators) {
      addContext(generator.generate());
    }

    // Ensure any new contexts from generators, or a context update are added.
    if (contexts.size() > 0) {
      // Tracker contexts are appended after any the event already carries, and same-type contexts
      // are not replaced. A non-null list from the event is modified in place, so it must be
      // mutable.
      List<Context> eventContexts = event.getContexts();
      if (eventContexts == null) {
        eventContexts = new ArrayList<>();
      }

      for (Context context : contexts.values()) {
        eventContexts.add(context);
      }

      event.setContexts(eventContexts);
    }

    return trackEvent(event.getEventExternalName(), event);
  }

  /**
   * Adds or updates a context to the tracker.  The context contains consistent data about
   * the event tracking environment.  Traac tracker will add this context to each tracked event.
   * Adding a second context with the same {@link ContextType} will update the existing context.
   *
   * @param context Context being added.
   * @return Traac tracker reference.
   */
  @Override
  public TraacImpl addContext(Context context) {
    checkInitialized();

    // Unrecognized types give null, and such a context is silently ignored.
    ContextType contextType = ContextType.fromString(context.getContextType());

    if (contextType != null) {
      Context existingContext = contexts.get(contextType);
      if (existingContext != null) {
        // Metadata is merged by key: existing entries go in first, then new entries overwrite
        // them. Example: existing {a:1, b:2} plus new {b:3} gives {a:1, b:3}, in HashMap order.
        // The new context's metadata must be non-null here.
        if (existingContext.getMetadata() != null) {
          Map<String, PiiKeyValue> metadataMap = new HashMap<>();

          for (PiiKeyValue kvp : existingContext.getMetadata()) {
            metadataMap.put(kvp.getKey(), kvp);
          }

          for (PiiKeyValue kvp : context.getMetadata()) {
            metadataMap.put(kvp.getKey(), kvp);
          }

          context.setMetadata(new ArrayList<>(metadataMap.values()));
        }

        // A product context without a user keeps the previous user, so a metadata update does not
        // drop the user. Use clearUser for that.
        if (existingContext.getUser() != null
            && ContextType.PRODUCT.equals(contextType)
            && context.getUser() == null ) {
          context.setUser(existingContext.getUser());
        }
      }

      // The passed object itself is stored, including any changes made above.
      this.contexts.put(contextType, context);
    }

    return this;
  }

  /**
   * Adds a provider whose generated context is added to the tracker before each
   * tracked event.
   *
   * @param contextUpdatesProvider {@link ContextUpdatesProvider} to add.
   * @return Traac tracker reference.
   */
  @Override
  public TraacImpl addContextUpdatesProvider(ContextUpdatesProvider contextUpdatesProvider) {
    checkInitialized();
    this.generators.add(contextUpdatesProvider);
    return this;
  }

  /**
   * Removes all {@link ContextUpdatesProvider} callbacks from the tracker.
   *
   * @return Traac tracker reference.
   */
  @Override
  public TraacImpl clearAllContextUpdatesProviders() {
    checkInitialized();
    this.generators.clear();
    return this;
  }

  /**
   * Removes all context data from the tracker.
   * @return Traac tracker reference.
   */
  @Override
  public TraacImpl clearAllContexts() {
    checkInitialized();
    this.contexts.clear();
    return this;
  }

  /**
   * Sets the User Context to null, removing the user from tracking
   * @return Traac tracker reference.
   */
  @Override
  public TraacImpl clearUser() {
    checkInitialized();

    // The user lives only in the product context; without one, this call does nothing.
    Context productContext = this.contexts.get(ContextType.PRODUCT);
    if (productContext != null) {
      productContext.setUser(null);
      this.contexts.put(ContextType.PRODUCT, productContext);
    }
    return this;
  }

  /**
   * Removes a context from the tracker.  The {@link AnalyticsTracker} will no longer
   * send a context of this type.
   *
   * @param contextType ContextType to remove.
   * @return Traac tracker reference.
   */
  @Override
  public TraacImpl removeContext(ContextType contextType) {
    checkInitialized();
    // Removing an absent type does nothing. A generator may add the type again on the next track.
    this.contexts.remove(contextType);
    return this;
  }

  /**
   * Sets the user for any tracking.
   * @param user user to set in the product context.
   * @return Traac tracker reference.
   */
  @Override
  public TraacImpl setUser(BusinessDomainObject user) {
    checkInitialized();

    Context context = this.contexts.get(ContextType.PRODUCT);
    if (context == null) {
      // Without an existing product context, a new one is created with empty metadata and the
      // given user.
      context = new Context(ContextType.PRODUCT, Collections.<PiiKeyValue>emptyList(), user);
    } else {
      context.setUser(user);
    }

    this.contexts.put(ContextType.PRODUCT, context);
    return this;
  }
}
