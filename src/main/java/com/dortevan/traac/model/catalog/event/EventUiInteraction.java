/*
 * Models a general UI-interaction event: a product event whose meta action is always
 * EventMetaAction.UI_INTERACTION, plus the UI element involved. The caller supplies the action
 * string, and EventUiAccept and EventUiDismiss reuse the constructor with their own fixed actions.
 * Instances come from the Jackson-marked constructor or from buildUiInteraction(name), the builder
 * setters and build(), which hands every collected field to that constructor. Null fields are left
 * out of the JSON.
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
 * The empty order list places no property ahead of the others.
 */
@JsonInclude(value = JsonInclude.Include.NON_NULL)
@JsonPropertyOrder(value = {})
public class EventUiInteraction extends EventProduct {


    // Plain string form of the meta action. The constructor passes the
    // EventMetaAction.UI_INTERACTION enum value, not this field.
    public static final String EVENT_META_ACTION="ui-interaction";

    // Read and written under the key "ui-element"; a null value leaves the key out.
    @JsonProperty("ui-element")
    private UiElement uiElement;


    // Shared by direct callers, Jackson and the two subclasses. The meta action is fixed here, so
    // callers choose only the action string.
    @JsonCreator
    public EventUiInteraction(
            final String eventExternalName,

            final EventOriginator eventOriginator,
            final BusinessDomainType primaryBusinessDomainObjectType,

            final List<Context> contexts,
            final List<RelatedEvent> relatedEvents,
            final List<RelatedDomainObject> relatedDomainObjects,
            final List<PiiKeyValue> metadata,

            final String eventAction,
            final UiLocation eventUiLocation,
            final UiElement uiElement

            ) {

        // UI_INTERACTION is inserted between metadata and eventAction to match the parent's
        // parameter order.
        super(
                eventExternalName,

                eventOriginator,
                primaryBusinessDomainObjectType,

                contexts,
                relatedEvents,
                relatedDomainObjects,
                metadata,

                EventMetaAction.UI_INTERACTION,
                eventAction,
                eventUiLocation);

        // Set after super returns; it belongs to this class, not to EventProduct.
        this.uiElement = uiElement;

    }


    // A static builder(String) here would clash with the ones in EventUiAccept and EventUiDismiss,
    // because their return types are unrelated builders. That is why this factory has a different
    // name.
    public static EventUiInteractionBuilder buildUiInteraction(final String eventExternalName) {
        return new EventUiInteractionBuilder(eventExternalName);
    }


    @JsonProperty("ui-element")
    public UiElement getUiElement() {
        return uiElement;
    }

    @JsonProperty("ui-element")
    public void setUiElement(UiElement uiElement) {
        this.uiElement = uiElement;
    }

    // There is no setter for the external name, so the value given to buildUiInteraction is final
    // for this builder.
    public static class EventUiInteractionBuilder {
        private String eventExternalName;

        private EventOriginator eventOriginator;
        private BusinessDomainType primaryBusinessDomainObjectType;

        private List<Context> contexts;
        private List<RelatedEvent> relatedEvents;
        private List<RelatedDomainObject> relatedDomainObjects;
        private List<PiiKeyValue> metadata;

        private String eventAction;
        private UiLocation eventUiLocation;
        private UiElement uiElement;

        EventUiInteractionBuilder(final String eventExternalName) {
            this.eventExternalName = eventExternalName;
        }

        /**
         * Passes the fields by position. eventExternalName and eventAction are both String, so
         * exchanging them would compile but mislabel the event. Unset fields arrive as null.
         */
        public EventUiInteraction build() {
            return new EventUiInteraction(eventExternalName,
                    eventOriginator, primaryBusinessDomainObjectType,
                    contexts, relatedEvents, relatedDomainObjects, metadata,
                    eventAction, eventUiLocation,
                    uiElement);
        }

        /**
         * Holds the caller's list object directly rather than copying it.
         */
        public EventUiInteractionBuilder contexts(final List<Context> contexts) {
            this.contexts = contexts;
            return this;
        }

        /**
         * Unlike the subclass builders, this one lets the caller choose any action string,
         * including null.
         */
        public EventUiInteractionBuilder eventAction(final String eventAction) {
            this.eventAction = eventAction;
            return this;
        }

        public EventUiInteractionBuilder eventOriginator(final EventOriginator eventOriginator) {
            this.eventOriginator = eventOriginator;
            return this;
        }

        public EventUiInteractionBuilder eventUiLocation(final UiLocation eventUiLocation) {
            this.eventUiLocation = eventUiLocation;
            return this;
        }

        public EventUiInteractionBuilder metadata(final List<PiiKeyValue> metadata) {
            this.metadata = metadata;
            return this;
        }

        public EventUiInteractionBuilder primaryBusinessDomainObjectType(final BusinessDomainType primaryBusinessDomainObjectType) {
            this.primaryBusinessDomainObjectType = primaryBusinessDomainObjectType;
            return this;
        }

        public EventUiInteractionBuilder relatedDomainObjects(final List<RelatedDomainObject> relatedDomainObjects) {
            this.relatedDomainObjects = relatedDomainObjects;
            return this;
        }

        public EventUiInteractionBuilder relatedEvents(final List<RelatedEvent> relatedEvents) {
            this.relatedEvents = relatedEvents;
            return this;
        }

        /**
         * Shows all collected fields, nulls included.
         */
        public String toString() {
            return "EventUiInteraction.EventUiInteractionBuilder(eventExternalName=" + this.eventExternalName + ", eventOriginator=" + this.eventOriginator + ", primaryBusinessDomainObjectType=" + this.primaryBusinessDomainObjectType + ", contexts=" + this.contexts + ", relatedEvents=" + this.relatedEvents + ", relatedDomainObjects=" + this.relatedDomainObjects + ", metadata=" + this.metadata + ", eventAction=" + this.eventAction + ", eventUiLocation=" + this.eventUiLocation + ", uiElement=" + this.uiElement + ")";
        }

        /**
         * Optional. A null element is omitted from the JSON.
         */
        public EventUiInteractionBuilder uiElement(final UiElement uiElement) {
            this.uiElement = uiElement;
            return this;
        }
    }
}
