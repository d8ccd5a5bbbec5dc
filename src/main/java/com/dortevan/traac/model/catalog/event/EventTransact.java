/*
 * Models a transaction event: a product event whose meta action is always
 * EventMetaAction.TRANSACT, plus an optional success flag. Callers either use the Jackson-marked
 * constructor or call builder(name), chain setters and finish with build(), which passes every
 * collected value to that constructor. The caller chooses the event action string and the UI
 * location, and the constructor fixes only the meta action. Null fields are left out when the
 * object is written to JSON.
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
import com.dortevan.traac.model.UiLocation;

import java.util.List;

/**
 * Under NON_NULL, a success of true or false is written as a "success" key, but a null success
 * produces no key at all.
 */
@JsonInclude(value = JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({"success"})
public class EventTransact extends EventProduct {

    // Boxed Boolean, so it has three states: true, false, or null for not reported.
    @JsonProperty("success")
    private Boolean success;

    // Jackson uses this constructor to create instances from JSON. The meta action is not a
    // parameter, so it is always TRANSACT whatever the input holds.
    @JsonCreator
    public EventTransact(
            final String eventExternalName,
            final EventOriginator eventOriginator,
            final BusinessDomainType primaryBusinessDomainObjectType,

            final List<Context> contexts,
            final List<RelatedEvent> relatedEvents,
            final List<RelatedDomainObject> relatedDomainObjects,
            final List<PiiKeyValue> metadata,

            final String eventAction,
            final UiLocation eventUiLocation,

            final Boolean success) {


        // Arguments follow the parent constructor's order, with TRANSACT placed between metadata
        // and eventAction.
        super(
                eventExternalName,

                eventOriginator,
                primaryBusinessDomainObjectType,

                contexts,
                relatedEvents,
                relatedDomainObjects,
                metadata,

                EventMetaAction.TRANSACT,
                eventAction,
                eventUiLocation);

        this.success = success;

    }


    // Only the name is set up front. Every other builder field stays null until its setter is
    // called.
    public static EventTransactBuilder builder(final String eventExternalName) {
        return new EventTransactBuilder(eventExternalName);
    }


    @JsonProperty("success")
    public Boolean getSuccess() {
        return success;
    }

    @JsonProperty("success")
    public void setSuccess(Boolean success) {
        this.success = success;
    }

    public static class EventTransactBuilder {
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

        /**
         * Package-private, so code outside this package reaches it only through
         * EventTransact.builder.
         */
        EventTransactBuilder(final String eventExternalName) {
            this.eventExternalName = eventExternalName;
        }

        /**
         * Fields are passed by position. eventExternalName and eventAction are both String, so
         * swapping them here would still compile but put the action into the name. Each call
         * creates a new event from the builder's current state.
         */
        public EventTransact build() {
            return new EventTransact(eventExternalName,
                    eventOriginator, primaryBusinessDomainObjectType,
                    contexts, relatedEvents, relatedDomainObjects, metadata,
                    eventAction, eventUiLocation,
                    success);
        }


        /**
         * Keeps the caller's list reference rather than a copy, so changes made to that list
         * before build() reach the constructor.
         */
        public EventTransactBuilder contexts(final List<Context> contexts) {
            this.contexts = contexts;
            return this;
        }

        public EventTransactBuilder eventAction(final String eventAction) {
            this.eventAction = eventAction;
            return this;
        }
        
        /**
         * Replaces the name given to builder(); the later value wins.
         */
        public EventTransactBuilder eventExternalName(final String eventExternalName) {
            this.eventExternalName = eventExternalName;
            return this;
        }

        public EventTransactBuilder eventOriginator(final EventOriginator eventOriginator) {
            this.eventOriginator = eventOriginator;
            return this;
        }

        public EventTransactBuilder eventUiLocation(final UiLocation eventUiLocation) {
            this.eventUiLocation = eventUiLocation;
            return this;
        }

        public EventTransactBuilder metadata(final List<PiiKeyValue> metadata) {
            this.metadata = metadata;
            return this;
        }

        public EventTransactBuilder primaryBusinessDomainObjectType(final BusinessDomainType primaryBusinessDomainObjectType) {
            this.primaryBusinessDomainObjectType = primaryBusinessDomainObjectType;
            return this;
        }

        public EventTransactBuilder relatedDomainObjects(final List<RelatedDomainObject> relatedDomainObjects) {
            this.relatedDomainObjects = relatedDomainObjects;
            return this;
        }

        public EventTransactBuilder relatedEvents(final List<RelatedEvent> relatedEvents) {
            this.relatedEvents = relatedEvents;
            return this;
        }

        /**
         * If this is never called, success reaches the constructor as null and is then omitted
         * from the JSON.
         */
        public EventTransactBuilder success(final Boolean success) {
            this.success = success;
            return this;
        }

        /**
         * Prints every collected field, including nulls, which shows which setters were never
         * called.
         */
        public String toString() {
            return "EventTransact.EventTransactBuilder(eventExternalName=" + this.eventExternalName + ", eventOriginator=" + this.eventOriginator + ", primaryBusinessDomainObjectType=" + this.primaryBusinessDomainObjectType + ", contexts=" + this.contexts + ", relatedEvents=" + this.relatedEvents + ", relatedDomainObjects=" + this.relatedDomainObjects + ", metadata=" + this.metadata + ", eventAction=" + this.eventAction + ", eventUiLocation=" + this.eventUiLocation + ", success=" + this.success + ")";
        }
    }
}
