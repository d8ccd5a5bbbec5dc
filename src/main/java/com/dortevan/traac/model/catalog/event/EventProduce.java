/*
 * Represents a produce event: a product event with its meta action fixed to
 * EventMetaAction.PRODUCE and a caller-chosen action string. The constructor hands all fields to
 * EventProduct, adding the PRODUCE constant between metadata and eventAction. EventProduct then
 * stores that constant as text and passes the shared fields to EventCore. EventProduceBuilder
 * gathers the values with chained setters, and build() passes them in constructor order, with
 * unset values as null.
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

@JsonInclude(JsonInclude.Include.NON_NULL)
public class EventProduce extends EventProduct {

    /**
     * JSON input reaches this constructor without a meta action, so every deserialized
     * EventProduce carries PRODUCE whatever the input says.
     */
    @JsonCreator
    public EventProduce(String eventExternalName, EventOriginator eventOriginator, BusinessDomainType primaryBusinessDomainObjectType,
                        List<Context> contexts, List<RelatedEvent> relatedEvents, List<RelatedDomainObject> relatedDomainObjects,
                        List<PiiKeyValue> metadata, String eventAction, UiLocation eventUiLocation) {

        // Passing a constant rather than a parameter means the toString() conversion in
        // EventProduct always receives a non-null value here.
        super(eventExternalName, eventOriginator, primaryBusinessDomainObjectType, contexts, relatedEvents,
                relatedDomainObjects, metadata, EventMetaAction.PRODUCE, eventAction, eventUiLocation);
    }

    /**
     * The factory is called buildProduce, not builder as in EventPrint, so callers must use this
     * name to get an EventProduceBuilder.
     */
    public static EventProduceBuilder buildProduce(String eventExternalName) {
        return new EventProduceBuilder(eventExternalName);
    }

    /**
     * Mirrors the EventPrint builder field for field: there is no meta action setter, and each
     * setter returns the builder.
     */
    public static class EventProduceBuilder {
        private List<Context> contexts;
        private String eventExternalName;
        private EventOriginator eventOriginator;
        private UiLocation eventUiLocation;
        private List<PiiKeyValue> metadata;
        private BusinessDomainType primaryBusinessDomainObjectType;
        private List<RelatedDomainObject> relatedDomainObjects;
        private List<RelatedEvent> relatedEvents;
        private String eventAction;

        /**
         * Package-private; outside callers start with EventProduce.buildProduce(String).
         */
        EventProduceBuilder(String eventExternalName) {
            this.eventExternalName = eventExternalName;
        }

        /**
         * The arguments match the constructor's parameter order, and calling it again yields
         * another event built from whatever values the builder holds at that moment.
         */
        public EventProduce build() {
            return new EventProduce(eventExternalName, eventOriginator, primaryBusinessDomainObjectType, contexts,
                    relatedEvents,
                    relatedDomainObjects, metadata, eventAction, eventUiLocation);
        }

        public EventProduceBuilder contexts(List<Context> contexts) {
            this.contexts = contexts;
            return this;
        }

        /**
         * Stored as given, with no check against the fixed PRODUCE meta action.
         */
        public EventProduceBuilder eventAction(String eventAction) {
            this.eventAction = eventAction;
            return this;
        }

        public EventProduceBuilder eventExternalName(String eventExternalName) {
            this.eventExternalName = eventExternalName;
            return this;
        }

        public EventProduceBuilder eventOriginator(EventOriginator eventOriginator) {
            this.eventOriginator = eventOriginator;
            return this;
        }

        public EventProduceBuilder eventUiLocation(UiLocation eventUiLocation) {
            this.eventUiLocation = eventUiLocation;
            return this;
        }

        public EventProduceBuilder metadata(List<PiiKeyValue> metadata) {
            this.metadata = metadata;
            return this;
        }

        public EventProduceBuilder primaryBusinessDomainObjectType(BusinessDomainType primaryBusinessDomainObjectType) {
            this.primaryBusinessDomainObjectType = primaryBusinessDomainObjectType;
            return this;
        }

        public EventProduceBuilder relatedDomainObjects(List<RelatedDomainObject> relatedDomainObjects) {
            this.relatedDomainObjects = relatedDomainObjects;
            return this;
        }

        public EventProduceBuilder relatedEvents(List<RelatedEvent> relatedEvents) {
            this.relatedEvents = relatedEvents;
            return this;
        }

        /**
         * Lists the nine builder fields in constructor order and does not include the meta action.
         */
        @Override
        public String toString() {
            return "EventProduce.EventProduceBuilder(eventExternalName=" + eventExternalName + ", eventOriginator="
                    + eventOriginator + ", primaryBusinessDomainObjectType=" + primaryBusinessDomainObjectType
                    + ", contexts=" + contexts + ", relatedEvents=" + relatedEvents + ", relatedDomainObjects="
                    + relatedDomainObjects + ", metadata=" + metadata + ", eventAction=" + eventAction
                    + ", eventUiLocation=" + eventUiLocation + ")";
        }
    }
}
