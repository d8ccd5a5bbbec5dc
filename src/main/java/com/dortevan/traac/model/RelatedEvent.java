package com.dortevan.traac.model;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * "relationship-type" is written before "related-event-id", and a null field is left out.
 * RelatedEvent(null, "e1") serializes as {"related-event-id":"e1"}.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({"relationship-type", "related-event-id"})
public class RelatedEvent {


    @JsonProperty("relationship-type")
    private String relationshipType;

    @JsonProperty("related-event-id")
    private String relatedEventId;

    // Both parameters are Strings, so passing them in swapped order still compiles. The builder's
    // named methods make the order explicit.
    @JsonCreator
    public RelatedEvent(String relationshipType, String relatedEventId) {
        this.relationshipType = relationshipType;
        this.relatedEventId = relatedEventId;
    }

    /**
     * Creates builder to build {@link RelatedEvent}.
     * @return created builder
     */
    public static RelatedEventBuilder builder() {
        return new RelatedEventBuilder();
    }

    /**
     * Getter for the property relatedEventId.
     * @return the relatedEventId property
     */
    @JsonProperty("related-event-id")
    public String getRelatedEventId() {
        return relatedEventId;
    }

    /**
     * Getter for the property relationshipType, describing how the relatedEventId connects to the
     * referencing event.
     * @return the relationshipType property
     */
    @JsonProperty("relationship-type")
    public String getRelationshipType() {
        return relationshipType;
    }

    /**
     * Setter for the property {@code relatedEventId}.
     * @param relatedEventId the relatedEventId value
     */
    @JsonProperty("related-event-id")
    public void setRelatedEventId(String relatedEventId) {
        this.relatedEventId = relatedEventId;
    }

    /**
     * Setter for the property {@code relationshipType}, describing how the relatedEventId connects to the
     * referencing event.
     * @param relationshipType the relationshipType value
     */
    @JsonProperty("relationship-type")
    public void setRelationshipType(String relationshipType) {
        this.relationshipType = relationshipType;
    }

    /**
     * Builder to build {@link RelatedEvent}.
     */
    public static class RelatedEventBuilder {
        private String relationshipType;
        private String relatedEventId;
        RelatedEventBuilder() {
        }

        /**
         * Unset fields are passed as null. No check is made that relatedEventId is present.
         */
        public RelatedEvent build() {
            return new RelatedEvent(relationshipType, relatedEventId);
        }

        /**
         * Calling this twice keeps only the last id.
         */
        public RelatedEventBuilder relatedEventId(String relatedEventId) {
            this.relatedEventId = relatedEventId;
            return this;
        }

        public RelatedEventBuilder relationshipType(String relationshipType) {
            this.relationshipType = relationshipType;
            return this;
        }

        /**
         * Debug text only, not the JSON form. Unset fields show as null.
         */
        public String toString() {
            return "com.dortevan.traac.model.RelatedEvent.RelatedEventBuilder(relationshipType=" + this.relationshipType + ", relatedEventId=" + this.relatedEventId + ")";
        }
    }
}
