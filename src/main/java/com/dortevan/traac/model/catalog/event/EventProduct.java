/*
 * Base for product events: an EventCore fixed to EventClass.PRODUCT that adds a meta action, a
 * free-form action string and a UI location. The constructor converts the EventMetaAction enum to
 * text with toString() and stores that string. From then on, through the setters and Jackson, the
 * meta action is plain text. EventPrint and EventProduce call this constructor with a fixed meta
 * action, while EventProductBuilder lets the caller choose one.
 */
package com.dortevan.traac.model.catalog.event;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.dortevan.traac.model.BusinessDomainType;
import com.dortevan.traac.model.Context;
import com.dortevan.traac.model.EventClass;
import com.dortevan.traac.model.EventCore;
import com.dortevan.traac.model.EventMetaAction;
import com.dortevan.traac.model.EventOriginator;
import com.dortevan.traac.model.PiiKeyValue;
import com.dortevan.traac.model.RelatedDomainObject;
import com.dortevan.traac.model.RelatedEvent;
import com.dortevan.traac.model.UiLocation;

import java.util.List;

/**
 * These three keys are written before every other property, in this order.
 */
@JsonPropertyOrder({"event-meta-action", "event-action", "ui-location"})
@JsonInclude(JsonInclude.Include.NON_NULL)
public class EventProduct extends EventCore {

    // Held as a String rather than the enum, so it keeps whatever text the constructor, the setter
    // or JSON input supplies.
    @JsonProperty("event-meta-action")
    private String  eventMetaAction;

    @JsonProperty("event-action")
    private String eventAction;

    // The Java member is eventUiLocation but the JSON key is "ui-location"; the getter and setter
    // repeat the key so all three agree.
    @JsonProperty("ui-location")
    private UiLocation eventUiLocation;

    // Requires a non-null eventMetaAction: the toString() call below throws NullPointerException
    // before eventAction and eventUiLocation are assigned.
    @JsonCreator
    public EventProduct(String eventExternalName, EventOriginator eventOriginator,
                        BusinessDomainType primaryBusinessDomainObjectType, List<Context> contexts,
                        List<RelatedEvent> relatedEvents, List<RelatedDomainObject> relatedDomainObjects,
                        List<PiiKeyValue> metadata, EventMetaAction eventMetaAction, String eventAction,
                        UiLocation eventUiLocation) {

        // super() must run first, so the event class is set before the product-specific fields are
        // assigned.
        super(EventClass.PRODUCT, eventExternalName, eventOriginator, primaryBusinessDomainObjectType,
                contexts, relatedEvents, relatedDomainObjects, metadata);

        // Stores the text that toString() returns for the constant; for an enum that does not
        // override toString, PRINT would give "PRINT".
        this.eventMetaAction = eventMetaAction.toString();
        this.eventAction = eventAction;
        this.eventUiLocation = eventUiLocation;
    }

    // Named builderProduct; EventPrint and EventProduce declare their own factories, which return
    // their own builders.
    public static EventProductBuilder builderProduct(String eventExternalName) {
        return new EventProductBuilder(eventExternalName);
    }

    @JsonProperty("event-action")
    public String getEventAction() {
        return eventAction;
    }

    @JsonProperty("event-meta-action")
    public String getEventMetaAction() {
        return eventMetaAction;
    }

    @JsonProperty("ui-location")
    public UiLocation getEventUiLocation() {
        return eventUiLocation;
    }

    @JsonProperty("event-action")
    public void setEventAction(String eventAction) {
        this.eventAction = eventAction;
    }

    // Accepts any string, with no check that an EventMetaAction constant would produce it.
    @JsonProperty("event-meta-action")
    public void setEventMetaAction(String eventMetaAction) {
        this.eventMetaAction = eventMetaAction;
    }

    @JsonProperty("ui-location")
    public void setEventUiLocation(UiLocation eventUiLocation) {
        this.eventUiLocation = eventUiLocation;
    }


    // Unlike the subclass builders, this one carries an eventMetaAction, which must be set before
    // build().
    public static class EventProductBuilder {
        private List<Context> contexts;
        private String eventExternalName;
        private EventOriginator eventOriginator;
        private UiLocation eventUiLocation;
        private List<PiiKeyValue> metadata;
        private BusinessDomainType primaryBusinessDomainObjectType;
        private List<RelatedDomainObject> relatedDomainObjects;
        private List<RelatedEvent> relatedEvents;
        private EventMetaAction eventMetaAction;
        private String eventAction;

        EventProductBuilder(String eventExternalName) {
            this.eventExternalName = eventExternalName;
        }

        /**
         * Throws NullPointerException if eventMetaAction was never set, because the constructor
         * calls toString() on it; any other unset field simply becomes null.
         */
        public EventProduct build() {
            return new EventProduct(eventExternalName, eventOriginator, primaryBusinessDomainObjectType, contexts,
                    relatedEvents, relatedDomainObjects, metadata, eventMetaAction, eventAction, eventUiLocation);
        }

        public EventProductBuilder contexts(List<Context> contexts) {
            this.contexts = contexts;
            return this;
        }

        public EventProductBuilder eventAction(String eventAction) {
            this.eventAction = eventAction;
            return this;
        }

        public EventProductBuilder eventExternalName(String eventExternalName) {
            this.eventExternalName = eventExternalName;
            return this;
        }

        /**
         * Kept as the enum here; conversion to text happens only when build() runs the
         * constructor.
         */
        public EventProductBuilder eventMetaAction(EventMetaAction eventMetaAction) {
            this.eventMetaAction = eventMetaAction;
            return this;
        }

        public EventProductBuilder eventOriginator(EventOriginator eventOriginator) {
            this.eventOriginator = eventOriginator;
            return this;
        }

        public EventProductBuilder eventUiLocation(UiLocation eventUiLocation) {
            this.eventUiLocation = eventUiLocation;
            return this;
        }

        public EventProductBuilder metadata(List<PiiKeyValue> metadata) {
            this.metadata = metadata;
            return this;
        }

        public EventProductBuilder primaryBusinessDomainObjectType(BusinessDomainType primaryBusinessDomainObjectType) {
            this.primaryBusinessDomainObjectType = primaryBusinessDomainObjectType;
            return this;
        }

        public EventProductBuilder relatedDomainObjects(List<RelatedDomainObject> relatedDomainObjects) {
            this.relatedDomainObjects = relatedDomainObjects;
            return this;
        }

        public EventProductBuilder relatedEvents(List<RelatedEvent> relatedEvents) {
            this.relatedEvents = relatedEvents;
            return this;
        }

        /**
         * Shows eventMetaAction as the enum held, before any conversion, so "null" in this output
         * means build() would fail.
         */
        @Override
        public String toString() {
            return "EventProduct.EventProductBuilder(eventExternalName=" + eventExternalName + ", eventOriginator="
                    + eventOriginator + ", primaryBusinessDomainObjectType=" + primaryBusinessDomainObjectType
                    + ", contexts=" + contexts + ", relatedEvents=" + relatedEvents + ", relatedDomainObjects="
                    + relatedDomainObjects + ", metadata=" + metadata + ", eventMetaAction=" + eventMetaAction
                    + ", eventAction=" + eventAction + ", eventUiLocation=" + eventUiLocation + ")";
        }
    }
}
