package com.dortevan.traac.model;

import com.fasterxml.jackson.annotation.JsonValue;

/**
 * Class of an event. EventCore stores the toString form, the lowercase value, e.g. METRIC is sent
 * as "metric" (EventMetric.EVENT_CLASS).
 */
public enum EventClass {

	PRODUCT("product"),
	METRIC("metric"),
	SYSTEM("system");

	private final String value;

	private EventClass(String value) {
		this.value = value;
	}

	@Override
	@JsonValue
	public String toString() {
		return this.value;
	}
}
