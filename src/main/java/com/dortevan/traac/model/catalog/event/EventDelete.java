/*
 * Models a delete event of the product kind. The meta action is fixed to EventMetaAction.DELETE,
 * while the finer eventAction string comes from the caller, unlike the authentication events,
 * whose action string is a constant. Java code gets instances through builder(name), the nested
 * builder's chained setters and build(). build() forwards the held values in one call to the
 * Jackson-annotated constructor, which also serves JSON reading. Nothing is validated, so fields
 * left unset arrive as null.
 */
package com.dortevan.traac.model.catalog.event;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.dortevan.traac.model.BusinessDomainType;
import com.dortevan.traac.model.Context;
import com.dortevan.traac.model.EventMetaAction;
import com.dortevan.traac.model.EventOriginator;
import com.dortevan.traac.model.PiiKeyValue;
import com.dortevan.traac.model.RelatedDomainObject;
import com.dortevan.traac.model.RelatedEvent;
import com.dortevan.traac.model.UiLocation;

import java.util.List;

/**
 * With NON_NULL, Jackson skips null properties when writing, so an unset eventAction or location
 * leaves no key in the output.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class EventDelete extends EventProduct {
    /**
     * Every parameter is forwarded as given; the meta action is the one value a caller cannot
     * choose.
     */
    @JsonCreator
    public EventDelete(
            final String eventExternalName,
            final EventOriginator eventOriginator,
            final BusinessDomainType primaryBusinessDomainObjectType,
            final List<Context> contexts,
            final List<RelatedEvent> relatedEvents,
            final List<RelatedDomainObject> relatedDomainObjects,
            final List<PiiKeyValue> metadata,
            final String eventAction,
            final UiLocation eventUiLocation
    ) {
        // DELETE sits between metadata and eventAction, following the superclass parameter order.
        super(
                eventExternalName,
                eventOriginator,
                primaryBusinessDomainObjectType,
                contexts,
                relatedEvents,
                relatedDomainObjects,
                metadata,
                EventMetaAction.DELETE,
                eventAction,
                eventUiLocation
        );
    }

    /**
     * The builder constructor is package-private, so this is the entry point from other packages.
     * Example: builder("remove-file").eventAction("bulk").build() yields meta action DELETE,
     * eventAction "bulk" and null for the other seven fields.
     */
    public static EventDeleteBuilder builder(String eventExternalName) {
        return new EventDeleteBuilder(eventExternalName);
    }

    public static class EventDeleteBuilder {
        private String eventExternalName;
        private EventOriginator eventOriginator;
        private BusinessDomainType primaryBusinessDomainObjectType;
        private List<Context> contexts;
        private List<RelatedEvent> relatedEvents;
        private List<RelatedDomainObject> relatedDomainObjects;
        private List<PiiKeyValue> metadata;
        private String eventAction;
        private UiLocation eventUiLocation;

        EventDeleteBuilder(String eventExternalName) {
            this.eventExternalName = eventExternalName;
        }

        /**
         * Uses the field values as they stand at call time and does not clear them, so one builder
         * can produce several events. Those events receive the same list references.
         */
        public EventDelete build() {
            return new EventDelete(
                    eventExternalName,
                    eventOriginator,
                    primaryBusinessDomainObjectType,
                    contexts,
                    relatedEvents,
                    relatedDomainObjects,
                    metadata,
                    eventAction,
                    eventUiLocation);
        }

        public EventDeleteBuilder eventExternalName(String eventExternalName) {
            this.eventExternalName = eventExternalName;
            return this;
        }

        public EventDeleteBuilder eventOriginator(EventOriginator eventOriginator) {
            this.eventOriginator = eventOriginator;
            return this;
        }

        public EventDeleteBuilder primaryBusinessDomainObjectType(BusinessDomainType primaryBusinessDomainObjectType) {
            this.primaryBusinessDomainObjectType = primaryBusinessDomainObjectType;
            return this;
        }

        /**
         * Stores the reference it is given; later changes to that list show up in events built
         * afterwards.
         */
        public EventDeleteBuilder contexts(List<Context> contexts) {
            this.contexts = contexts;
            return this;
        }

        public EventDeleteBuilder relatedEvents(List<RelatedEvent> relatedEvents) {
            this.relatedEvents = relatedEvents;
            return this;
        }

        public EventDeleteBuilder relatedDomainObjects(List<RelatedDomainObject> relatedDomainObjects) {
            this.relatedDomainObjects = relatedDomainObjects;
            return this;
        }

        public EventDeleteBuilder metadata(List<PiiKeyValue> metadata) {
            this.metadata = metadata;
            return this;
        }

        /**
         * This free string is not checked here, and null is accepted.
         */
        public EventDeleteBuilder eventAction(String eventAction) {
            this.eventAction = eventAction;
            return this;
        }

        public EventDeleteBuilder eventUiLocation(UiLocation eventUiLocation) {
            this.eventUiLocation = eventUiLocation;
            return this;
        }

        public String toString() {
            // Prints all nine fields in declaration order, with "null" for unset ones, and creates
            // no event.
            return "EventDelete.EventDeleteBuilder(eventExternalName=" + this.eventExternalName + ", eventOriginator=" + this.eventOriginator + ", primaryBusinessDomainObjectType=" + this.primaryBusinessDomainObjectType + ", contexts=" + this.contexts + ", relatedEvents=" + this.relatedEvents + ", relatedDomainObjects=" + this.relatedDomainObjects + ", metadata=" + this.metadata + ", eventAction=" + this.eventAction + ", eventUiLocation=" + this.eventUiLocation + ")";
        }
    }
}
