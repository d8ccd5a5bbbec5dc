/*
 * Models a UI-interaction event whose event action is fixed to "dismiss" and otherwise mirrors
 * EventUiInteraction. The constructor passes its inputs plus that constant up to the parent, which
 * supplies the UI_INTERACTION meta action. Callers can also start from builder(name), set the
 * remaining fields by chaining, and call build(), which feeds them to the constructor in the same
 * order. Any field left null is omitted from the written JSON.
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

public class EventUiDismiss extends EventUiInteraction {

    /**
     * Becomes the eventAction of every instance, because no constructor or builder path accepts
     * another action.
     */
    public static final String EVENT_ACTION="dismiss";

    /**
     * Jackson creates instances through this constructor. Because the action is not a parameter,
     * an action value in the JSON cannot replace "dismiss" here.
     */
    @JsonCreator
    public EventUiDismiss(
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
        // The order is fixed by the parent: EVENT_ACTION goes after metadata and before
        // eventUiLocation, and uiElement goes last.
        super(
                eventExternalName,

                eventOriginator,
                primaryBusinessDomainObjectType,

                contexts,
                relatedEvents,
                relatedDomainObjects,
                metadata,

                EVENT_ACTION,
                eventUiLocation,
                uiElement
        );
    }

    /**
     * Starts a builder with only the name filled in; everything else is null until set.
     */
    public static EventUiDismissBuilder builder(final String eventExternalName) {
        return new EventUiDismissBuilder(eventExternalName);
    }


    public static class EventUiDismissBuilder {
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
         * Package-private, so outside callers must go through EventUiDismiss.builder.
         */
        EventUiDismissBuilder(final String eventExternalName) {

            this.eventExternalName = eventExternalName;
        }

        /**
         * Passes the fields by position. Calling it twice yields two separate events that share
         * the same list objects held by the builder.
         */
        public EventUiDismiss build() {
            return new EventUiDismiss(
                    eventExternalName,
                    eventOriginator,
                    primaryBusinessDomainObjectType,
                    contexts,
                    relatedEvents,
                    relatedDomainObjects,
                    metadata,
                    eventUiLocation,
                    uiElement
            );
        }

        /**
         * Stores the list reference as given. Later edits to that list by the caller show up in
         * events built afterwards.
         */
        public EventUiDismissBuilder contexts(final List<Context> contexts) {
            this.contexts = contexts;
            return this;
        }
        /**
         * Overwrites the name passed to builder().
         */
        public EventUiDismissBuilder eventExternalName(final String eventExternalName) {
            this.eventExternalName = eventExternalName;
            return this;
        }
        public EventUiDismissBuilder eventOriginator(final EventOriginator eventOriginator) {
            this.eventOriginator = eventOriginator;
            return this;
        }
        public EventUiDismissBuilder eventUiLocation(final UiLocation eventUiLocation) {
            this.eventUiLocation = eventUiLocation;
            return this;
        }
        public EventUiDismissBuilder metadata(final List<PiiKeyValue> metadata) {
            this.metadata = metadata;
            return this;
        }
        public EventUiDismissBuilder primaryBusinessDomainObjectType(final BusinessDomainType primaryBusinessDomainObjectType) {
            this.primaryBusinessDomainObjectType = primaryBusinessDomainObjectType;
            return this;
        }
        public EventUiDismissBuilder relatedDomainObjects(final List<RelatedDomainObject> relatedDomainObjects) {
            this.relatedDomainObjects = relatedDomainObjects;
            return this;
        }
        public EventUiDismissBuilder relatedEvents(final List<RelatedEvent> relatedEvents) {
            this.relatedEvents = relatedEvents;
            return this;
        }
        /**
         * Lists every builder field, null or not, for debugging.
         */
        public String toString() {
            return "EventUiDismiss.EventUiDismissBuilder(eventExternalName=" + this.eventExternalName + ", eventOriginator=" + this.eventOriginator + ", primaryBusinessDomainObjectType=" + this.primaryBusinessDomainObjectType + ", contexts=" + this.contexts + ", relatedEvents=" + this.relatedEvents + ", relatedDomainObjects=" + this.relatedDomainObjects + ", metadata=" + this.metadata + ", eventUiLocation=" + this.eventUiLocation + ", uiElement=" + this.uiElement + ")";
        }

        /**
         * Optional. Leaving it null means no "ui-element" key is written.
         */
        public EventUiDismissBuilder uiElement(final UiElement uiElement) {
            this.uiElement = uiElement;
            return this;
        }
    }
}
