package com.dortevan.traac.model;

import com.fasterxml.jackson.annotation.JsonValue;

/**
 * Visibility of a PII value. Serialized as the lowercase value, not the constant name, e.g.
 * MASKED is written as "masked"; the PII serializers write the same text through toString.
 */
public enum Visibility {

	PRIVATE("private"),
	MASKED("masked");	//Used with a mask, see PiiVisibility.

	private final String value;

	private Visibility(String value) {
		this.value = value;
	}

	@Override
	@JsonValue
	public String toString() {
		return this.value;
	}
}
