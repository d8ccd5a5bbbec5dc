/*
 * Models an express-interest event of the product kind, in which the meta action is always
 * EventMetaAction.EXPRESS_INTEREST_ON. The eventAction string, like the other shared fields, is up
 * to the caller. JSON input reaches the annotated constructor through Jackson. Java code uses
 * builder(name), sets fields by chaining on the nested builder and calls build(), which forwards
 * the stored values to the same constructor. Since nothing is checked along the way, fields left
 * out are null when the superclass receives them.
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
 * Under NON_NULL, Jackson drops null-valued properties on output, so only fields actually set on
 * the builder show up in the JSON.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class EventExpressInterestOn extends EventProduct {
    /**
     * The caller controls every argument here; EXPRESS_INTEREST_ON is added in the super call and
     * cannot be changed by input.
     */
    @JsonCreator
    public EventExpressInterestOn(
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
        // EXPRESS_INTEREST_ON goes between metadata and eventAction, as the superclass parameter
        // order requires.
        super(
                eventExternalName,
                eventOriginator,
                primaryBusinessDomainObjectType,
                contexts,
                relatedEvents,
                relatedDomainObjects,
                metadata,
                EventMetaAction.EXPRESS_INTEREST_ON,
                eventAction,
                eventUiLocation
        );
    }

    /**
     * The only route to a builder outside this package, since its constructor is package-private.
     * Example: builder("wishlist").eventAction("save").build() yields meta action
     * EXPRESS_INTEREST_ON, eventAction "save" and null for the remaining seven fields.
     */
    public static EventExpressInterestOnBuilder builder(String eventExternalName) {
        return new EventExpressInterestOnBuilder(eventExternalName);
    }

    public static class EventExpressInterestOnBuilder {
        private String eventExternalName;
        private EventOriginator eventOriginator;
        private BusinessDomainType primaryBusinessDomainObjectType;
        private List<Context> contexts;
        private List<RelatedEvent> relatedEvents;
        private List<RelatedDomainObject> relatedDomainObjects;
        private List<PiiKeyValue> metadata;
        private String eventAction;
        private UiLocation eventUiLocation;

        EventExpressInterestOnBuilder(String eventExternalName) {
            this.eventExternalName = eventExternalName;
        }

        /**
         * Builds from the values held at that moment and leaves them in place, so several events
         * can come from one builder; list fields are passed as the same references each time.
         */
        public EventExpressInterestOn build() {
            return new EventExpressInterestOn(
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

        /**
         * Replaces the name passed to builder(); only the last value reaches build().
         */
        public EventExpressInterestOnBuilder eventExternalName(String eventExternalName) {
            this.eventExternalName = eventExternalName;
            return this;
        }

        public EventExpressInterestOnBuilder eventOriginator(EventOriginator eventOriginator) {
            this.eventOriginator = eventOriginator;
            return this;
        }

        public EventExpressInterestOnBuilder primaryBusinessDomainObjectType(BusinessDomainType primaryBusinessDomainObjectType) {
            this.primaryBusinessDomainObjectType = primaryBusinessDomainObjectType;
            return this;
        }

        /**
         * The builder holds the given reference itself; if the list is changed afterwards, later
         * builds see the change.
         */
        public EventExpressInterestOnBuilder contexts(List<Context> contexts) {
            this.contexts = contexts;
            return this;
        }

        public EventExpressInterestOnBuilder relatedEvents(List<RelatedEvent> relatedEvents) {
            this.relatedEvents = relatedEvents;
            return this;
        }

        public EventExpressInterestOnBuilder relatedDomainObjects(List<RelatedDomainObject> relatedDomainObjects) {
            this.relatedDomainObjects = relatedDomainObjects;
            return this;
        }

        public EventExpressInterestOnBuilder metadata(List<PiiKeyValue> metadata) {
            this.metadata = metadata;
            return this;
        }

        /**
         * Not validated here; null or any string is passed on unchanged.
         */
        public EventExpressInterestOnBuilder eventAction(String eventAction) {
            this.eventAction = eventAction;
            return this;
        }

        public EventExpressInterestOnBuilder eventUiLocation(UiLocation eventUiLocation) {
            this.eventUiLocation = eventUiLocation;
            return this;
        }

        public String toString() {
            // Prints all nine fields in declaration order, showing "null" for any not set, and
            // builds nothing.
            return "EventExpressInterestOn.EventExpressInterestOnBuilder(eventExternalName=" + this.eventExternalName + ", eventOriginator=" + this.eventOriginator + ", primaryBusinessDomainObjectType=" + this.primaryBusinessDomainObjectType + ", contexts=" + this.contexts + ", relatedEvents=" + this.relatedEvents + ", relatedDomainObjects=" + this.relatedDomainObjects + ", metadata=" + this.metadata + ", eventAction=" + this.eventAction + ", eventUiLocation=" + this.eventUiLocation + ")";
        }
    }
}
