package com.dortevan.traac.model.catalog.event;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.dortevan.traac.model.BusinessDomainObject;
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
 * The EventProduct meta action type indicating that something has been, or is being authenticated.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({"success", "user"})
public class EventAuthenticate extends EventProduct {
    // @JsonPropertyOrder puts success and then user first in the output. NON_NULL drops either one
    // when it is null.
    @JsonProperty("success")
    private Boolean success;
    @JsonProperty("user")
    private BusinessDomainObject user;

    /**
     *
     * @param eventExternalName           String - The external name of the event.
     * @param eventOriginator             EventOriginator - The enum entry specifying the originator of an event
     *                                    (user vs system).
     * @param primaryBusinessDomainObjectType BusinessDomainType - The business domain object type that the event
     *                                    primarily focuses upon.
     * @param contexts                    Context - List of context objects providing reference data local to this
     *                                    event.
     * @param relatedEvents               RelatedEvent - List of related event objects used to correlate arbitrary
     *                                    events to this one.
     * @param relatedDomainObjects        List of related business domain objects providing domain specific data
     *                                    about related content to this event.
     * @param metadata                    Metadata - An arbitrary set of name value pair data used to provide any
     *                                    additional information.
     * @param eventAction                 String - An indication of additional specific action associated with the
     *                                    metaAction
     * @param eventUiLocation             UiLocation - The UI location associated with the event.
     * @param success                     Boolean - Indication of whether a user was successfully verified/validated.
     * @param user                        BusinessDomainObject - The business domain object specifying the
     *                                    authenticated user.
     */
    @JsonCreator
    public EventAuthenticate(final String eventExternalName,
                             final EventOriginator eventOriginator,
                             final BusinessDomainType primaryBusinessDomainObjectType,
                             final List<Context> contexts,
                             final List<RelatedEvent> relatedEvents,
                             final List<RelatedDomainObject> relatedDomainObjects,
                             final List<PiiKeyValue> metadata,
                             final String eventAction,
                             final UiLocation eventUiLocation,
                             final Boolean success,
                             final BusinessDomainObject user) {
        // The meta action is always AUTHENTICATE. The builder has no setter for it, so callers
        // cannot change it.
        super(eventExternalName,
                eventOriginator,
                primaryBusinessDomainObjectType,
                contexts,
                relatedEvents,
                relatedDomainObjects,
                metadata,
                EventMetaAction.AUTHENTICATE,
                eventAction,
                eventUiLocation);
        // These are assigned after super because the super call must come first. The setters below
        // can still change them later.
        this.success = success;
        this.user = user;
    }

    // This is the only way to get a builder outside this package, because the builder's
    // constructor is package-private. The name given here can later be replaced with
    // eventExternalName(...).
    public static EventAuthenticateBuilder buildAuthenticate(final String eventExternalName) {
        return new EventAuthenticateBuilder(eventExternalName);
    }

    // The getter and setter carry the same property names as the fields, so Jackson treats each
    // name as a single property.
    @JsonProperty("success")
    public Boolean getSuccess() {
        return success;
    }

    @JsonProperty("user")
    public BusinessDomainObject getUser() {
        return user;
    }

    @JsonProperty("success")
    public void setSuccess(final Boolean success) {
        this.success = success;
    }

    @JsonProperty("user")
    public void setUser(final BusinessDomainObject user) {
        this.user = user;
    }

    // This builder is hand-written and does no validation. Any field that is never set is passed
    // to the constructor as null. The builder keeps the caller's list references rather than
    // copying them.
    public static class EventAuthenticateBuilder {
        private String eventExternalName;
        private EventOriginator eventOriginator;
        private BusinessDomainType primaryBusinessDomainObjectType;
        private List<Context> contexts;
        private List<RelatedEvent> relatedEvents;
        private List<RelatedDomainObject> relatedDomainObjects;
        private List<PiiKeyValue> metadata;
        private String eventAction;
        private UiLocation eventUiLocation;
        private Boolean success;
        private BusinessDomainObject user;

        /**
         * This constructor is package-private, so buildAuthenticate is the public entry point.
         */
        EventAuthenticateBuilder(final String eventExternalName) {
            this.eventExternalName = eventExternalName;
        }

        /**
         * The argument order must match the constructor exactly. eventExternalName and eventAction
         * are both Strings, so swapping them would still compile. Each call creates a new event
         * from the current field values.
         */
        public EventAuthenticate build() {
            return new EventAuthenticate(eventExternalName, eventOriginator, primaryBusinessDomainObjectType, contexts,
                    relatedEvents, relatedDomainObjects, metadata, eventAction, eventUiLocation, success, user);
        }

        public EventAuthenticateBuilder contexts(final List<Context> contexts) {
            this.contexts = contexts;
            return this;
        }

        public EventAuthenticateBuilder eventAction(final String eventAction) {
            this.eventAction = eventAction;
            return this;
        }

        public EventAuthenticateBuilder eventExternalName(final String eventExternalName) {
            this.eventExternalName = eventExternalName;
            return this;
        }

        public EventAuthenticateBuilder eventOriginator(final EventOriginator eventOriginator) {
            this.eventOriginator = eventOriginator;
            return this;
        }

        public EventAuthenticateBuilder eventUiLocation(final UiLocation eventUiLocation) {
            this.eventUiLocation = eventUiLocation;
            return this;
        }

        public EventAuthenticateBuilder metadata(final List<PiiKeyValue> metadata) {
            this.metadata = metadata;
            return this;
        }

        public EventAuthenticateBuilder primaryBusinessDomainObjectType(
                final BusinessDomainType primaryBusinessDomainObjectType) {
            this.primaryBusinessDomainObjectType = primaryBusinessDomainObjectType;
            return this;
        }

        public EventAuthenticateBuilder relatedDomainObjects(final List<RelatedDomainObject> relatedDomainObjects) {
            this.relatedDomainObjects = relatedDomainObjects;
            return this;
        }

        public EventAuthenticateBuilder relatedEvents(final List<RelatedEvent> relatedEvents) {
            this.relatedEvents = relatedEvents;
            return this;
        }

        public EventAuthenticateBuilder success(final Boolean success) {
            this.success = success;
            return this;
        }

        public EventAuthenticateBuilder user(final BusinessDomainObject user) {
            this.user = user;
            return this;
        }

        /**
         * This lists every builder field. A new field must be added here as well as to build().
         */
        @Override
        public String toString() {
            return "EventAuthenticate.EventAuthenticateBuilder(eventExternalName=" + eventExternalName
                    + ", eventOriginator=" + eventOriginator + ", primaryBusinessDomainObjectType="
                    + primaryBusinessDomainObjectType + ", contexts=" + contexts + ", relatedEvents=" + relatedEvents
                    + ", relatedDomainObjects=" + relatedDomainObjects + ", metadata=" + metadata + ", eventAction="
                    + eventAction + ", eventUiLocation=" + eventUiLocation + ", success=" + success + ", user=" + user
                    + ")";
        }
    }
}
