/*
 * Base class for system events. Its constructor forwards seven values to EventCore with
 * EventClass.SYSTEM placed first, so every instance is classed as a system event, including the
 * session start and end subclasses. Unlike the product events, it carries no meta action, event
 * action or UI location. The nested builder, reached through builderSystem(String), collects the
 * seven values, and build() passes them in constructor order.
 */
package com.dortevan.traac.model.catalog.event;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.dortevan.traac.model.BusinessDomainType;
import com.dortevan.traac.model.Context;
import com.dortevan.traac.model.EventClass;
import com.dortevan.traac.model.EventCore;
import com.dortevan.traac.model.EventOriginator;
import com.dortevan.traac.model.PiiKeyValue;
import com.dortevan.traac.model.RelatedDomainObject;
import com.dortevan.traac.model.RelatedEvent;

import java.util.List;

@JsonInclude(value = JsonInclude.Include.NON_NULL)
public class EventSystem extends EventCore {

   /**
    * This is Jackson's constructor for JSON. The session subclasses call it through super and fill
    * in fixed values: the SYSTEM originator, their own name, and nulls for the domain fields.
    */
   @JsonCreator
   public EventSystem(
      String eventExternalName,
      EventOriginator eventOriginator,
      BusinessDomainType primaryBusinessDomainObjectType,
      List<Context> contexts,
      List<RelatedEvent> relatedEvents,
      List<RelatedDomainObject> relatedDomainObjects,
      List<PiiKeyValue> metadata) {
      // EventClass.SYSTEM must stay first; the remaining arguments keep the order in which they
      // were received.
      super(
         EventClass.SYSTEM,
         eventExternalName,
         eventOriginator,
         primaryBusinessDomainObjectType,
         contexts,
         relatedEvents,
         relatedDomainObjects,
         metadata);
   }

   /**
    * Unlike the no-argument builder() of the session subclasses, this takes a name and lets every
    * field be set, including originator and domain fields.
    */
   public static EventSystemBuilder builderSystem(String eventExternalName) {
      return new EventSystemBuilder(eventExternalName);
   }

   public static class EventSystemBuilder {
      private List<Context> contexts;
      private EventOriginator eventOriginator;
      private List<PiiKeyValue> metadata;
      private BusinessDomainType primaryBusinessDomainObjectType;
      private List<RelatedDomainObject> relatedDomainObjects;
      private List<RelatedEvent> relatedEvents;
      private String eventExternalName;

      /**
       * Package-private; outside callers go through builderSystem(String).
       */
      EventSystemBuilder(String eventExternalName) {
         this.eventExternalName = eventExternalName;
      }

      /**
       * Always creates a plain EventSystem, never a subclass. It checks nothing, so unset values
       * are null.
       */
      public EventSystem build() {
         return new EventSystem(
            eventExternalName,
            eventOriginator,
            primaryBusinessDomainObjectType,
            contexts,
            relatedEvents,
            relatedDomainObjects,
            metadata);
      }

      public EventSystemBuilder contexts(List<Context> contexts) {
         this.contexts = contexts;
         return this;
      }

      /**
       * Replaces the name given to builderSystem(String); the last value set wins.
       */
      public EventSystemBuilder eventExternalName(String eventExternalName) {
         this.eventExternalName = eventExternalName;
         return this;
      }

      public EventSystemBuilder eventOriginator(EventOriginator eventOriginator) {
         this.eventOriginator = eventOriginator;
         return this;
      }

      public EventSystemBuilder metadata(List<PiiKeyValue> metadata) {
         this.metadata = metadata;
         return this;
      }

      public EventSystemBuilder primaryBusinessDomainObjectType(BusinessDomainType primaryBusinessDomainObjectType) {
         this.primaryBusinessDomainObjectType = primaryBusinessDomainObjectType;
         return this;
      }

      public EventSystemBuilder relatedDomainObjects(List<RelatedDomainObject> relatedDomainObjects) {
         this.relatedDomainObjects = relatedDomainObjects;
         return this;
      }

      public EventSystemBuilder relatedEvents(List<RelatedEvent> relatedEvents) {
         this.relatedEvents = relatedEvents;
         return this;
      }

      /**
       * Lists fields in the same order the constructor takes them.
       */
      @Override
      public String toString() {
         return "EventSystem.EventSystemBuilder(eventExternalName=" + eventExternalName + ", eventOriginator="
            + eventOriginator + ", primaryBusinessDomainObjectType=" + primaryBusinessDomainObjectType
            + ", contexts=" + contexts + ", relatedEvents=" + relatedEvents + ", relatedDomainObjects="
            + relatedDomainObjects + ", metadata=" + metadata + ")";
      }
   }
}
