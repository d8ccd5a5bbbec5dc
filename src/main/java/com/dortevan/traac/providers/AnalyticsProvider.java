package com.dortevan.traac.providers;

import com.dortevan.traac.model.EventCore;

/**
 * An interface for delivering analytics events to vendors.
 */
public interface AnalyticsProvider {
    /**
     * Unique tag for this provider.
     *
     * @return {@link String} tag
     */
    String getTag();

    /**
     * Delegate analytics event to vendor.
     *
     * @param eventName {@link String} of analytics event type
     * @param event     {@link EventCore} representation to send to vendor
     */
    void track(String eventName, EventCore event);

    /**
     * Flush events to be sent to vendor.
     */
    void flush();
}
