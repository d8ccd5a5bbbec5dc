/*
 * Models an update event as a product event whose meta action is always EventMetaAction.UPDATE,
 * carrying no UI element of its own. Every value, including the caller's free-text action and UI
 * location, passes straight to EventProduct, so this class only fixes the meta action and offers a
 * builder. Jackson creates it through the annotated constructor and code through builder(name);
 * both reach the same constructor, and any value left unset arrives there as null.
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
 * Null properties are omitted from the JSON output, so a builder with few values set yields a
 * document with correspondingly few keys.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class EventUpdate extends EventProduct {

    /**
     * The meta action is hard-wired to UPDATE; the eventAction string is separate from it and
     * arrives as null if never provided.
     */
    @JsonCreator
    public EventUpdate(String eventExternalName, EventOriginator eventOriginator
            , BusinessDomainType primaryBusinessDomainObjectType, List<Context> contexts
            , List<RelatedEvent> relatedEvents, List<RelatedDomainObject> relatedDomainObjects
            , List<PiiKeyValue> metadata, String eventAction, UiLocation eventUiLocation) {
        super(eventExternalName, eventOriginator, primaryBusinessDomainObjectType, contexts
                , relatedEvents, relatedDomainObjects, metadata, EventMetaAction.UPDATE
                , eventAction, eventUiLocation);
    }

    /**
     * The builder constructor is package-private, so code outside this package starts here; the
     * name can be changed later through eventExternalName(...).
     */
    public static EventUpdateBuilder builder(String eventExternalName) {
        return new EventUpdateBuilder(eventExternalName);
    }

    public static class EventUpdateBuilder {
        private EventOriginator eventOriginator;
        private BusinessDomainType primaryBusinessDomainObjectType;
        private List<Context> contexts;
        private List<RelatedEvent> relatedEvents;
        private List<RelatedDomainObject> relatedDomainObjects;
        private List<PiiKeyValue> metadata;
        private String eventAction;
        private UiLocation eventUiLocation;
        private String eventExternalName;

        EventUpdateBuilder(String eventExternalName) {
            this.eventExternalName = eventExternalName;
        }

        /**
         * Takes a snapshot of the current fields, so later setter calls affect only later builds,
         * though list objects stay shared because the setters keep the references passed to them.
         */
        public EventUpdate build() {
            return new EventUpdate(this.eventExternalName, this.eventOriginator
                    , this.primaryBusinessDomainObjectType, this.contexts, this.relatedEvents
                    , this.relatedDomainObjects, this.metadata, this.eventAction
                    , this.eventUiLocation);
        }

        public EventUpdateBuilder contexts(List<Context> contexts) {
            this.contexts = contexts;
            return this;
        }

        public EventUpdateBuilder eventAction(String eventAction) {
            this.eventAction = eventAction;
            return this;
        }

        public EventUpdateBuilder eventExternalName(String eventExternalName) {
            this.eventExternalName = eventExternalName;
            return this;
        }

        public EventUpdateBuilder eventOriginator(EventOriginator eventOriginator) {
            this.eventOriginator = eventOriginator;
            return this;
        }

        public EventUpdateBuilder eventUiLocation(UiLocation eventUiLocation) {
            this.eventUiLocation = eventUiLocation;
            return this;
        }

        public EventUpdateBuilder metadata(List<PiiKeyValue> metadata) {
            this.metadata = metadata;
            return this;
        }

        public EventUpdateBuilder primaryBusinessDomainObjectType(BusinessDomainType primaryBusinessDomainObjectType) {
            this.primaryBusinessDomainObjectType = primaryBusinessDomainObjectType;
            return this;
        }

        public EventUpdateBuilder relatedDomainObjects(List<RelatedDomainObject> relatedDomainObjects) {
            this.relatedDomainObjects = relatedDomainObjects;
            return this;
        }

        public EventUpdateBuilder relatedEvents(List<RelatedEvent> relatedEvents) {
            this.relatedEvents = relatedEvents;
            return this;
        }

        @Override
        public String toString() {
            // Covers all nine builder fields, the same values build() passes on, so a printout
            // shows which of them are still null before build() is called.
            return "EventUpdate.EventUpdateBuilder(eventExternalName=" + this.eventExternalName + ", eventOriginator=" + this.eventOriginator + ", primaryBusinessDomainObjectType=" + this.primaryBusinessDomainObjectType + ", contexts=" + this.contexts + ", relatedEvents=" + this.relatedEvents + ", relatedDomainObjects=" + this.relatedDomainObjects + ", metadata=" + this.metadata + ", eventAction=" + this.eventAction + ", eventUiLocation=" + this.eventUiLocation + ")";
        }
    }
}
