/*
 * Defines a metric event: an EventCore whose class is fixed to EventClass.METRIC and which adds
 * one field, the metric name, serialized under "event-metric-name". The constructor forwards the
 * shared event fields to EventCore and keeps the name locally. The getter and setter expose the
 * name to Jackson under the same key, so reading and writing agree. EventMetricBuilder gathers the
 * same values through chained setters, and build() passes them in constructor order, with unset
 * values left null and omitted from JSON output.
 */
package com.dortevan.traac.model.catalog.event;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.dortevan.traac.model.BusinessDomainType;
import com.dortevan.traac.model.Context;
import com.dortevan.traac.model.EventClass;
import com.dortevan.traac.model.EventCore;
import com.dortevan.traac.model.EventOriginator;
import com.dortevan.traac.model.PiiKeyValue;
import com.dortevan.traac.model.RelatedDomainObject;
import com.dortevan.traac.model.RelatedEvent;

import java.util.List;

/**
 * Only the metric name is listed, so it is written ahead of all properties not named in this list.
 */
@JsonPropertyOrder({"event-metric-name"})
@JsonInclude(JsonInclude.Include.NON_NULL)
public class EventMetric extends EventCore {

    // Public string form of the event class; the constructor itself passes the enum
    // EventClass.METRIC, not this string.
    public static final String EVENT_CLASS = "metric";

    // The field, getter and setter all carry the same key, so all three map to "event-metric-name"
    // instead of a name Jackson would derive from the members.
    @JsonProperty("event-metric-name")
    private String eventMetricName;

    // Called both by Jackson and by build(). The event class is not a parameter, so input cannot
    // turn a metric into another class.
    @JsonCreator
    public EventMetric(String eventExternalName, EventOriginator eventOriginator
                    , BusinessDomainType primaryBusinessDomainObjectType, List<Context> contexts
                    , List<RelatedEvent> relatedEvents, List<RelatedDomainObject> relatedDomainObjects
                    , List<PiiKeyValue> metadata, String eventMetricName
    ) {

        super(EventClass.METRIC, eventExternalName, eventOriginator, primaryBusinessDomainObjectType, contexts,
                relatedEvents, relatedDomainObjects, metadata);
        // Assigned after super() because Java runs the superclass constructor first; a null name
        // is stored as it is.
        this.eventMetricName = eventMetricName;
    }

    // Returns a builder with the external name already set; every other field starts as null.
    public static EventMetricBuilder builder(String eventExternalName) {
        return new EventMetricBuilder(eventExternalName);
    }

    @JsonProperty("event-metric-name")
    public String getEventMetricName() {
        return eventMetricName;
    }

    // Lets Jackson or a caller replace the name after construction, so an EventMetric stays
    // mutable.
    @JsonProperty("event-metric-name")
    public void setEventMetricName(String eventMetricName) {
        this.eventMetricName = eventMetricName;
    }

    // Holds candidate values until build(). Each setter replaces the earlier value, and the same
    // builder can create several events that share the same list instances.
    public static class EventMetricBuilder {
        private List<Context> contexts;
        private String eventExternalName;
        private EventOriginator eventOriginator;
        private List<PiiKeyValue> metadata;
        private BusinessDomainType primaryBusinessDomainObjectType;
        private List<RelatedDomainObject> relatedDomainObjects;
        private List<RelatedEvent> relatedEvents;
        private String eventMetricName;

        /**
         * Package-private; code outside this package starts with EventMetric.builder(String).
         */
        EventMetricBuilder(String eventExternalName) {
            this.eventExternalName = eventExternalName;
        }

        /**
         * Arguments follow the constructor's order, ending with eventMetricName. A missing value
         * is not reported; it simply arrives as null.
         */
        public EventMetric build() {
            return new EventMetric(eventExternalName, eventOriginator, primaryBusinessDomainObjectType, contexts,
                    relatedEvents, relatedDomainObjects, metadata, eventMetricName);
        }

        public EventMetricBuilder contexts(List<Context> contexts) {
            this.contexts = contexts;
            return this;
        }

        public EventMetricBuilder eventExternalName(String eventExternalName) {
            this.eventExternalName = eventExternalName;
            return this;
        }

        /**
         * The only setter that is specific to metrics; all other setters feed the fields passed on
         * to EventCore.
         */
        public EventMetricBuilder eventMetricName(String eventMetricName) {
            this.eventMetricName = eventMetricName;
            return this;
        }

        public EventMetricBuilder eventOriginator(EventOriginator eventOriginator) {
            this.eventOriginator = eventOriginator;
            return this;
        }

        public EventMetricBuilder metadata(List<PiiKeyValue> metadata) {
            this.metadata = metadata;
            return this;
        }

        public EventMetricBuilder primaryBusinessDomainObjectType(BusinessDomainType primaryBusinessDomainObjectType) {
            this.primaryBusinessDomainObjectType = primaryBusinessDomainObjectType;
            return this;
        }

        public EventMetricBuilder relatedDomainObjects(List<RelatedDomainObject> relatedDomainObjects) {
            this.relatedDomainObjects = relatedDomainObjects;
            return this;
        }

        public EventMetricBuilder relatedEvents(List<RelatedEvent> relatedEvents) {
            this.relatedEvents = relatedEvents;
            return this;
        }

        /**
         * Prints the fields in constructor order, ending with eventMetricName, which shows what
         * the next build() call would use.
         */
        @Override
        public String toString() {
            return "EventMetric.EventMetricBuilder(eventExternalName=" + eventExternalName + ", eventOriginator="
                    + eventOriginator + ", primaryBusinessDomainObjectType=" + primaryBusinessDomainObjectType
                    + ", contexts=" + contexts + ", relatedEvents=" + relatedEvents + ", relatedDomainObjects="
                    + relatedDomainObjects + ", metadata=" + metadata + ", eventMetricName=" + eventMetricName + ")";
        }
    }
}
