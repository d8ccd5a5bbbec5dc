/*
 * Models a product event whose constructor always hands EventMetaAction.REFRESH to EventProduct,
 * whether the object comes from Jackson reading JSON or from the nested builder. The builder keeps
 * each value in a mutable field, and build() passes them all to the public constructor in one
 * call. That constructor inserts the REFRESH constant between metadata and eventAction before
 * calling the superclass. Callers choose the name, originator, domain type, the three lists, the
 * action text and the UI location, but never the meta action.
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
 * Null-valued properties are left out of the JSON written for this class, so any field never set
 * on the builder does not appear.
 */
@JsonInclude(value = JsonInclude.Include.NON_NULL)
public class EventRefresh extends EventProduct {

   /**
    * Jackson builds instances from JSON through this constructor. It has no meta action parameter,
    * because that value is fixed in the super call below.
    */
   @JsonCreator
   public EventRefresh(
      String eventExternalName,
      EventOriginator eventOriginator,
      BusinessDomainType primaryBusinessDomainObjectType,
      List<Context> contexts,
      List<RelatedEvent> relatedEvents,
      List<RelatedDomainObject> relatedDomainObjects,
      List<PiiKeyValue> metadata,
      String eventAction,
      UiLocation eventUiLocation) {
      // The argument order must match the superclass constructor; REFRESH fills the slot after
      // metadata, so moving it would shift eventAction and eventUiLocation into the wrong
      // parameters.
      super(
         eventExternalName,
         eventOriginator,
         primaryBusinessDomainObjectType,
         contexts,
         relatedEvents,
         relatedDomainObjects,
         metadata,
         EventMetaAction.REFRESH,
         eventAction,
         eventUiLocation);
   }

   /**
    * Only the external name is set up front; every other builder field stays null until its setter
    * is called.
    */
   public static EventRefreshBuilder builder(String eventExternalName) {
      return new EventRefreshBuilder(eventExternalName);
   }

   /**
    * Lists are stored by reference, not copied, so repeated build() calls on one builder give
    * separate EventRefresh objects that share the same list instances.
    */
   public static class EventRefreshBuilder {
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
       * Package-private, so code outside this package must start from builder(String).
       */
      EventRefreshBuilder(String eventExternalName) {
         this.eventExternalName = eventExternalName;
      }

      /**
       * Performs no validation: an unset field reaches the constructor as null.
       */
      public EventRefresh build() {
         return new EventRefresh(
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

      public EventRefreshBuilder contexts(List<Context> contexts) {
         this.contexts = contexts;
         return this;
      }

      public EventRefreshBuilder eventAction(String eventAction) {
         this.eventAction = eventAction;
         return this;
      }

      /**
       * Replaces the name given to builder(String); whichever value was set last is used.
       */
      public EventRefreshBuilder eventExternalName(String eventExternalName) {
         this.eventExternalName = eventExternalName;
         return this;
      }

      public EventRefreshBuilder eventOriginator(EventOriginator eventOriginator) {
         this.eventOriginator = eventOriginator;
         return this;
      }

      public EventRefreshBuilder eventUiLocation(UiLocation eventUiLocation) {
         this.eventUiLocation = eventUiLocation;
         return this;
      }

      public EventRefreshBuilder metadata(List<PiiKeyValue> metadata) {
         this.metadata = metadata;
         return this;
      }

      public EventRefreshBuilder primaryBusinessDomainObjectType(BusinessDomainType primaryBusinessDomainObjectType) {
         this.primaryBusinessDomainObjectType = primaryBusinessDomainObjectType;
         return this;
      }

      public EventRefreshBuilder relatedDomainObjects(List<RelatedDomainObject> relatedDomainObjects) {
         this.relatedDomainObjects = relatedDomainObjects;
         return this;
      }

      public EventRefreshBuilder relatedEvents(List<RelatedEvent> relatedEvents) {
         this.relatedEvents = relatedEvents;
         return this;
      }

      /**
       * Lists the builder's current values in constructor-argument order rather than field
       * declaration order.
       */
      @Override
      public String toString() {
         return "EventRefresh.EventRefreshBuilder(eventExternalName=" + eventExternalName + ", eventOriginator="
            + eventOriginator + ", primaryBusinessDomainObjectType=" + primaryBusinessDomainObjectType
            + ", contexts=" + contexts + ", relatedEvents=" + relatedEvents + ", relatedDomainObjects="
            + relatedDomainObjects + ", metadata=" + metadata + ", eventAction=" + eventAction
            + ", eventUiLocation=" + eventUiLocation + ")";
      }
   }
}
