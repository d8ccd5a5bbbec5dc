package com.dortevan.traac.model;

public enum ContextType {
	GLOBAL,
	TEMPORAL,
	PRODUCT,
	PLATFORM,
	GEOSPATIAL;
	
	/**
	 * Case-insensitive name match; unknown or null input returns null.
	 */
	public static ContextType fromString(String name) {
	    for (ContextType eventClass : ContextType.values()) {
	      if (eventClass.name().equalsIgnoreCase(name)) {
	        return eventClass;
	      }
	    }
	    return null;
	}

}
