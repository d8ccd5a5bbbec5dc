/*
 * Models an account-creation event of the authentication kind. Its action is fixed to the
 * "create-account" constant, so callers supply only the shared event fields, a success flag and
 * the user. Jackson builds it from JSON through the annotated constructor. Java callers start with
 * builder(name), chain setters on the nested builder and finish with build(), which passes every
 * held value unchanged to that same constructor. No field is checked anywhere here, so any builder
 * field left unset reaches the superclass as null.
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
 * NON_NULL tells Jackson to leave out any property that is null when writing this type, so a
 * builder field that was never set produces no key in the JSON.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class EventCreateAccount extends EventAuthenticate {
    /**
     * Passed to the superclass as the eventAction argument. Because the constructor takes no
     * eventAction parameter, every instance built through it carries this value.
     */
    public static final String EVENT_ACTION = "create-account";

    /**
     * success is a boxed Boolean, so null passes through as a state distinct from false.
     */
    @JsonCreator
    public EventCreateAccount(
            final String eventExternalName,
            final EventOriginator eventOriginator,
            final BusinessDomainType primaryBusinessDomainObjectType,
            final List<Context> contexts,
            final List<RelatedEvent> relatedEvents,
            final List<RelatedDomainObject> relatedDomainObjects,
            final List<PiiKeyValue> metadata,
            final UiLocation eventUiLocation,
            final Boolean success,
            final BusinessDomainObject user
    ) {
        // The action constant goes in after metadata, matching the superclass parameter order; all
        // other arguments are forwarded untouched.
        super(
                eventExternalName,
                eventOriginator,
                primaryBusinessDomainObjectType,
                contexts,
                relatedEvents,
                relatedDomainObjects,
                metadata,
                EVENT_ACTION,
                eventUiLocation,
                success,
                user
        );
    }

    /**
     * The builder constructor is package-private, so code elsewhere must start here, and the name
     * given seeds eventExternalName. Example: builder("signup").success(true).build() gives an
     * event named "signup" with action "create-account", success true and every other field null.
     */
    public static EventCreateAccountBuilder builder(String eventExternalName) {
        return new EventCreateAccountBuilder(eventExternalName);
    }

    public static class EventCreateAccountBuilder {
        private String eventExternalName;
        private EventOriginator eventOriginator;
        private BusinessDomainType primaryBusinessDomainObjectType;
        private List<Context> contexts;
        private List<RelatedEvent> relatedEvents;
        private List<RelatedDomainObject> relatedDomainObjects;
        private List<PiiKeyValue> metadata;
        private UiLocation eventUiLocation;
        private Boolean success;
        private BusinessDomainObject user;

        EventCreateAccountBuilder(String eventExternalName) {
            this.eventExternalName = eventExternalName;
        }

        /**
         * Reads the current field values without resetting them, so repeated calls give separate
         * events that share the same list references. A list changed after being set is seen by
         * any later build.
         */
        public EventCreateAccount build() {
            return new EventCreateAccount(
                    eventExternalName,
                    eventOriginator,
                    primaryBusinessDomainObjectType,
                    contexts,
                    relatedEvents,
                    relatedDomainObjects,
                    metadata,
                    eventUiLocation,
                    success,
                    user);
        }

        /**
         * Replaces the name passed to builder(); whichever value is set last is used.
         */
        public EventCreateAccountBuilder eventExternalName(String eventExternalName) {
            this.eventExternalName = eventExternalName;
            return this;
        }

        public EventCreateAccountBuilder eventOriginator(EventOriginator eventOriginator) {
            this.eventOriginator = eventOriginator;
            return this;
        }

        public EventCreateAccountBuilder primaryBusinessDomainObjectType(BusinessDomainType primaryBusinessDomainObjectType) {
            this.primaryBusinessDomainObjectType = primaryBusinessDomainObjectType;
            return this;
        }

        /**
         * Keeps the caller's list reference; the builder itself makes no copy.
         */
        public EventCreateAccountBuilder contexts(List<Context> contexts) {
            this.contexts = contexts;
            return this;
        }

        public EventCreateAccountBuilder relatedEvents(List<RelatedEvent> relatedEvents) {
            this.relatedEvents = relatedEvents;
            return this;
        }

        public EventCreateAccountBuilder relatedDomainObjects(List<RelatedDomainObject> relatedDomainObjects) {
            this.relatedDomainObjects = relatedDomainObjects;
            return this;
        }

        public EventCreateAccountBuilder metadata(List<PiiKeyValue> metadata) {
            this.metadata = metadata;
            return this;
        }

        public EventCreateAccountBuilder eventUiLocation(UiLocation eventUiLocation) {
            this.eventUiLocation = eventUiLocation;
            return this;
        }

        /**
         * Leaving this unset hands null, not false, to the constructor.
         */
        public EventCreateAccountBuilder success(Boolean success) {
            this.success = success;
            return this;
        }

        public EventCreateAccountBuilder user(BusinessDomainObject user) {
            this.user = user;
            return this;
        }

        public String toString() {
            // Lists every builder field in declaration order and prints unset ones as "null". It
            // reads state only and builds nothing.
            return "EventCreateAccount.EventCreateAccountBuilder(eventExternalName=" + this.eventExternalName + ", eventOriginator=" + this.eventOriginator + ", primaryBusinessDomainObjectType=" + this.primaryBusinessDomainObjectType + ", contexts=" + this.contexts + ", relatedEvents=" + this.relatedEvents + ", relatedDomainObjects=" + this.relatedDomainObjects + ", metadata=" + this.metadata + ", eventUiLocation=" + this.eventUiLocation + ", success=" + this.success + ", user=" + this.user + ")";
        }
    }
}
