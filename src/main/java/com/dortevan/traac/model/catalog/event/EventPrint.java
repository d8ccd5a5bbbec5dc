/*
 * Represents a print event as a product event whose meta action is fixed to EventMetaAction.PRINT,
 * while the finer action string stays free for the caller. The constructor forwards everything to
 * EventProduct, which stores PRINT as its "event-meta-action" string and passes the shared fields
 * to EventCore under EventClass.PRODUCT. EventPrintBuilder collects the same values through
 * chained setters, and build() passes them in the constructor's order; unset fields arrive as
 * null.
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
public class EventPrint extends EventProduct {

    /**
     * The meta action is not a parameter, so JSON input cannot change it. eventAction, by
     * contrast, is taken as given, null included.
     */
    @JsonCreator
    public EventPrint(String eventExternalName, EventOriginator eventOriginator, BusinessDomainType primaryBusinessDomainObjectType,
                      List<Context> contexts, List<RelatedEvent> relatedEvents, List<RelatedDomainObject> relatedDomainObjects,
                      List<PiiKeyValue> metadata, String eventAction, UiLocation eventUiLocation) {

        // Because an enum constant is passed here, EventProduct's conversion of the meta action
        // with toString() never receives null for this subclass.
        super(eventExternalName, eventOriginator, primaryBusinessDomainObjectType, contexts, relatedEvents,
                relatedDomainObjects, metadata, EventMetaAction.PRINT, eventAction, eventUiLocation);
    }

    /**
     * Named builder. EventProduct's static builderProduct is also reachable through EventPrint,
     * but it returns an EventProductBuilder, not this builder.
     */
    public static EventPrintBuilder builder(String eventExternalName) {
        return new EventPrintBuilder(eventExternalName);
    }


    /**
     * Has no eventMetaAction setter because the constructor supplies PRINT. Each remaining setter
     * replaces one value and returns the builder for chaining.
     */
    public static class EventPrintBuilder {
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
         * Package-private; the public route is EventPrint.builder(String).
         */
        EventPrintBuilder(String eventExternalName) {
            this.eventExternalName = eventExternalName;
        }

        /**
         * Passes eventAction before eventUiLocation, matching the constructor; each call creates a
         * new event from the current values.
         */
        public EventPrint build() {
            return new EventPrint(eventExternalName, eventOriginator, primaryBusinessDomainObjectType, contexts, relatedEvents,
                    relatedDomainObjects, metadata, eventAction, eventUiLocation);
        }

        public EventPrintBuilder contexts(List<Context> contexts) {
            this.contexts = contexts;
            return this;
        }

        /**
         * Free text that EventProduct stores unchanged and writes under "event-action".
         */
        public EventPrintBuilder eventAction(String eventAction) {
            this.eventAction = eventAction;
            return this;
        }

        public EventPrintBuilder eventExternalName(String eventExternalName) {
            this.eventExternalName = eventExternalName;
            return this;
        }

        public EventPrintBuilder eventOriginator(EventOriginator eventOriginator) {
            this.eventOriginator = eventOriginator;
            return this;
        }

        public EventPrintBuilder eventUiLocation(UiLocation eventUiLocation) {
            this.eventUiLocation = eventUiLocation;
            return this;
        }

        public EventPrintBuilder metadata(List<PiiKeyValue> metadata) {
            this.metadata = metadata;
            return this;
        }

        public EventPrintBuilder primaryBusinessDomainObjectType(BusinessDomainType primaryBusinessDomainObjectType) {
            this.primaryBusinessDomainObjectType = primaryBusinessDomainObjectType;
            return this;
        }

        public EventPrintBuilder relatedDomainObjects(List<RelatedDomainObject> relatedDomainObjects) {
            this.relatedDomainObjects = relatedDomainObjects;
            return this;
        }

        public EventPrintBuilder relatedEvents(List<RelatedEvent> relatedEvents) {
            this.relatedEvents = relatedEvents;
            return this;
        }

        /**
         * Follows build()'s argument order and leaves out the meta action, which this builder does
         * not hold.
         */
        @Override
        public String toString() {
            return "EventPrint.EventPrintBuilder(eventExternalName=" + eventExternalName + ", eventOriginator="
                    + eventOriginator + ", primaryBusinessDomainObjectType=" + primaryBusinessDomainObjectType
                    + ", contexts=" + contexts + ", relatedEvents=" + relatedEvents + ", relatedDomainObjects="
                    + relatedDomainObjects + ", metadata=" + metadata + ", eventAction=" + eventAction
                    + ", eventUiLocation=" + eventUiLocation + ")";
        }
    }
}
