/*
 * Maps each meta action to a fixed lowercase, hyphenated string used as its JSON form. toString
 * returns that string for writing, and fromValue finds the constant again through a map filled
 * once when the enum loads.
 */
package com.dortevan.traac.model;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

import java.util.HashMap;
import java.util.Map;

public enum EventMetaAction {
	
	UI_NAVIGATION("ui-navigation"),
	UI_INTERACTION("ui-interaction"),
	UI_SHOW("ui-show"),
	UI_HIDE("ui-hide"),
	PRODUCE("produce"),
	DOWNLOAD("download"),
	CONSUME("consume"),
	DELETE("delete"),
	UPDATE("update"),
	SEARCH("search"),
	PRINT("print"),
	REFRESH("refresh"), //To refresh or re-run a query.
	RELATE("relate"),
	AUTHENTICATE("authenticate"),
	EXPRESS_INTEREST_ON("express-interest-on"),
	SET("set"),
	TRANSACT("transact"),
	OTHER("other");
	
	private final String value;

    /**
     * Declared before the static block so the map exists when the block fills it; its keys are the
     * wire strings.
     */
    private static Map<String, EventMetaAction> constants = new HashMap<String, EventMetaAction>();

    static {
        for (EventMetaAction c : values()) {
            constants.put(c.value, c);
        }
    }

    private EventMetaAction(String value) {
        this.value = value;
    }

    @Override
    @JsonValue
    public String toString() {
        return this.value;
    }

    @JsonCreator
    public static EventMetaAction fromValue(String value) {
        return constants.get(value);
    }
}
