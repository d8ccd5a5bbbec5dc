/*
 * Models a product event whose constructor always passes EventMetaAction.SET to EventProduct,
 * alongside a caller-chosen eventAction string. Objects come either from Jackson through the
 * annotated constructor or from the nested builder. The builder gathers nine values and build()
 * hands them over in constructor order, and the constructor inserts SET after metadata before
 * calling the superclass.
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
 * Null properties are skipped when this class is written to JSON, so anything never set on the
 * builder is omitted.
 */
@JsonInclude(value = JsonInclude.Include.NON_NULL)
public class EventSet extends EventProduct {

   /**
    * Used by Jackson to create instances from JSON. The meta action is not a parameter because SET
    * is supplied below.
    */
   @JsonCreator
   public EventSet(
      String eventExternalName,
      EventOriginator eventOriginator,
      BusinessDomainType primaryBusinessDomainObjectType,
      List<Context> contexts,
      List<RelatedEvent> relatedEvents,
      List<RelatedDomainObject> relatedDomainObjects,
      List<PiiKeyValue> metadata,
      String eventAction,
      UiLocation eventUiLocation) {
      // The positions must match EventProduct's constructor exactly: SET fills the slot after
      // metadata, and shifting it would send eventAction and eventUiLocation to the wrong
      // parameters.
      super(
         eventExternalName,
         eventOriginator,
         primaryBusinessDomainObjectType,
         contexts,
         relatedEvents,
         relatedDomainObjects,
         metadata,
         EventMetaAction.SET,
         eventAction,
         eventUiLocation);
   }

   /**
    * Seeds only the external name; the remaining builder fields start as null.
    */
   public static EventSetBuilder builder(String eventExternalName) {
      return new EventSetBuilder(eventExternalName);
   }

   /**
    * Keeps list references rather than copies, so objects built repeatedly from one builder share
    * the same lists.
    */
   public static class EventSetBuilder {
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
       * Package-private; outside this package, builder(String) is the only entry point.
       */
      EventSetBuilder(String eventExternalName) {
         this.eventExternalName = eventExternalName;
      }

      /**
       * No validation happens here; unset values go through as null.
       */
      public EventSet build() {
         return new EventSet(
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

      public EventSetBuilder contexts(List<Context> contexts) {
         this.contexts = contexts;
         return this;
      }

      public EventSetBuilder eventAction(String eventAction) {
         this.eventAction = eventAction;
         return this;
      }

      /**
       * Replaces the name given to builder(String); the last assignment is used.
       */
      public EventSetBuilder eventExternalName(String eventExternalName) {
         this.eventExternalName = eventExternalName;
         return this;
      }

      public EventSetBuilder eventOriginator(EventOriginator eventOriginator) {
         this.eventOriginator = eventOriginator;
         return this;
      }

      public EventSetBuilder eventUiLocation(UiLocation eventUiLocation) {
         this.eventUiLocation = eventUiLocation;
         return this;
      }

      public EventSetBuilder metadata(List<PiiKeyValue> metadata) {
         this.metadata = metadata;
         return this;
      }

      public EventSetBuilder primaryBusinessDomainObjectType(BusinessDomainType primaryBusinessDomainObjectType) {
         this.primaryBusinessDomainObjectType = primaryBusinessDomainObjectType;
         return this;
      }

      public EventSetBuilder relatedDomainObjects(List<RelatedDomainObject> relatedDomainObjects) {
         this.relatedDomainObjects = relatedDomainObjects;
         return this;
      }

      public EventSetBuilder relatedEvents(List<RelatedEvent> relatedEvents) {
         this.relatedEvents = relatedEvents;
         return this;
      }

      /**
       * Shows the builder's current state in constructor-argument order.
       */
      @Override
      public String toString() {
         return "EventSet.EventSetBuilder(eventExternalName=" + eventExternalName + ", eventOriginator="
            + eventOriginator + ", primaryBusinessDomainObjectType=" + primaryBusinessDomainObjectType
            + ", contexts=" + contexts + ", relatedEvents=" + relatedEvents + ", relatedDomainObjects="
            + relatedDomainObjects + ", metadata=" + metadata + ", eventAction=" + eventAction
            + ", eventUiLocation=" + eventUiLocation + ")";
      }
   }
}
