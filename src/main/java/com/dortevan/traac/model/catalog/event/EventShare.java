/*
 * Models a share event that extends EventProduce and always passes the constant EVENT_ACTION as
 * its event action, so neither the constructor nor the builder accepts an action value. The
 * builder gathers the other eight values, and build() forwards them in constructor order. The
 * constructor then inserts EVENT_ACTION between metadata and eventUiLocation before calling the
 * superclass.
 */
package com.dortevan.traac.model.catalog.event;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.dortevan.traac.model.BusinessDomainType;
import com.dortevan.traac.model.Context;
import com.dortevan.traac.model.EventOriginator;
import com.dortevan.traac.model.PiiKeyValue;
import com.dortevan.traac.model.RelatedDomainObject;
import com.dortevan.traac.model.RelatedEvent;
import com.dortevan.traac.model.UiLocation;

import java.util.List;

/**
 * Properties that are null are omitted from this class's JSON, so builder fields left unset are
 * dropped.
 */
@JsonInclude(value = JsonInclude.Include.NON_NULL)
public class EventShare extends EventProduce {

   /**
    * Every EventShare passes this value as its event action, and nothing in the class can change
    * it.
    */
   public static final String EVENT_ACTION = "share";

   /**
    * Jackson creates instances from JSON here. There are eight parameters because the action is
    * fixed rather than read from input.
    */
   @JsonCreator
   public EventShare(
         String eventExternalName,
         EventOriginator eventOriginator,
         BusinessDomainType primaryBusinessDomainObjectType,
         List<Context> contexts,
         List<RelatedEvent> relatedEvents,
         List<RelatedDomainObject> relatedDomainObjects,
         List<PiiKeyValue> metadata,
         UiLocation eventUiLocation) {
      // EVENT_ACTION must stay in the slot after metadata; moving it would hand the wrong value to
      // eventUiLocation.
      super(
            eventExternalName,
            eventOriginator,
            primaryBusinessDomainObjectType,
            contexts,
            relatedEvents,
            relatedDomainObjects,
            metadata,
            EVENT_ACTION,
            eventUiLocation);
   }

   /**
    * Only the external name is set up front; every other builder field starts as null.
    */
   public static EventShareBuilder builder(String eventExternalName) {
      return new EventShareBuilder(eventExternalName);
   }

   /**
    * Has no eventAction field, unlike the refresh, search and set builders, because the
    * constructor supplies the action itself.
    */
   public static class EventShareBuilder {
      private List<Context> contexts;
      private EventOriginator eventOriginator;
      private UiLocation eventUiLocation;
      private List<PiiKeyValue> metadata;
      private BusinessDomainType primaryBusinessDomainObjectType;
      private List<RelatedDomainObject> relatedDomainObjects;
      private List<RelatedEvent> relatedEvents;
      private String eventExternalName;

      EventShareBuilder(String eventExternalName) {
         this.eventExternalName = eventExternalName;
      }

      /**
       * Checks nothing, so unset fields arrive as null and NON_NULL keeps them out of the JSON.
       */
      public EventShare build() {
         return new EventShare(
               eventExternalName,
               eventOriginator,
               primaryBusinessDomainObjectType,
               contexts,
               relatedEvents,
               relatedDomainObjects,
               metadata,
               eventUiLocation);
      }

      public EventShareBuilder contexts(List<Context> contexts) {
         this.contexts = contexts;
         return this;
      }

      /**
       * Overrides the name passed to builder(String); whichever value was set last is used.
       */
      public EventShareBuilder eventExternalName(String eventExternalName) {
         this.eventExternalName = eventExternalName;
         return this;
      }

      public EventShareBuilder eventOriginator(EventOriginator eventOriginator) {
         this.eventOriginator = eventOriginator;
         return this;
      }

      public EventShareBuilder eventUiLocation(UiLocation eventUiLocation) {
         this.eventUiLocation = eventUiLocation;
         return this;
      }

      public EventShareBuilder metadata(List<PiiKeyValue> metadata) {
         this.metadata = metadata;
         return this;
      }

      public EventShareBuilder primaryBusinessDomainObjectType(BusinessDomainType primaryBusinessDomainObjectType) {
         this.primaryBusinessDomainObjectType = primaryBusinessDomainObjectType;
         return this;
      }

      public EventShareBuilder relatedDomainObjects(List<RelatedDomainObject> relatedDomainObjects) {
         this.relatedDomainObjects = relatedDomainObjects;
         return this;
      }

      public EventShareBuilder relatedEvents(List<RelatedEvent> relatedEvents) {
         this.relatedEvents = relatedEvents;
         return this;
      }

      /**
       * There is no eventAction entry here because the builder never holds one.
       */
      @Override
      public String toString() {
         return "EventShare.EventShareBuilder(eventExternalName=" + eventExternalName + ", eventOriginator="
               + eventOriginator + ", primaryBusinessDomainObjectType=" + primaryBusinessDomainObjectType
               + ", contexts=" + contexts + ", relatedEvents=" + relatedEvents + ", relatedDomainObjects="
               + relatedDomainObjects + ", metadata=" + metadata + ", eventUiLocation=" + eventUiLocation + ")";
      }
   }
}
