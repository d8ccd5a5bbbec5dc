/*
 * Holds one business object for the event model: an id wrapped in PiiValue, its BusinessDomainType
 * and a list of PiiKeyValue metadata. It is written to JSON under hyphenated names in the fixed
 * order object-id, business-domain-type, metadata, and null fields are left out. Instances come
 * either from the three-argument constructor, which Jackson uses as its creator, or from the
 * nested builder, whose build() hands its collected parts to that same constructor.
 */
package com.dortevan.traac.model;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.ArrayList;
import java.util.List;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
		"object-id",
		"business-domain-type",
		"metadata"
		})
public class BusinessDomainObject {
	@JsonProperty("object-id")
	private PiiValue objectId;
	
	@JsonProperty("business-domain-type")
	private BusinessDomainType businessDomainType;
	
	@JsonProperty("metadata")
	private List<PiiKeyValue> metadata = new ArrayList<>();
	
	@JsonCreator
	public BusinessDomainObject(PiiValue objectId, BusinessDomainType businessDomainType, List<PiiKeyValue> metadata) {
		this.objectId = objectId;
		this.businessDomainType = businessDomainType;
		this.metadata = metadata;
	}
	
	public static BusinessDomainObjectBuilder buildBusinessDomainObject() {
		return new BusinessDomainObjectBuilder();
	}

	@JsonProperty("business-domain-type")
	public BusinessDomainType getBusinessDomainType() {
		return businessDomainType;
	}

	@JsonProperty("metadata")
	public List<PiiKeyValue> getMetadata() {
		return metadata;
	}

	@JsonProperty("object-id")
	public PiiValue getObjectId() {
		return objectId;
	}

	@JsonProperty("business-domain-type")
	public void setBusinessDomainType(BusinessDomainType businessDomainType) {
		this.businessDomainType = businessDomainType;
	}

	@JsonProperty("metadata")
	public void setMetadata(List<PiiKeyValue> metadata) {
		this.metadata = metadata;
	}

	@JsonProperty("object-id")
	public void setObjectId(PiiValue objectId) {
		this.objectId = objectId;
	}
	
	// Fields start null and nothing is checked; each build() makes a new object, and objects built
	// from one builder share its metadata list.
	public static class BusinessDomainObjectBuilder {
		private BusinessDomainType businessDomainType;
		private List<PiiKeyValue> metadata;
		private PiiValue objectId;

		BusinessDomainObjectBuilder() {}

		public BusinessDomainObject build() {
			return new BusinessDomainObject(objectId, businessDomainType, metadata);
		}

		public BusinessDomainObjectBuilder businessDomainType(BusinessDomainType businessDomainType) {
			this.businessDomainType = businessDomainType;
			return this;
		}

		public BusinessDomainObjectBuilder metadata(List<PiiKeyValue> metadata) {
			this.metadata = metadata;
			return this;
		}

		public BusinessDomainObjectBuilder objectId(PiiValue objectId) {
			this.objectId = objectId;
			return this;
		}

		@Override
		public String toString() {
			return "com.dortevan.traac.model.BusinessDomainObject.BusinessDomainObjectBuilder(objectId="
					+ objectId + ", businessDomainType=" + businessDomainType + ", metadata=" + metadata + ")";
		}
	}

}
