package com.dortevan.traac;

import android.app.Application;

import com.dortevan.traac.catalog.android.ContextUpdatesProvidersAndroid;
import com.dortevan.traac.catalog.android.ContextsAndroid;
import com.dortevan.traac.model.Context;
import com.dortevan.traac.providers.ManagedAnalyticsProvider;
import com.dortevan.traac.trackers.TraacImpl;

import java.util.Collection;

import org.json.JSONException;

/**
 * Static factories only. Both create overloads go through init, so every instance gets the Android
 * platform context and the bluetooth and wifi update providers.
 */
public class TraacImplAndroid {
  private TraacImplAndroid() {
    /* static class */
  }

  /**
   * Creates a new {@link TraacImpl}. Includes Android specific contexts.
   * @param application The android application.
   * @param tenantId The tenant Id.
   * @param serviceId The assigned Traac service Id.
   * @param serviceName The display name of the product.
   * @param trackingBaseUrl The fully qualified base URL of Traac.
   * @param providers Traac {@link ManagedAnalyticsProvider} instances
   * @return A new {@link TraacImpl}.
   */
  public static TraacImpl create(Application application, String tenantId, int serviceId,
                                 String serviceName, String trackingBaseUrl,
                                 Collection<ManagedAnalyticsProvider> providers) throws JSONException {
    // create a TraacImpl then initialize it
    TraacImpl traac = new TraacImpl(providers);
    // If init throws JSONException, the partly initialized instance is dropped and never returned.
    init(traac, application, tenantId, serviceId, serviceName, trackingBaseUrl);
    return traac;
  }

  /**
   * Runs after construction, so the platform context is added on top of any structuralMetadata
   * passed to the constructor.
   */
  private static void init(TraacImpl traac, Application application, String tenantId, int serviceId,
                           String serviceName, String trackingBaseUrl) throws JSONException {
    // adds the Android application specific context
    traac.addContext(ContextsAndroid.createPlatformContext(application, tenantId, serviceId, serviceName, trackingBaseUrl));

    traac.addContextUpdatesProvider(ContextUpdatesProvidersAndroid.bluetooth());
    traac.addContextUpdatesProvider(ContextUpdatesProvidersAndroid.wifi(application));
  }

  /**
   * Creates a new <tt>TraacImpl</tt>.
   * <p>
   * Will automatically add an Android platform context.
   *
   * @param application The android application.
   * @param tenantId The tenant Id.
   * @param serviceId The assigned Traac service Id.
   * @param serviceName The display name of the product.
   * @param trackingBaseUrl The fully qualified base URL of Traac.
   * @param providers A collection of transports to send the CEF events through.
   * @param structuralMetadata A collection of contexts.
   *
   * @return A new <tt>TraacImpl</tt>.
   */
  public static TraacImpl create(Application application, String tenantId, int serviceId, String serviceName,
                                 String trackingBaseUrl, Collection<ManagedAnalyticsProvider> providers,
                                 Collection<Context> structuralMetadata) throws JSONException {
    // create TraacImpl then initialize it
    TraacImpl traac = new TraacImpl(providers, structuralMetadata);

    // Same initialization as the overload without structuralMetadata, so both create paths yield
    // the same Android contexts.
    init(traac, application, tenantId, serviceId, serviceName, trackingBaseUrl);
    return traac;
  }
}
