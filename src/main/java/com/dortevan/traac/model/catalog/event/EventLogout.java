/*
 * Models a logout event as a specialisation of EventAuthenticate, with its action string fixed to
 * "logout", so callers supply only the shared event fields plus a success flag and a user object.
 * The nested builder collects those values through chained setters, and build() passes them
 * unchanged to the constructor. The constructor then forwards them to the superclass with the
 * fixed action inserted. No value is checked or defaulted here, so anything never set reaches the
 * superclass as null.
 */
package com.dortevan.traac.model.catalog.event;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.dortevan.traac.model.BusinessDomainObject;
import com.dortevan.traac.model.BusinessDomainType;
import com.dortevan.traac.model.Context;
import com.dortevan.traac.model.EventOriginator;
import com.dortevan.traac.model.PiiKeyValue;
import com.dortevan.traac.model.RelatedDomainObject;
import com.dortevan.traac.model.RelatedEvent;
import com.dortevan.traac.model.UiLocation;

import java.util.List;

/**
 * Null-valued properties are left out of the serialized JSON, so an event built without, for
 * example, eventUiLocation produces no key for it rather than a null.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class EventLogout extends EventAuthenticate {

    /**
     * Every constructor call passes this string to the superclass; it is not a parameter, so both
     * deserialized and built logouts carry it.
     */
    public static final String EVENT_ACTION = "logout";

    /**
     * Jackson uses this constructor when reading JSON. It takes no action argument, so input
     * cannot override EVENT_ACTION, which the call below inserts between metadata and
     * eventUiLocation.
     */
    @JsonCreator
    public EventLogout(String eventExternalName, EventOriginator eventOriginator, BusinessDomainType primaryBusinessDomainObjectType,
                       List<Context> contexts, List<RelatedEvent> relatedEvents, List<RelatedDomainObject> relatedDomainObjects,
                       List<PiiKeyValue> metadata, UiLocation eventUiLocation, Boolean success, BusinessDomainObject user) {

        super(eventExternalName, eventOriginator, primaryBusinessDomainObjectType, contexts, relatedEvents,
                relatedDomainObjects, metadata, EVENT_ACTION, eventUiLocation, success, user);
    }

    /**
     * Entry point for fluent construction; only the external name is set up front, and
     * eventExternalName(String) can still replace it later.
     */
    public static EventLogoutBuilder builder(String eventExternalName) {
        return new EventLogoutBuilder(eventExternalName);
    }

    /**
     * A mutable holder with no synchronization: each setter overwrites the previous value, and
     * build() can be called repeatedly, creating a new event from the current values each time.
     * The builder does not copy the lists it is given.
     */
    public static class EventLogoutBuilder {
        private List<Context> contexts;
        private String eventExternalName;
        private EventOriginator eventOriginator;
        private List<PiiKeyValue> metadata;
        private BusinessDomainType primaryBusinessDomainObjectType;
        private List<RelatedDomainObject> relatedDomainObjects;
        private List<RelatedEvent> relatedEvents;
        private UiLocation eventUiLocation;
        private Boolean success;
        private BusinessDomainObject user;


        /**
         * Package-private, so code outside this package obtains instances only through
         * EventLogout.builder(String).
         */
        EventLogoutBuilder(String eventExternalName) {
            this.eventExternalName = eventExternalName;
        }

        /**
         * Values go to the constructor in its parameter order, not in field declaration order, and
         * any field never set arrives as null.
         */
        public com.dortevan.traac.model.catalog.event.EventLogout build() {
            return new com.dortevan.traac.model.catalog.event.EventLogout(eventExternalName, eventOriginator, primaryBusinessDomainObjectType, contexts,
                    relatedEvents, relatedDomainObjects, metadata, eventUiLocation, success, user);
        }

        public EventLogoutBuilder contexts(List<Context> contexts) {
            this.contexts = contexts;
            return this;
        }

        public EventLogoutBuilder eventExternalName(String eventExternalName) {
            this.eventExternalName = eventExternalName;
            return this;
        }

        public EventLogoutBuilder eventOriginator(EventOriginator eventOriginator) {
            this.eventOriginator = eventOriginator;
            return this;
        }

        public EventLogoutBuilder eventUiLocation(UiLocation eventUiLocation) {
            this.eventUiLocation = eventUiLocation;
            return this;
        }

        public EventLogoutBuilder metadata(List<PiiKeyValue> metadata) {
            this.metadata = metadata;
            return this;
        }

        public EventLogoutBuilder primaryBusinessDomainObjectType(BusinessDomainType primaryBusinessDomainObjectType) {
            this.primaryBusinessDomainObjectType = primaryBusinessDomainObjectType;
            return this;
        }

        public EventLogoutBuilder relatedDomainObjects(List<RelatedDomainObject> relatedDomainObjects) {
            this.relatedDomainObjects = relatedDomainObjects;
            return this;
        }


        public EventLogoutBuilder relatedEvents(List<RelatedEvent> relatedEvents) {
            this.relatedEvents = relatedEvents;
            return this;
        }

        /**
         * The flag is boxed, so leaving it unset passes null, not false, to the constructor.
         */
        public EventLogoutBuilder success(Boolean success) {
            this.success = success;
            return this;
        }

        /**
         * Prints every collected value, user included, in constructor argument order, using each
         * value's own toString.
         */
        @Override
        public String toString() {
            return "EventLogout.EventLogoutBuilder(eventExternalName=" + eventExternalName + ", eventOriginator="
                    + eventOriginator + ", primaryBusinessDomainObjectType=" + primaryBusinessDomainObjectType
                    + ", contexts=" + contexts + ", relatedEvents=" + relatedEvents + ", relatedDomainObjects="
                    + relatedDomainObjects + ", metadata=" + metadata + ", eventUiLocation=" + eventUiLocation
                    + ", success=" + success + ", user=" + user + ")";
        }

        /**
         * Declared after toString but works like the other setters; its value becomes the last
         * constructor argument.
         */
        public EventLogoutBuilder user(BusinessDomainObject user) {
            this.user = user;
            return this;
        }
    }
}
