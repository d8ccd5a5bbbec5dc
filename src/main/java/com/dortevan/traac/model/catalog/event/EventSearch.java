/*
 * Models a product event whose constructor always gives EventProduct the meta action
 * EventMetaAction.SEARCH, while the free-text eventAction stays whatever the caller supplies.
 * Instances come from Jackson through the annotated constructor or from the nested builder, whose
 * build() forwards its nine stored values in constructor order. The constructor then adds SEARCH
 * between metadata and eventAction before calling the superclass, so the meta action cannot be set
 * from outside.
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
 * With NON_NULL, properties holding null are omitted from this class's JSON, so builder fields
 * left unset produce no output.
 */
@JsonInclude(value = JsonInclude.Include.NON_NULL)
public class EventSearch extends EventProduct {

   /**
    * Jackson's entry point for JSON; the meta action is absent from the parameter list because it
    * is supplied as a constant in the super call.
    */
   @JsonCreator
   public EventSearch(
      String eventExternalName,
      EventOriginator eventOriginator,
      BusinessDomainType primaryBusinessDomainObjectType,
      List<Context> contexts,
      List<RelatedEvent> relatedEvents,
      List<RelatedDomainObject> relatedDomainObjects,
      List<PiiKeyValue> metadata,
      String eventAction,
      UiLocation eventUiLocation) {
      // Keep this order in step with EventProduct's constructor: SEARCH occupies the slot after
      // metadata, and moving it would misassign the two arguments that follow.
      super(
         eventExternalName,
         eventOriginator,
         primaryBusinessDomainObjectType,
         contexts,
         relatedEvents,
         relatedDomainObjects,
         metadata,
         EventMetaAction.SEARCH,
         eventAction,
         eventUiLocation);
   }

   /**
    * The builder starts with just the external name; all other fields begin as null.
    */
   public static EventSearchBuilder builder(String eventExternalName) {
      return new EventSearchBuilder(eventExternalName);
   }

   /**
    * Stores lists by reference without copying them, so every EventSearch built from one builder
    * shares those list instances.
    */
   public static class EventSearchBuilder {
      private List<Context> contexts;
      private String eventAction;
      private EventOriginator eventOriginator;
      private UiLocation eventUiLocation;
      private List<PiiKeyValue> metadata;
      private BusinessDomainType primaryBusinessDomainObjectType;
      private List<RelatedDomainObject> relatedDomainObjects;
      private List<RelatedEvent> relatedEvents;
      private String eventExternalName;

      /**
       * Package-private; outside this package the only way in is builder(String).
       */
      EventSearchBuilder(String eventExternalName) {
         this.eventExternalName = eventExternalName;
      }

      /**
       * Checks nothing, so any field never set reaches the constructor as null.
       */
      public EventSearch build() {
         return new EventSearch(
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

      public EventSearchBuilder contexts(List<Context> contexts) {
         this.contexts = contexts;
         return this;
      }

      public EventSearchBuilder eventAction(String eventAction) {
         this.eventAction = eventAction;
         return this;
      }

      /**
       * Overrides the name passed to builder(String); the last value set wins.
       */
      public EventSearchBuilder eventExternalName(String eventExternalName) {
         this.eventExternalName = eventExternalName;
         return this;
      }

      public EventSearchBuilder eventOriginator(EventOriginator eventOriginator) {
         this.eventOriginator = eventOriginator;
         return this;
      }

      public EventSearchBuilder eventUiLocation(UiLocation eventUiLocation) {
         this.eventUiLocation = eventUiLocation;
         return this;
      }

      public EventSearchBuilder metadata(List<PiiKeyValue> metadata) {
         this.metadata = metadata;
         return this;
      }

      public EventSearchBuilder primaryBusinessDomainObjectType(BusinessDomainType primaryBusinessDomainObjectType) {
         this.primaryBusinessDomainObjectType = primaryBusinessDomainObjectType;
         return this;
      }

      public EventSearchBuilder relatedDomainObjects(List<RelatedDomainObject> relatedDomainObjects) {
         this.relatedDomainObjects = relatedDomainObjects;
         return this;
      }

      public EventSearchBuilder relatedEvents(List<RelatedEvent> relatedEvents) {
         this.relatedEvents = relatedEvents;
         return this;
      }

      /**
       * Prints the builder's current values in the order the constructor receives them.
       */
      @Override
      public String toString() {
         return "EventSearch.EventSearchBuilder(eventExternalName=" + eventExternalName + ", eventOriginator="
            + eventOriginator + ", primaryBusinessDomainObjectType=" + primaryBusinessDomainObjectType
            + ", contexts=" + contexts + ", relatedEvents=" + relatedEvents + ", relatedDomainObjects="
            + relatedDomainObjects + ", metadata=" + metadata + ", eventAction=" + eventAction
            + ", eventUiLocation=" + eventUiLocation + ")";
      }
   }
}
