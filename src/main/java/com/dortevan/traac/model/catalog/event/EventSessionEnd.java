/*
 * Builds the fixed session_end system event. The name comes from EVENT_EXTERNAL_NAME, the
 * originator is always SYSTEM, and the primary domain type and related domain objects are always
 * null, so only contexts, related events and metadata vary. The no-argument builder collects those
 * three lists and passes them to the constructor.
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
public class EventSessionEnd extends EventSystem {

   public static final String EVENT_EXTERNAL_NAME = "session_end";

   public static final String META_SESSION_DURATION_SECONDS = "session_duration";

   /**
    * Only the three variable lists are exposed to Jackson and to the builder; every other value is
    * fixed in the super call.
    */
   @JsonCreator
   public EventSessionEnd(
      List<Context> contexts,
      List<RelatedEvent> relatedEvents,
      List<PiiKeyValue> metadata) {
      super(EVENT_EXTERNAL_NAME, EventOriginator.SYSTEM, null, contexts, relatedEvents, null, metadata);
   }

   public static EventSessionEndBuilder builder() {
      return new EventSessionEndBuilder();
   }

   public static class EventSessionEndBuilder {
      private List<Context> contexts;
      private List<PiiKeyValue> metadata;
      private List<RelatedEvent> relatedEvents;

      /**
       * Package-private; code outside the package starts from builder().
       */
      EventSessionEndBuilder() {}

      /**
       * Unset lists reach the constructor as null, and NON_NULL keeps them out of the JSON.
       */
      public EventSessionEnd build() {
         return new EventSessionEnd(contexts, relatedEvents, metadata);
      }

      public EventSessionEndBuilder contexts(List<Context> contexts) {
         this.contexts = contexts;
         return this;
      }

      public EventSessionEndBuilder metadata(List<PiiKeyValue> metadata) {
         this.metadata = metadata;
         return this;
      }

      public EventSessionEndBuilder relatedEvents(List<RelatedEvent> relatedEvents) {
         this.relatedEvents = relatedEvents;
         return this;
      }

      @Override
      public String toString() {
         return "EventSessionEnd.EventSessionEndBuilder(contexts=" + contexts + ", relatedEvents=" + relatedEvents
            + ", metadata=" + metadata + ")";
      }
   }
}
