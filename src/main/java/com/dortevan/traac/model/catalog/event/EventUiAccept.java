/*
 * Models a UI-interaction event whose event action is fixed to "accept". The constructor forwards
 * its inputs to EventUiInteraction together with that constant, and the parent fixes the meta
 * action. The nested builder collects the same fields as the constructor, with no way to set the
 * action, and build() passes them on by position. Null fields are left out when the object is
 * written to JSON.
 */
package com.dortevan.traac.model.catalog.event;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.dortevan.traac.model.BusinessDomainType;
import com.dortevan.traac.model.Context;
import com.dortevan.traac.model.EventOriginator;
import com.dortevan.traac.model.PiiKeyValue;
import com.dortevan.traac.model.RelatedDomainObject;
import com.dortevan.traac.model.RelatedEvent;
import com.dortevan.traac.model.UiElement;
import com.dortevan.traac.model.UiLocation;

import java.util.List;

@JsonInclude(value = JsonInclude.Include.NON_NULL)
public class EventUiAccept extends EventUiInteraction {




    /**
     * Passed to the parent as the eventAction argument, so every instance carries "accept" whether
     * it is built in code or read by Jackson.
     */
    public static final String EVENT_ACTION="accept";

    /**
     * There is no eventAction parameter, so JSON input cannot change the action of an instance
     * that Jackson creates through this constructor.
     */
    @JsonCreator
    public EventUiAccept(
            final String eventExternalName,

            final EventOriginator eventOriginator,
            final BusinessDomainType primaryBusinessDomainObjectType,

            final List<Context> contexts,
            final List<RelatedEvent> relatedEvents,
            final List<RelatedDomainObject> relatedDomainObjects,
            final List<PiiKeyValue> metadata,

            final UiLocation eventUiLocation,
            final UiElement uiElement
    ) {
        // Argument positions must match the EventUiInteraction constructor: EVENT_ACTION sits
        // between metadata and eventUiLocation, and uiElement comes last.
        super(eventExternalName, eventOriginator, primaryBusinessDomainObjectType, contexts,
                relatedEvents,
                relatedDomainObjects,
                metadata,
                EVENT_ACTION,
                eventUiLocation,
                uiElement
        );

    }

    /**
     * Only the name is set here. Builder fields that are never set reach the constructor as null.
     */
    public static EventUiAcceptBuilder builder(final String eventExternalName) {
        return new EventUiAcceptBuilder(eventExternalName);
    }


    public static class EventUiAcceptBuilder {
        private String eventExternalName;

        private EventOriginator eventOriginator;
        private BusinessDomainType primaryBusinessDomainObjectType;

        private List<Context> contexts;
        private List<RelatedEvent> relatedEvents;
        private List<RelatedDomainObject> relatedDomainObjects;
        private List<PiiKeyValue> metadata;

        private UiLocation eventUiLocation;
        private UiElement uiElement;
        
        /**
         * Package-private; code outside the package starts from EventUiAccept.builder.
         */
        EventUiAcceptBuilder(final String eventExternalName) {
            this.eventExternalName = eventExternalName;
        }
        /**
         * Each call returns a new event built from the current fields. List fields are handed over
         * by reference, so events built from one builder share them.
         */
        public EventUiAccept build() {
            return new EventUiAccept(eventExternalName,
                    eventOriginator, primaryBusinessDomainObjectType,
                    contexts, relatedEvents, relatedDomainObjects, metadata,
                    eventUiLocation,
                    uiElement);
        }
        /**
         * Stores the caller's list object itself, not a copy.
         */
        public EventUiAcceptBuilder contexts(final List<Context> contexts) {
            this.contexts = contexts;
            return this;
        }
        public EventUiAcceptBuilder eventExternalName(final String eventExternalName) {
            this.eventExternalName = eventExternalName;
            return this;
        }
        public EventUiAcceptBuilder eventOriginator(final EventOriginator eventOriginator) {
            this.eventOriginator = eventOriginator;
            return this;
        }
        public EventUiAcceptBuilder eventUiLocation(final UiLocation eventUiLocation) {
            this.eventUiLocation = eventUiLocation;
            return this;
        }
        public EventUiAcceptBuilder metadata(final List<PiiKeyValue> metadata) {
            this.metadata = metadata;
            return this;
        }
        public EventUiAcceptBuilder primaryBusinessDomainObjectType(final BusinessDomainType primaryBusinessDomainObjectType) {
            this.primaryBusinessDomainObjectType = primaryBusinessDomainObjectType;
            return this;
        }
        public EventUiAcceptBuilder relatedDomainObjects(final List<RelatedDomainObject> relatedDomainObjects) {
            this.relatedDomainObjects = relatedDomainObjects;
            return this;
        }
        public EventUiAcceptBuilder relatedEvents(final List<RelatedEvent> relatedEvents) {
            this.relatedEvents = relatedEvents;
            return this;
        }
        /**
         * Includes null fields, which helps spot setters that were never called.
         */
        public String toString() {
            return "EventUiAccept.EventUiAcceptBuilder(eventExternalName=" + this.eventExternalName + ", eventOriginator=" + this.eventOriginator + ", primaryBusinessDomainObjectType=" + this.primaryBusinessDomainObjectType + ", contexts=" + this.contexts + ", relatedEvents=" + this.relatedEvents + ", relatedDomainObjects=" + this.relatedDomainObjects + ", metadata=" + this.metadata + ", eventUiLocation=" + this.eventUiLocation + ", uiElement=" + this.uiElement + ")";
        }

        /**
         * Optional. A null element is omitted from the JSON under NON_NULL.
         */
        public EventUiAcceptBuilder uiElement(final UiElement uiElement) {
            this.uiElement = uiElement;
            return this;
        }
    }
}
