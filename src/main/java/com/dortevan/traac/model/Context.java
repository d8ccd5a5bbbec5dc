/*
 * Describes one context of an event: its kind, a metadata list of PiiKeyValue and an optional user
 * given as a BusinessDomainObject, serialized in the order context-type, metadata, user with nulls
 * left out. The kind is taken in as a ContextType but held and written as a lowercase string. Both
 * the constructor and the builder go through setContextType to make that conversion.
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
		"context-type",
		"metadata",
		"user"
		})
public class Context {

	@JsonProperty("context-type")
	private String contextType;	//Set using ContextType enum
	
	@JsonProperty("metadata")
	private List<PiiKeyValue> metadata = new ArrayList<>();
	
	@JsonProperty("user")
	private BusinessDomainObject user;
	
	@JsonCreator
	public Context(ContextType contextType, List<PiiKeyValue> metadata, BusinessDomainObject user) {
		// Goes through the setter rather than assigning, since the field is a String and the enum
		// has to be converted first.
		this.setContextType(contextType);
		this.metadata = metadata;
		this.user = user;
	}
	
	public static ContextBuilder builder(ContextType contextType) {
		return new ContextBuilder(contextType);
	}

	@JsonProperty("context-type")
	public void setContextType(ContextType contextType) {
		this.contextType = contextType == null? null: contextType.name().toLowerCase();
	}
	
	@JsonProperty("context-type")
	public String getContextType() {
		return contextType;
	}

	@JsonProperty("metadata")
	public List<PiiKeyValue> getMetadata() {
		return metadata;
	}

	@JsonProperty("user")
	public BusinessDomainObject getUser() {
		return user;
	}

	@JsonProperty("metadata")
	public void setMetadata(List<PiiKeyValue> metadata) {
		this.metadata = metadata;
	}

	@JsonProperty("user")
	public void setUser(BusinessDomainObject user) {
		this.user = user;
	}

	public static class ContextBuilder {
		private List<PiiKeyValue> metadata;
		private BusinessDomainObject user;
		private ContextType contextType;

		/**
		 * The kind is taken up front, but contextType() can replace it before build(); metadata
		 * and user stay null unless they are set.
		 */
		ContextBuilder(ContextType contextType) {
			this.contextType = contextType;
		}

		public Context build() {
			return new Context(contextType, metadata, user);
		}

		public ContextBuilder contextType(ContextType contextType) {
			this.contextType = contextType;
			return this;
		}

		public ContextBuilder metadata(List<PiiKeyValue> metadata) {
			this.metadata = metadata;
			return this;
		}

		@Override
		public String toString() {
			return "com.dortevan.traac.model.Context.ContextBuilder(contextType=" + contextType + ", metadata="
					+ metadata + ", user=" + user + ")";
		}

		public ContextBuilder user(BusinessDomainObject user) {
			this.user = user;
			return this;
		}
	}
}
