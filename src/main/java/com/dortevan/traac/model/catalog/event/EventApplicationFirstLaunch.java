package com.dortevan.traac.model.catalog.event;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.dortevan.traac.model.Context;
import com.dortevan.traac.model.EventOriginator;
import com.dortevan.traac.model.PiiKeyValue;
import com.dortevan.traac.model.RelatedEvent;

import java.util.List;

import lombok.Builder;

/**
 * application_first_launch
 * <p>
 * A TRAAC event of this type indicates that an instrumented application has been launched for the first time.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class EventApplicationFirstLaunch extends EventSystem {
    /**
     * This is the fixed external name. Events.applicationFirstLaunch() builds an instance with no
     * optional fields set.
     */
    public static final String EVENT_EXTERNAL_NAME = "application_first_launch";

    /**
     * The builder and JSON creator share this constructor, so both accept only contexts, related
     * events and metadata.
     */
    @Builder
    @JsonCreator
    public EventApplicationFirstLaunch(final List<Context> contexts,
                                       final List<RelatedEvent> relatedEvents,
                                       final List<PiiKeyValue> metadata) {
        // The originator is always SYSTEM, and the two unlisted superclass arguments are always
        // null.
        super(EVENT_EXTERNAL_NAME, EventOriginator.SYSTEM, null, contexts, relatedEvents, null, metadata);
    }
}
