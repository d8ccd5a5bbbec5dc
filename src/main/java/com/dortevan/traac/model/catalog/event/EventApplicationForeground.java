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
 * application_foreground
 * <p>
 * A TRAAC event of this type indicates that an instrumented application has entered the foreground (as opposed to the
 * background).
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class EventApplicationForeground extends EventSystem {
    /**
     * This is the fixed external name. It is the counterpart of application_background.
     */
    public static final String EVENT_EXTERNAL_NAME = "application_foreground";

    @Builder
    @JsonCreator
    public EventApplicationForeground(final List<Context> contexts,
                                      final List<RelatedEvent> relatedEvents,
                                      final List<PiiKeyValue> metadata) {
        // The name and SYSTEM originator are fixed, and the remaining two superclass arguments are
        // always null.
        super(EVENT_EXTERNAL_NAME, EventOriginator.SYSTEM, null, contexts, relatedEvents, null, metadata);
    }
}
