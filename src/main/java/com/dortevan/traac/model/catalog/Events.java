package com.dortevan.traac.model.catalog;

import com.dortevan.traac.model.EventCore;
import com.dortevan.traac.model.EventOriginator;
import com.dortevan.traac.model.PiiKeyValue;
import com.dortevan.traac.model.UiLocation;
import com.dortevan.traac.model.catalog.event.EventApplicationBackground;
import com.dortevan.traac.model.catalog.event.EventApplicationClose;
import com.dortevan.traac.model.catalog.event.EventApplicationFirstLaunch;
import com.dortevan.traac.model.catalog.event.EventApplicationForeground;
import com.dortevan.traac.model.catalog.event.EventSessionEnd;
import com.dortevan.traac.model.catalog.event.EventSessionStart;
import com.dortevan.traac.model.catalog.event.EventUiNavigation;
import com.dortevan.traac.providers.TraacParsingUtils;

import java.util.Collections;
import java.util.Map;

import org.json.JSONObject;

/**
 * Static factories for catalog events. The private constructor keeps this class from being
 * instantiated.
 */
public final class Events {
    private Events() { }

    // convenience methods for TRAAC system event types.
    public static EventApplicationBackground applicationBackground() {
        return EventApplicationBackground.builder().build();
    }

    public static EventApplicationClose applicationClose() {
        return EventApplicationClose.builder().build();
    }

    public static EventApplicationFirstLaunch applicationFirstLaunch() {
        return EventApplicationFirstLaunch.builder().build();
    }

    public static EventApplicationForeground applicationForeground() {
        return EventApplicationForeground.builder().build();
    }

    /**
     * Returns an event core with the given name:value pairs as metadata.
     */
    public static EventCore fromJsonObject(final String eventExternalName, final JSONObject json) {
        // The external name is passed through unchanged, and TraacParsingUtils turns the JSON
        // pairs into metadata.
        return EventCore.builderCore(eventExternalName)
                .metadata(TraacParsingUtils.jsonToTraacMetadata(json))
                .build();
    }

    /**
     * Returns an event core with the given name:value pairs as metadata.
     */
    public static EventCore fromMap(final String eventExternalName, final Map<String, String> stringValueMap) {
        return EventCore.builderCore(eventExternalName)
                .metadata(TraacParsingUtils.mapToTraacMetadata(stringValueMap))
                .build();
    }

    /**
     * Returns an event core with the given external name and no metadata.
     */
    public static EventCore fromName(final String eventExternalName) {
        // No metadata call is made, so the builder's unset value stays in place.
        return EventCore.builderCore(eventExternalName).build();
    }

    /**
     * The duration is stored as a Double under "session_duration". Longs above 2^53 lose precision
     * this way: 9007199254740993 becomes 9007199254740992.
     */
    public static EventSessionEnd sessionEnd(final long mTracSessionDuration) {
        return EventSessionEnd.builder()
                .metadata(Collections.singletonList(PiiKeyValue.builder()
                        .key("session_duration")
                        .value(Double.valueOf(mTracSessionDuration))
                        .build()))
                .build();
    }

    public static EventSessionStart sessionStart() {
        return EventSessionStart.builder().build();
    }

    /**
     * Provides a convenience method for TRAAC UI "Go To" location type events - where {@code eventExternalName} is the
     * external name of the event, {@code uiLocationTo} is where the user has navigated to, and {@code uiLocationFrom}
     * is the optional originating location.
     */
    public static EventUiNavigation trackGoTo(final String eventExternalName,
                                              final UiLocation uiLocationTo,
                                              final UiLocation uiLocationFrom) {
        // Go-to events are always marked as USER-originated. The destination is required, and the
        // origin is optional.
        EventUiNavigation.EventUiNavigationBuilder eventBuilder = EventUiNavigation
                .builder(eventExternalName)
                .uiLocationTo(uiLocationTo)
                .eventOriginator(EventOriginator.USER);
        // A null origin is never passed to the builder, so its unset value is kept.
        if (uiLocationFrom != null) {
            eventBuilder.uiLocationFrom(uiLocationFrom);
        }
        return eventBuilder.build();
    }

    /**
     * Provides a convenience method for TRAAC UI "Leave From" location type events - where {@code eventExternalName} is
     * the external name of the event, {@code uiLocationFrom} is where the user has navigated from, and
     * {@code uiLocationTo} is the optional destination location.
     */
    public static EventUiNavigation trackLeaveFrom(final String eventExternalName,
                                                   final UiLocation uiLocationFrom,
                                                   final UiLocation uiLocationTo) {
        // This mirrors trackGoTo with the roles swapped: the origin is required and the
        // destination is optional.
        EventUiNavigation.EventUiNavigationBuilder eventBuilder = EventUiNavigation
                .builder(eventExternalName)
                .uiLocationFrom(uiLocationFrom)
                .eventOriginator(EventOriginator.USER);
        // A null destination is skipped, so the builder's unset value is kept.
        if (uiLocationTo != null) {
            eventBuilder.uiLocationTo(uiLocationTo);
        }
        return eventBuilder.build();
    }
}
