/*
 * Models a product event whose meta action is always CONSUME. Callers start from builder with the
 * external name, set any other fields through chained setters, and call build. build passes every
 * stored value to the same constructor Jackson uses for deserialization. No field is checked:
 * anything never set reaches the superclass as null, and NON_NULL keeps null fields out of the
 * serialized JSON.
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
 * The EventProduct meta action type indicating that something is being consumed.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class EventConsume extends EventProduct {

    /**
     * Takes every EventProduct field except the meta action, so neither deserialized nor built
     * instances can carry any action other than CONSUME.
     */
    @JsonCreator
    public EventConsume(final String eventExternalName,
                        final EventOriginator eventOriginator,
                        final BusinessDomainType primaryBusinessDomainObjectType,
                        final List<Context> contexts,
                        final List<RelatedEvent> relatedEvents,
                        final List<RelatedDomainObject> relatedDomainObjects,
                        final List<PiiKeyValue> metadata,
                        final String eventAction,
                        UiLocation eventUiLocation) {
        // Arguments follow the superclass order with CONSUME inserted eighth. eventExternalName
        // and eventAction are both Strings, so swapping them would still compile but would put the
        // action text in the name slot.
        super(eventExternalName,
                eventOriginator,
                primaryBusinessDomainObjectType,
                contexts,
                relatedEvents,
                relatedDomainObjects,
                metadata,
                EventMetaAction.CONSUME,
                eventAction,
                eventUiLocation);
    }

    /**
     * Seeds the builder with the name; every other field starts as null until its setter is
     * called, and eventExternalName can still be replaced later through its setter.
     */
    public static EventConsumeBuilder builder(final String eventExternalName) {
        return new EventConsumeBuilder(eventExternalName);
    }

    /**
     * Each setter overwrites its field and returns this so calls chain; calling the same setter
     * twice keeps only the last value.
     */
    public static class EventConsumeBuilder {
        private String eventExternalName;
        private EventOriginator eventOriginator;
        private BusinessDomainType primaryBusinessDomainObjectType;
        private List<Context> contexts;
        private List<RelatedEvent> relatedEvents;
        private List<RelatedDomainObject> relatedDomainObjects;
        private List<PiiKeyValue> metadata;
        private String eventAction;
        private UiLocation eventUiLocation;

        /**
         * Package-private, so code outside this package must obtain a builder through
         * EventConsume.builder.
         */
        EventConsumeBuilder(final String eventExternalName) {
            this.eventExternalName = eventExternalName;
        }

        /**
         * Can be called more than once; each call makes a new event, but the list fields are
         * handed over exactly as stored, so successive events share the same list objects.
         */
        public EventConsume build() {
            return new EventConsume(eventExternalName, eventOriginator, primaryBusinessDomainObjectType, contexts,
                    relatedEvents, relatedDomainObjects, metadata, eventAction, eventUiLocation);
        }

        public EventConsumeBuilder contexts(final List<Context> contexts) {
            this.contexts = contexts;
            return this;
        }

        public EventConsumeBuilder eventAction(final String eventAction) {
            this.eventAction = eventAction;
            return this;
        }

        public EventConsumeBuilder eventExternalName(final String eventExternalName) {
            this.eventExternalName = eventExternalName;
            return this;
        }

        public EventConsumeBuilder eventOriginator(final EventOriginator eventOriginator) {
            this.eventOriginator = eventOriginator;
            return this;
        }

        public EventConsumeBuilder eventUiLocation(final UiLocation eventUiLocation) {
            this.eventUiLocation = eventUiLocation;
            return this;
        }

        public EventConsumeBuilder metadata(final List<PiiKeyValue> metadata) {
            this.metadata = metadata;
            return this;
        }

        public EventConsumeBuilder primaryBusinessDomainObjectType(
                final BusinessDomainType primaryBusinessDomainObjectType) {
            this.primaryBusinessDomainObjectType = primaryBusinessDomainObjectType;
            return this;
        }

        public EventConsumeBuilder relatedDomainObjects(final List<RelatedDomainObject> relatedDomainObjects) {
            this.relatedDomainObjects = relatedDomainObjects;
            return this;
        }

        public EventConsumeBuilder relatedEvents(final List<RelatedEvent> relatedEvents) {
            this.relatedEvents = relatedEvents;
            return this;
        }

        /**
         * Prints every builder field, showing unset ones as null, by concatenating each value's
         * own toString.
         */
        @Override
        public String toString() {
            return "EventConsume.EventConsumeBuilder(eventExternalName=" + eventExternalName + ", eventOriginator="
                    + eventOriginator + ", primaryBusinessDomainObjectType=" + primaryBusinessDomainObjectType
                    + ", contexts=" + contexts + ", relatedEvents=" + relatedEvents + ", relatedDomainObjects="
                    + relatedDomainObjects + ", metadata=" + metadata + ", eventAction=" + eventAction
                    + ", eventUiLocation=" + eventUiLocation + ")";
        }
    }
}
