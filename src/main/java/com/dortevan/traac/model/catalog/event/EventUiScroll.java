/*
 * Models a scroll interaction on a UI element as an event, built either by Jackson through the
 * annotated constructor or by code through the nested builder. Both paths end in the same
 * constructor, which hands every value to EventUiInteraction and adds the fixed action "scroll",
 * so neither callers nor JSON input can choose the action. The builder gathers optional values in
 * any order, and build() may be called at any time; anything never set reaches the parent as null.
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

/**
 * Event
 * <p>
 * This represents a scroll interaction event.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class EventUiScroll extends EventUiInteraction {

    /**
     * Passed as the action of every scroll event, so changing it changes the action of all scroll
     * events, whether built in code or read from JSON.
     */
    public static final String EVENT_ACTION = "scroll";

    /**
     * Jackson uses this constructor when reading JSON; the action is not a parameter, so an action
     * in the input cannot reach it, and the parent always receives EVENT_ACTION.
     */
    @JsonCreator
    public EventUiScroll(String eventExternalName, EventOriginator eventOriginator
            , BusinessDomainType primaryBusinessDomainObjectType, List<Context> contexts
            , List<RelatedEvent> relatedEvents, List<RelatedDomainObject> relatedDomainObjects
            , List<PiiKeyValue> metadata, UiLocation eventUiLocation, UiElement uiElement) {
        super(eventExternalName, eventOriginator, primaryBusinessDomainObjectType
                , contexts, relatedEvents, relatedDomainObjects, metadata
                , EVENT_ACTION, eventUiLocation, uiElement);
    }

    /**
     * Entry point for code outside the package, since the builder's constructor is
     * package-private; the name given here can still be replaced later through
     * eventExternalName(...).
     */
    public static EventUiScrollBuilder builder(String eventExternalName) {
        return new EventUiScrollBuilder(eventExternalName);
    }

    /**
     * Mutable builder whose setters each overwrite the previous value and return the same builder,
     * so calls can be chained in any order.
     */
    public static class EventUiScrollBuilder {
        private EventOriginator eventOriginator;
        private BusinessDomainType primaryBusinessDomainObjectType;
        private List<Context> contexts;
        private List<RelatedEvent> relatedEvents;
        private List<RelatedDomainObject> relatedDomainObjects;
        private List<PiiKeyValue> metadata;
        private UiLocation eventUiLocation;
        private String eventExternalName;
        private UiElement uiElement;

        EventUiScrollBuilder(String eventExternalName) {
            this.eventExternalName = eventExternalName;
        }

        /**
         * Reads the fields when it is called, so building twice gives two events that share the
         * same list objects, because the setters store the references they receive without copying
         * them.
         */
        public EventUiScroll build() {
            return new EventUiScroll(this.eventExternalName, this.eventOriginator, this.primaryBusinessDomainObjectType
                    , this.contexts, this.relatedEvents, this.relatedDomainObjects, this.metadata, this.eventUiLocation
                    , this.uiElement);
        }

        public EventUiScroll.EventUiScrollBuilder contexts(List<Context> contexts) {
            this.contexts = contexts;
            return this;
        }

        public EventUiScroll.EventUiScrollBuilder eventExternalName(String eventExternalName) {
            this.eventExternalName = eventExternalName;
            return this;
        }

        public EventUiScroll.EventUiScrollBuilder eventOriginator(EventOriginator eventOriginator) {
            this.eventOriginator = eventOriginator;
            return this;
        }

        public EventUiScroll.EventUiScrollBuilder eventUiLocation(UiLocation eventUiLocation) {
            this.eventUiLocation = eventUiLocation;
            return this;
        }

        public EventUiScroll.EventUiScrollBuilder metadata(List<PiiKeyValue> metadata) {
            this.metadata = metadata;
            return this;
        }

        public EventUiScroll.EventUiScrollBuilder primaryBusinessDomainObjectType(BusinessDomainType primaryBusinessDomainObjectType) {
            this.primaryBusinessDomainObjectType = primaryBusinessDomainObjectType;
            return this;
        }

        public EventUiScroll.EventUiScrollBuilder relatedDomainObjects(List<RelatedDomainObject> relatedDomainObjects) {
            this.relatedDomainObjects = relatedDomainObjects;
            return this;
        }

        public EventUiScroll.EventUiScrollBuilder relatedEvents(List<RelatedEvent> relatedEvents) {
            this.relatedEvents = relatedEvents;
            return this;
        }

        @Override
        public String toString() {
            // Prints every builder field, including metadata, whose PiiKeyValue elements decide
            // through their own toString what appears.
            return "EventUiScroll.EventUiScrollBuilder(eventExternalName=" + this.eventExternalName + ", eventOriginator=" + this.eventOriginator + ", primaryBusinessDomainObjectType=" + this.primaryBusinessDomainObjectType + ", contexts=" + this.contexts + ", relatedEvents=" + this.relatedEvents + ", relatedDomainObjects=" + this.relatedDomainObjects + ", metadata=" + this.metadata + ", eventUiLocation=" + this.eventUiLocation + ", uiElement=" + this.uiElement + ")";
        }

        public EventUiScroll.EventUiScrollBuilder uiElement(UiElement uiElement) {
            this.uiElement = uiElement;
            return this;
        }
    }
}
