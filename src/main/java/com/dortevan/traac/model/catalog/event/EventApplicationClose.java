/*
 * Represents the application_close system event. The name comes from the class constant and the
 * originator is always SYSTEM, so callers supply only contexts, related events and metadata. Both
 * the generated builder and Jackson go through the same constructor.
 */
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
 * application_close
 * <p>
 * A TRAAC event of this type indicates that an instrumented application has begun closing.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class EventApplicationClose extends EventSystem {
    public static final String EVENT_EXTERNAL_NAME = "application_close";

    /**
     * Lombok generates builder setters only for these three parameters, so no builder path can
     * change the name or originator.
     */
    @Builder
    @JsonCreator
    public EventApplicationClose(final List<Context> contexts,
                                 final List<RelatedEvent> relatedEvents,
                                 final List<PiiKeyValue> metadata) {
        super(EVENT_EXTERNAL_NAME, EventOriginator.SYSTEM, null, contexts, relatedEvents, null, metadata);
    }
}
