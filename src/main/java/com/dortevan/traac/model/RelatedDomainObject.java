/*
 * Describes a business domain object that another object points to, adding a relationship-type
 * string to the id, domain type and metadata kept by BusinessDomainObject. It can be built through
 * the Jackson creator, the builder or the setters. Only relationship-type is listed in the
 * property order, so it is written before the inherited properties, and NON_NULL leaves it out
 * when it is null.
 */
package com.dortevan.traac.model;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.List;

/**
 * Representation of the TRAAC schema {@code related-domain-object}: a business domain object
 * which is related to from another business domain object.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({"relationship-type"})
public class RelatedDomainObject extends BusinessDomainObject {

    // Free-form label for how this object relates to the one that refers to it; no set of allowed
    // values is checked here.
    @JsonProperty("relationship-type")
    private String relationshipType;

    @JsonCreator
    public RelatedDomainObject(PiiValue objectId, BusinessDomainType businessDomainType, List<PiiKeyValue> metadata, String relationshipType) {
        // The first three arguments go unchanged to the superclass constructor, and only
        // relationshipType is stored by this class.
        super(objectId, businessDomainType, metadata);
        this.relationshipType = relationshipType;
    }

    /**
     * Creates builder to build {@link RelatedDomainObject}.
     * @return created builder
     */
    public static RelatedDomainObjectBuilder builder() {
        return new RelatedDomainObjectBuilder();
    }

    /**
     * Getter for the property {@code relationshipType}.
     * @return the relationshipType property
     */
    @JsonProperty("relationship-type")
    public String getRelationshipType() {
        return relationshipType;
    }

    /**
     * Setter for the property {@code relationshipType}.
     * @param relationshipType the relationshipType value
     */
    @JsonProperty("relationship-type")
    public void setRelationshipType(String relationshipType) {
        this.relationshipType = relationshipType;
    }

    /**
     * Builder to build {@link RelatedDomainObject}.
     */
    public static class RelatedDomainObjectBuilder {
        /**
         * Builder fields start as null, and build() passes whatever was set to the public
         * constructor without any checks.
         */
        private PiiValue objectId;
        private BusinessDomainType businessDomainType;
        private List<PiiKeyValue> metadata;
        private String relationshipType;
        RelatedDomainObjectBuilder() {
        }

        public RelatedDomainObject build() {
            return new RelatedDomainObject(objectId, businessDomainType, metadata, relationshipType);
        }

        public RelatedDomainObjectBuilder businessDomainType(BusinessDomainType businessDomainType) {
            this.businessDomainType = businessDomainType;
            return this;
        }

        /**
         * Keeps the caller's list reference itself, so changes the caller makes to the list before
         * build() are seen by the built object.
         */
        public RelatedDomainObjectBuilder metadata(List<PiiKeyValue> metadata) {
            this.metadata = metadata;
            return this;
        }

        public RelatedDomainObjectBuilder objectId(PiiValue objectId) {
            this.objectId = objectId;
            return this;
        }

        public RelatedDomainObjectBuilder relationshipType(String relationshipType) {
            this.relationshipType = relationshipType;
            return this;
        }

        public String toString() {
            // objectId prints as default Object text, since neither PiiValue nor PiiVisibility
            // overrides toString.
            return "com.dortevan.traac.model.RelatedDomainObject.RelatedDomainObjectBuilder(objectId=" + this.objectId + ", businessDomainType=" + this.businessDomainType + ", metadata=" + this.metadata + ", relationshipType=" + this.relationshipType + ")";
        }
    }
}
