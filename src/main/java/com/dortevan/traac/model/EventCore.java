/*
 * Core record of one tracked event, mapped to JSON with hyphenated names in a fixed order and with
 * null members dropped. The constructor stamps each new instance with a random UUID as event-id
 * and the current time in seconds as event-timestamp. It then converts the EventClass and
 * EventOriginator enums into the strings that are stored and written. The nested builder must be
 * given the external name, gathers the remaining parts and hands them to that constructor on
 * build(). The setters let a caller replace any field afterwards, including the generated id and
 * timestamp.
 */
package com.dortevan.traac.model;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
		"event-id",
		"event-class",
		"event-external-name",
		"event-timestamp",
		"event-originator",
		"primary-business-domain-object-type",
		"contexts",
		"related-events",
		"related-domain-objects",
		"metadata"
		})
public class EventCore implements Serializable {

	// A double divisor makes the millisecond division floating-point, so the fraction survives:
	// 1234567 ms becomes 1234.567 seconds rather than 1234.
	public static final double MILLIS_TO_SECONDS = 1000.0;
	
	@JsonProperty("event-id")
	private String eventId;
	
	@JsonProperty("event-external-name")
	private String eventExternalName;
	
	@JsonProperty("event-class")
	private String eventClass;		//Set using EventClass enum

	@JsonProperty("event-timestamp")
	private Double eventTimestamp;

	@JsonProperty("event-originator")
	private String eventOriginator;	//Set using EventOriginator enum

	@JsonProperty("primary-business-domain-object-type")
	private BusinessDomainType	primaryBusinessDomainObjectType;

	// Each of the four list defaults is overwritten by the constructor, so a list is null in the
	// object, and absent from the JSON, unless the caller supplies one.
	@JsonProperty("contexts")
	private List<Context> contexts = new ArrayList<>();

	@JsonProperty("related-events")
	private List<RelatedEvent> relatedEvents = new ArrayList<>();

	@JsonProperty("related-domain-objects")
	private List<RelatedDomainObject> relatedDomainObjects = new ArrayList<>();

	@JsonProperty("metadata")
	private List<PiiKeyValue> metadata = new ArrayList<>();

	@JsonCreator
	public EventCore(EventClass eventClass, String eventExternalName, EventOriginator eventOriginator, BusinessDomainType primaryBusinessDomainObjectType, List<Context> contexts, List<RelatedEvent> relatedEvents, List<RelatedDomainObject> relatedDomainObjects, List<PiiKeyValue> metadata) {
		// A fresh id is drawn on every construction, so two builds from the same builder give two
		// distinct events.
		this.eventId = UUID.randomUUID().toString();
		this.setEventClass(eventClass);
		this.eventExternalName = eventExternalName;
		// Wall-clock time at construction, not at serialization, so an object that is held for a
		// while keeps its creation time.
		this.eventTimestamp = System.currentTimeMillis() / MILLIS_TO_SECONDS;
		this.setEventOriginator(eventOriginator);
		this.primaryBusinessDomainObjectType = primaryBusinessDomainObjectType;
		this.contexts = contexts;
		this.relatedEvents = relatedEvents;
		this.relatedDomainObjects = relatedDomainObjects;
		this.metadata = metadata;
	}

	public static EventCoreBuilder builderCore(String eventExternalName) {
		return new EventCoreBuilder(eventExternalName);
	}

	@JsonProperty("contexts")
	public List<Context> getContexts() {
		return contexts;
	}

	@JsonProperty("event-class")
	public String getEventClass() {
		return eventClass;
	}

	@JsonProperty("event-external-name")
	public String getEventExternalName() {
		return eventExternalName;
	}

	@JsonProperty("event-id")
	public String getEventId() {
		return eventId;
	}

	@JsonProperty("event-originator")
	public String getEventOriginator() {
		return eventOriginator;
	}

	@JsonProperty("event-timestamp")
	public Double getEventTimestamp() {
		return eventTimestamp;
	}

	@JsonProperty("metadata")
	public List<PiiKeyValue> getMetadata() {
		return metadata;
	}

	@JsonProperty("primary-business-domain-object-type")
	public BusinessDomainType getPrimaryBusinessDomainObjectType() {
		return primaryBusinessDomainObjectType;
	}

	@JsonProperty("related-domain-objects")
	public List<RelatedDomainObject> getRelatedDomainObjects() {
		return relatedDomainObjects;
	}

	@JsonProperty("related-events")
	public List<RelatedEvent> getRelatedEvents() {
		return relatedEvents;
	}

	@JsonProperty("contexts")
	public void setContexts(List<Context> contexts) {
		this.contexts = contexts;
	}

	@JsonProperty("event-class")
	public void setEventClass(EventClass eventClass) {
		// Stores whatever EventClass.toString() returns, while setEventOriginator stores the
		// lowercased constant name; the two enums are thus converted differently, and a null enum
		// leaves the field null.
		this.eventClass = eventClass == null? null: eventClass.toString();
	}

	@JsonProperty("event-external-name")
	public void setEventExternalName(String eventExternalName) {
		this.eventExternalName = eventExternalName;
	}

	// Overrides the UUID drawn in the constructor with any string the caller gives.
	@JsonProperty("event-id")
	public void setEventId(String eventId) {
		this.eventId = eventId;
	}

	@JsonProperty("event-originator")
	public void setEventOriginator(EventOriginator eventOriginator) {
		this.eventOriginator = eventOriginator == null? null: eventOriginator.name().toLowerCase();
	}

	// Overrides the creation timestamp; the value is expected in seconds, matching what the
	// constructor computes.
	@JsonProperty("event-timestamp")
	public void setEventTimestamp(Double eventTimestamp) {
		this.eventTimestamp = eventTimestamp;
	}

	@JsonProperty("metadata")
	public void setMetadata(List<PiiKeyValue> metadata) {
		this.metadata = metadata;
	}

	@JsonProperty("primary-business-domain-object-type")
	public void setPrimaryBusinessDomainObjectType(BusinessDomainType primaryBusinessDomainObjectType) {
		this.primaryBusinessDomainObjectType = primaryBusinessDomainObjectType;
	}

	@JsonProperty("related-domain-objects")
	public void setRelatedDomainObjects(List<RelatedDomainObject> relatedDomainObjects) {
		this.relatedDomainObjects = relatedDomainObjects;
	}

	@JsonProperty("related-events")
	public void setRelatedEvents(List<RelatedEvent> relatedEvents) {
		this.relatedEvents = relatedEvents;
	}

	// Only the external name is fixed at creation; every other part defaults to null and is passed
	// unchecked to the EventCore constructor. That constructor supplies the id and timestamp
	// itself, which is why the builder has no setters for them.
	public static class EventCoreBuilder {
		private List<Context> contexts;
		private EventClass eventClass;
		private EventOriginator eventOriginator;
		private List<PiiKeyValue> metadata;
		private BusinessDomainType primaryBusinessDomainObjectType;
		private List<RelatedDomainObject> relatedDomainObjects;
		private List<RelatedEvent> relatedEvents;
		private String eventExternalName;

		public EventCoreBuilder(String eventExternalName) {
			this.eventExternalName = eventExternalName;
		}

		public EventCore build() {
			// Each call constructs a new EventCore, and the lists are handed over by reference, so
			// events built from one builder share them.
			return new EventCore(eventClass, eventExternalName, eventOriginator, primaryBusinessDomainObjectType,
					contexts, relatedEvents, relatedDomainObjects, metadata);
		}

		public EventCoreBuilder contexts(List<Context> contexts) {
			this.contexts = contexts;
			return this;
		}

		public EventCoreBuilder eventClass(EventClass eventClass) {
			this.eventClass = eventClass;
			return this;
		}

		public EventCoreBuilder eventOriginator(EventOriginator eventOriginator) {
			this.eventOriginator = eventOriginator;
			return this;
		}

		public EventCoreBuilder metadata(List<PiiKeyValue> metadata) {
			this.metadata = metadata;
			return this;
		}

		public EventCoreBuilder primaryBusinessDomainObjectType(BusinessDomainType primaryBusinessDomainObjectType) {
			this.primaryBusinessDomainObjectType = primaryBusinessDomainObjectType;
			return this;
		}

		public EventCoreBuilder relatedDomainObjects(List<RelatedDomainObject> relatedDomainObjects) {
			this.relatedDomainObjects = relatedDomainObjects;
			return this;
		}

		public EventCoreBuilder relatedEvents(List<RelatedEvent> relatedEvents) {
			this.relatedEvents = relatedEvents;
			return this;
		}

		@Override
		public String toString() {
			return "EventCoreBuilder(eventClass=" + eventClass + ", eventExternalName=" + eventExternalName
					+ ", eventOriginator=" + eventOriginator + ", primaryBusinessDomainObjectType="
					+ primaryBusinessDomainObjectType + ", contexts=" + contexts + ", relatedEvents=" + relatedEvents
					+ ", relatedDomainObjects=" + relatedDomainObjects + ", metadata=" + metadata + ")";
		}
	}

}
