/*
 * Models an event in which a UI element is shown, as a product event whose meta action is always
 * EventMetaAction.UI_SHOW. It keeps its own UI element in this class and writes it to JSON under
 * "ui-element", while every other value goes to EventProduct through the constructor. The
 * free-text action stays a caller choice, set through the builder or taken from JSON. Code builds
 * it through builder(name) and Jackson through the annotated constructor; both end in the same
 * constructor, and unset values arrive as null.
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
import com.dortevan.traac.model.UiElement;
import com.dortevan.traac.model.UiLocation;

import java.util.List;

/**
 * Properties holding null are left out of the JSON, so an event without a UI element has no
 * "ui-element" key; the order annotation puts that key before the other properties.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({"ui-element"})
public class EventUiShow extends EventProduct {

    @JsonProperty("ui-element")
    private UiElement uiElement;

    // Passes UI_SHOW as the meta action regardless of input, while eventAction is forwarded
    // unchanged to the parent, including when it is null.
    @JsonCreator
    public EventUiShow(String eventExternalName, EventOriginator eventOriginator
            , BusinessDomainType primaryBusinessDomainObjectType, List<Context> contexts
            , List<RelatedEvent> relatedEvents, List<RelatedDomainObject> relatedDomainObjects
            , List<PiiKeyValue> metadata, String eventAction, UiLocation eventUiLocation
            , UiElement uiElement) {
        super(eventExternalName, eventOriginator, primaryBusinessDomainObjectType, contexts
                , relatedEvents, relatedDomainObjects, metadata, EventMetaAction.UI_SHOW
                , eventAction, eventUiLocation);
        // Set after super(...) because Java requires the parent call first, so the parent's
        // constructor runs while this field is still null.
        this.uiElement = uiElement;
    }

    public static EventUiShowBuilder builder(String eventExternalName) {
        return new EventUiShowBuilder(eventExternalName);
    }

    @JsonProperty("ui-element")
    public UiElement getUiElement() {
        return this.uiElement;
    }

    // Lets Jackson or callers replace the element after construction, so the value given to the
    // constructor or builder can change later.
    @JsonProperty("ui-element")
    public void setUiElement(UiElement uiElement) {
        this.uiElement = uiElement;
    }

    // Has an eventAction setter because this constructor takes the action as a parameter; each
    // setter overwrites its field and returns this builder for chaining.
    public static class EventUiShowBuilder {
        private EventOriginator eventOriginator;
        private BusinessDomainType primaryBusinessDomainObjectType;
        private List<Context> contexts;
        private List<RelatedEvent> relatedEvents;
        private List<RelatedDomainObject> relatedDomainObjects;
        private List<PiiKeyValue> metadata;
        private String eventAction;
        private UiLocation eventUiLocation;
        private String eventExternalName;
        private UiElement uiElement;

        EventUiShowBuilder(String eventExternalName) {
            this.eventExternalName = eventExternalName;
        }

        /**
         * Values are read when build() runs, and lists are passed by reference, so events built
         * from one builder share the same list objects.
         */
        public EventUiShow build() {
            return new EventUiShow(this.eventExternalName, this.eventOriginator
                    , this.primaryBusinessDomainObjectType, this.contexts, this.relatedEvents, this.relatedDomainObjects
                    , this.metadata, this.eventAction, this.eventUiLocation, this.uiElement);
        }

        public EventUiShowBuilder contexts(List<Context> contexts) {
            this.contexts = contexts;
            return this;
        }

        public EventUiShowBuilder eventAction(String eventAction) {
            this.eventAction = eventAction;
            return this;
        }

        public EventUiShowBuilder eventExternalName(String eventExternalName) {
            this.eventExternalName = eventExternalName;
            return this;
        }

        public EventUiShowBuilder eventOriginator(EventOriginator eventOriginator) {
            this.eventOriginator = eventOriginator;
            return this;
        }

        public EventUiShowBuilder eventUiLocation(UiLocation eventUiLocation) {
            this.eventUiLocation = eventUiLocation;
            return this;
        }

        public EventUiShowBuilder metadata(List<PiiKeyValue> metadata) {
            this.metadata = metadata;
            return this;
        }

        public EventUiShowBuilder primaryBusinessDomainObjectType(BusinessDomainType primaryBusinessDomainObjectType) {
            this.primaryBusinessDomainObjectType = primaryBusinessDomainObjectType;
            return this;
        }

        public EventUiShowBuilder relatedDomainObjects(List<RelatedDomainObject> relatedDomainObjects) {
            this.relatedDomainObjects = relatedDomainObjects;
            return this;
        }

        public EventUiShowBuilder relatedEvents(List<RelatedEvent> relatedEvents) {
            this.relatedEvents = relatedEvents;
            return this;
        }

        @Override
        public String toString() {
            return "EventUiShow.EventUiShowBuilder(eventExternalName=" + this.eventExternalName + ", eventOriginator=" + this.eventOriginator + ", primaryBusinessDomainObjectType=" + this.primaryBusinessDomainObjectType + ", contexts=" + this.contexts + ", relatedEvents=" + this.relatedEvents + ", relatedDomainObjects=" + this.relatedDomainObjects + ", metadata=" + this.metadata + ", eventAction=" + this.eventAction + ", eventUiLocation=" + this.eventUiLocation + ", uiElement=" + this.uiElement + ")";
        }

        /**
         * Chains like the other setters; the element ends up in this class's own field, not in the
         * parent.
         */
        public EventUiShowBuilder uiElement(UiElement uiElement) {
            this.uiElement = uiElement;
            return this;
        }
    }
}
