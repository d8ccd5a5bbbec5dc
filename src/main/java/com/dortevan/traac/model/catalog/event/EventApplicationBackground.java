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
 * application_background
 * <p>
 * A TRAAC event of this type indicates that an instrumented application has entered the background (as opposed to the
 * foreground).
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class EventApplicationBackground extends EventSystem {
    /**
     * This is the external name sent for every instance. Callers cannot set it.
     */
    public static final String EVENT_EXTERNAL_NAME = "application_background";

    @Builder
    @JsonCreator
    public EventApplicationBackground(final List<Context> contexts,
                                      final List<RelatedEvent> relatedEvents,
                                      final List<PiiKeyValue> metadata) {
        // The name and SYSTEM originator are fixed here. The remaining two superclass arguments
        // are always null.
        super(EVENT_EXTERNAL_NAME, EventOriginator.SYSTEM, null, contexts, relatedEvents, null, metadata);
    }
}
