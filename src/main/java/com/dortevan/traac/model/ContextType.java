/*
 * Lists the context kinds; fromString matches a name ignoring case and returns null when none
 * matches, including for null.
 */
package com.dortevan.traac.model;

public enum ContextType {
	GLOBAL,
	TEMPORAL,
	PRODUCT,
	PLATFORM,
	GEOSPATIAL;
	
	public static ContextType fromString(String name) {
	    for (ContextType type : ContextType.values()) {
	      if (type.name().equalsIgnoreCase(name)) {
	        return type;
	      }
	    }
	    return null;
	}

}
