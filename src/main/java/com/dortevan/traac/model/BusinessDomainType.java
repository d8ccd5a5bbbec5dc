/*
 * Names the kind of a business object as two plain strings, a domain and an object type,
 * serialized as business-domain then business-object-type with null members omitted. Objects are
 * made through the two-argument constructor, which Jackson uses as its creator, or through the
 * nested builder, whose build() passes both strings to that constructor. The setters can replace
 * either string afterwards.
 */
package com.dortevan.traac.model;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
		"business-domain",
		"business-object-type"
		})
public class BusinessDomainType {

	@JsonProperty("business-domain")
	private String businessDomain;
	
	@JsonProperty("business-object-type")
	private String businessObjectType;
	
	@JsonCreator
	public BusinessDomainType(String businessDomain, String businessObjectType) {
		this.businessDomain = businessDomain;
		this.businessObjectType = businessObjectType;
	}
	
	public static BusinessDomainTypeBuilder builder() {
		return new BusinessDomainTypeBuilder();
	}

	@JsonProperty("business-domain")
	public String getBusinessDomain() {
		return businessDomain;
	}

	@JsonProperty("business-object-type")
	public String getBusinessObjectType() {
		return businessObjectType;
	}

	@JsonProperty("business-domain")
	public void setBusinessDomain(String businessDomain) {
		this.businessDomain = businessDomain;
	}

	@JsonProperty("business-object-type")
	public void setBusinessObjectType(String businessObjectType) {
		this.businessObjectType = businessObjectType;
	}
	
	// Neither string is required: a field never set stays null and is then dropped by NON_NULL, so
	// a type built with only businessDomain serializes with just the business-domain property.
	public static class BusinessDomainTypeBuilder {
		private String businessDomain;
		private String businessObjectType;

		BusinessDomainTypeBuilder() {}

		public BusinessDomainType build() {
			return new BusinessDomainType(businessDomain, businessObjectType);
		}

		public BusinessDomainTypeBuilder businessDomain(String businessDomain) {
			this.businessDomain = businessDomain;
			return this;
		}

		public BusinessDomainTypeBuilder businessObjectType(String businessObjectType) {
			this.businessObjectType = businessObjectType;
			return this;
		}

		@Override
		public String toString() {
			return "com.dortevan.traac.model.BusinessDomainType.BusinessDomainTypeBuilder(businessDomain="
					+ businessDomain + ", businessObjectType=" + businessObjectType + ")";
		}
	}
	
}
