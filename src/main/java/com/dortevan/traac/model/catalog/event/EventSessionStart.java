/*
 * Builds the fixed session_start system event. The constructor passes EVENT_EXTERNAL_NAME,
 * EventOriginator.SYSTEM and nulls for the primary domain type and related domain objects, so
 * callers supply only contexts, related events and metadata. The builder stores those three lists
 * and forwards them unchanged in build().
 */
package com.dortevan.traac.model.catalog.event;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.dortevan.traac.model.Context;
import com.dortevan.traac.model.EventOriginator;
import com.dortevan.traac.model.PiiKeyValue;
import com.dortevan.traac.model.RelatedEvent;

import java.util.List;

@JsonInclude(value = JsonInclude.Include.NON_NULL)
public class EventSessionStart extends EventSystem {

   public static final String EVENT_EXTERNAL_NAME = "session_start";

   /**
    * Jackson and the builder can set only these three lists; everything else is fixed in the super
    * call.
    */
   @JsonCreator
   public EventSessionStart(
      List<Context> contexts,
      List<RelatedEvent> relatedEvents,
      List<PiiKeyValue> metadata) {
      super(EVENT_EXTERNAL_NAME, EventOriginator.SYSTEM, null, contexts, relatedEvents, null, metadata);
   }

   public static EventSessionStartBuilder builder() {
      return new EventSessionStartBuilder();
   }

   public static class EventSessionStartBuilder {
      private List<Context> contexts;
      private List<PiiKeyValue> metadata;
      private List<RelatedEvent> relatedEvents;

      /**
       * Package-private, so outside callers must use builder().
       */
      EventSessionStartBuilder() {}

      /**
       * No checks are made, so any list left unset is passed as null.
       */
      public EventSessionStart build() {
         return new EventSessionStart(contexts, relatedEvents, metadata);
      }

      public EventSessionStartBuilder contexts(List<Context> contexts) {
         this.contexts = contexts;
         return this;
      }

      public EventSessionStartBuilder metadata(List<PiiKeyValue> metadata) {
         this.metadata = metadata;
         return this;
      }

      public EventSessionStartBuilder relatedEvents(List<RelatedEvent> relatedEvents) {
         this.relatedEvents = relatedEvents;
         return this;
      }

      @Override
      public String toString() {
         return "EventSessionStart.EventSessionStartBuilder(contexts=" + contexts + ", relatedEvents="
            + relatedEvents + ", metadata=" + metadata + ")";
      }
   }
}
