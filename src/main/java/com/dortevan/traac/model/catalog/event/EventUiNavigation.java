/*
 * Models a navigation event: a product event whose meta action is always
 * EventMetaAction.UI_NAVIGATION, carrying where the user came from and where they went. The
 * constructor passes the common fields and the caller's action up to EventProduct and keeps the
 * two locations itself. builder(name) collects the same values, and build() calls that constructor
 * in parameter order. JSON output leaves out null fields and puts the two locations ahead of the
 * other properties.
 */
package com.dortevan.traac.model.catalog.event;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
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
 * The order places "ui-location-from" first and "ui-location-to" second, ahead of the others.
 * Under NON_NULL, a navigation with only a destination writes just "ui-location-to".
 */
@JsonInclude(value = JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({"ui-location-from", "ui-location-to"})
public class EventUiNavigation extends EventProduct {

    // Starting location of the navigation, under the JSON key "ui-location-from"; null omits the
    // key.
    @JsonProperty("ui-location-from")
    private UiLocation uiLocationFrom;

    // Destination location, under the JSON key "ui-location-to"; null omits the key.
    @JsonProperty("ui-location-to")
    private UiLocation uiLocationTo;

    // Three parameters share the type UiLocation: the event's own location, then from, then to.
    // The compiler cannot catch them being passed in the wrong order.
    @JsonCreator
    public EventUiNavigation(
            final String eventExternalName,

            final EventOriginator eventOriginator,
            final BusinessDomainType primaryBusinessDomainObjectType,

            final List<Context> contexts,
            final List<RelatedEvent> relatedEvents,
            final List<RelatedDomainObject> relatedDomainObjects,
            final List<PiiKeyValue> metadata,

            final String eventAction,
            final UiLocation eventUiLocation,

            final UiLocation uiLocationFrom,
            final UiLocation uiLocationTo) {


        // UI_NAVIGATION sits between metadata and eventAction to match EventProduct's parameter
        // order.
        super(
                eventExternalName,

                eventOriginator,
                primaryBusinessDomainObjectType,

                contexts,
                relatedEvents,
                relatedDomainObjects,
                metadata,

                EventMetaAction.UI_NAVIGATION,
                eventAction,
                eventUiLocation);

        // Both locations are stored after the parent is built; they belong to this class alone.
        this.uiLocationFrom = uiLocationFrom;
        this.uiLocationTo = uiLocationTo;

    }


    // Only the name is set here, and this builder offers no setter to change it later.
    public static EventUiNavigationBuilder builder(final String eventExternalName) {
        return new EventUiNavigationBuilder(eventExternalName);
    }

    @JsonProperty("ui-location-from")
    public UiLocation getUiLocationFrom() {
        return uiLocationFrom;
    }

    @JsonProperty("ui-location-to")
    public UiLocation getUiLocationTo() {
        return uiLocationTo;
    }

    @JsonProperty("ui-location-from")
    public void setUiLocationFrom(UiLocation uiLocationFrom) {
        this.uiLocationFrom = uiLocationFrom;
    }

    @JsonProperty("ui-location-to")
    public void setUiLocationTo(UiLocation uiLocationTo) {
        this.uiLocationTo = uiLocationTo;
    }

    // Fields left unset reach the constructor as null and then drop out of the JSON.
    public static class EventUiNavigationBuilder {
        private String eventExternalName;

        private EventOriginator eventOriginator;
        private BusinessDomainType primaryBusinessDomainObjectType;

        private List<Context> contexts;
        private List<RelatedEvent> relatedEvents;
        private List<RelatedDomainObject> relatedDomainObjects;
        private List<PiiKeyValue> metadata;

        private String eventAction;
        private UiLocation eventUiLocation;

        private UiLocation uiLocationFrom;
        private UiLocation uiLocationTo;

        EventUiNavigationBuilder(final String eventExternalName) {
            this.eventExternalName = eventExternalName;
        }

        /**
         * Passes the fields by position. Writing uiLocationTo before uiLocationFrom would still
         * compile, because all three locations are UiLocation, but a move from A to B would be
         * recorded as B to A. Each call creates a new event.
         */
        public EventUiNavigation build() {
            return new EventUiNavigation(eventExternalName,
                    eventOriginator, primaryBusinessDomainObjectType,
                    contexts, relatedEvents, relatedDomainObjects, metadata,
                    eventAction, eventUiLocation,
                    uiLocationFrom, uiLocationTo);
        }

        /**
         * Stores the caller's list reference unchanged, so events built from this builder share
         * it.
         */
        public EventUiNavigationBuilder contexts(final List<Context> contexts) {
            this.contexts = contexts;
            return this;
        }

        public EventUiNavigationBuilder eventAction(final String eventAction) {
            this.eventAction = eventAction;
            return this;
        }
        public EventUiNavigationBuilder eventOriginator(final EventOriginator eventOriginator) {
            this.eventOriginator = eventOriginator;
            return this;
        }

        public EventUiNavigationBuilder eventUiLocation(final UiLocation eventUiLocation) {
            this.eventUiLocation = eventUiLocation;
            return this;
        }

        public EventUiNavigationBuilder metadata(final List<PiiKeyValue> metadata) {
            this.metadata = metadata;
            return this;
        }

        public EventUiNavigationBuilder primaryBusinessDomainObjectType(final BusinessDomainType primaryBusinessDomainObjectType) {
            this.primaryBusinessDomainObjectType = primaryBusinessDomainObjectType;
            return this;
        }

        public EventUiNavigationBuilder relatedDomainObjects(final List<RelatedDomainObject> relatedDomainObjects) {
            this.relatedDomainObjects = relatedDomainObjects;
            return this;
        }

        public EventUiNavigationBuilder relatedEvents(final List<RelatedEvent> relatedEvents) {
            this.relatedEvents = relatedEvents;
            return this;
        }

        /**
         * Prints every field, including nulls, to show which setters were skipped.
         */
        public String toString() {
            return "EventUiNavigation.EventUiNavigationBuilder(eventExternalName=" + this.eventExternalName + ", eventOriginator=" + this.eventOriginator + ", primaryBusinessDomainObjectType=" + this.primaryBusinessDomainObjectType + ", contexts=" + this.contexts + ", relatedEvents=" + this.relatedEvents + ", relatedDomainObjects=" + this.relatedDomainObjects + ", metadata=" + this.metadata + ", eventAction=" + this.eventAction + ", eventUiLocation=" + this.eventUiLocation + ", uiLocationFrom=" + this.uiLocationFrom + ", uiLocationTo=" + this.uiLocationTo + ")";
        }

        /**
         * Set the origin here and the destination in uiLocationTo; the two setters are independent
         * and either may stay null.
         */
        public EventUiNavigationBuilder uiLocationFrom(final UiLocation uiLocationFrom) {
            this.uiLocationFrom = uiLocationFrom;
            return this;
        }

        /**
         * Destination of the navigation; leaving it null omits "ui-location-to" from the JSON.
         */
        public EventUiNavigationBuilder uiLocationTo(final UiLocation uiLocationTo) {
            this.uiLocationTo = uiLocationTo;
            return this;
        }
    }
}
