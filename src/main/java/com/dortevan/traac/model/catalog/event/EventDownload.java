/*
 * Models a download event of the product kind. Its meta action is pinned to
 * EventMetaAction.DOWNLOAD, and the caller supplies the eventAction string together with the
 * common event fields. Jackson reads JSON through the annotated constructor. Java code uses
 * builder(name), the chained setters of the nested builder and build(), which hands every stored
 * value to that constructor in one call. No value is validated, so omitted fields become null in
 * the superclass.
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
 * Jackson omits properties holding null when this object is serialized, so fields never given on
 * the builder do not appear as keys.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class EventDownload extends EventProduct {
    /**
     * All arguments reach the superclass unchanged apart from the added DOWNLOAD meta action,
     * which no input can alter.
     */
    @JsonCreator
    public EventDownload(
            final String eventExternalName,
            final EventOriginator eventOriginator,
            final BusinessDomainType primaryBusinessDomainObjectType,
            final List<Context> contexts,
            final List<RelatedEvent> relatedEvents,
            final List<RelatedDomainObject> relatedDomainObjects,
            final List<PiiKeyValue> metadata,
            final String eventAction,
            final UiLocation eventUiLocation
    ) {
        // DOWNLOAD is placed after metadata and before eventAction to match the superclass
        // signature.
        super(
                eventExternalName,
                eventOriginator,
                primaryBusinessDomainObjectType,
                contexts,
                relatedEvents,
                relatedDomainObjects,
                metadata,
                EventMetaAction.DOWNLOAD,
                eventAction,
                eventUiLocation
        );
    }

    /**
     * Needed from outside the package because the builder constructor is package-private; the
     * argument becomes the initial eventExternalName. Example:
     * builder("report").eventAction("pdf").build() gives meta action DOWNLOAD, eventAction "pdf"
     * and seven null fields.
     */
    public static EventDownloadBuilder builder(String eventExternalName) {
        return new EventDownloadBuilder(eventExternalName);
    }

    public static class EventDownloadBuilder {
        private String eventExternalName;
        private EventOriginator eventOriginator;
        private BusinessDomainType primaryBusinessDomainObjectType;
        private List<Context> contexts;
        private List<RelatedEvent> relatedEvents;
        private List<RelatedDomainObject> relatedDomainObjects;
        private List<PiiKeyValue> metadata;
        private String eventAction;
        private UiLocation eventUiLocation;

        EventDownloadBuilder(String eventExternalName) {
            this.eventExternalName = eventExternalName;
        }

        /**
         * The builder keeps its state after this call, so calling it again returns a new event
         * with the same values, including the same list objects.
         */
        public EventDownload build() {
            return new EventDownload(
                    eventExternalName,
                    eventOriginator,
                    primaryBusinessDomainObjectType,
                    contexts,
                    relatedEvents,
                    relatedDomainObjects,
                    metadata,
                    eventAction,
                    eventUiLocation);
        }

        /**
         * Overwrites the name first given to builder(); the last value set wins.
         */
        public EventDownloadBuilder eventExternalName(String eventExternalName) {
            this.eventExternalName = eventExternalName;
            return this;
        }

        public EventDownloadBuilder eventOriginator(EventOriginator eventOriginator) {
            this.eventOriginator = eventOriginator;
            return this;
        }

        public EventDownloadBuilder primaryBusinessDomainObjectType(BusinessDomainType primaryBusinessDomainObjectType) {
            this.primaryBusinessDomainObjectType = primaryBusinessDomainObjectType;
            return this;
        }

        /**
         * The list is kept by reference with no copy made in the builder.
         */
        public EventDownloadBuilder contexts(List<Context> contexts) {
            this.contexts = contexts;
            return this;
        }

        public EventDownloadBuilder relatedEvents(List<RelatedEvent> relatedEvents) {
            this.relatedEvents = relatedEvents;
            return this;
        }

        public EventDownloadBuilder relatedDomainObjects(List<RelatedDomainObject> relatedDomainObjects) {
            this.relatedDomainObjects = relatedDomainObjects;
            return this;
        }

        public EventDownloadBuilder metadata(List<PiiKeyValue> metadata) {
            this.metadata = metadata;
            return this;
        }

        /**
         * Any string, or null, is accepted; only the meta action is fixed.
         */
        public EventDownloadBuilder eventAction(String eventAction) {
            this.eventAction = eventAction;
            return this;
        }

        public EventDownloadBuilder eventUiLocation(UiLocation eventUiLocation) {
            this.eventUiLocation = eventUiLocation;
            return this;
        }

        public String toString() {
            // Shows each of the nine fields in declaration order, printing unset ones as "null",
            // and has no other effect.
            return "EventDownload.EventDownloadBuilder(eventExternalName=" + this.eventExternalName + ", eventOriginator=" + this.eventOriginator + ", primaryBusinessDomainObjectType=" + this.primaryBusinessDomainObjectType + ", contexts=" + this.contexts + ", relatedEvents=" + this.relatedEvents + ", relatedDomainObjects=" + this.relatedDomainObjects + ", metadata=" + this.metadata + ", eventAction=" + this.eventAction + ", eventUiLocation=" + this.eventUiLocation + ")";
        }
    }
}
