package com.dortevan.traac.model;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * Representation of the TRAAC schema {@code ui-element}.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({"name", "enclosing-ui-location"})
public class UiElement {

    /** The name or description of the UI element. */
    @JsonProperty("name")
    private String name;

    /** The location where the UI element resides. */
    @JsonProperty("enclosing-ui-location")
    private UiLocation enclosingUiLocation;

    // A null enclosingUiLocation is dropped by NON_NULL. When set, the nested UiLocation is
    // written inside this object, e.g. {"name":"Save","enclosing-ui-location":{"name":"Toolbar"}}.
    @JsonCreator
    public UiElement(String name, UiLocation enclosingUiLocation) {
        this.name = name;
        // The UiLocation reference is kept as given, so a later setName on that location changes
        // what this element serializes.
        this.enclosingUiLocation = enclosingUiLocation;
    }

    /**
     * Creates builder to build {@link UiElement}.
     * @return created builder
     */
    public static UiElementBuilder builder() {
        return new UiElementBuilder();
    }

    /**
     * Getter for property {@code enclosingUiLocation}.
     * @return the enclosingUiLocation property
     */
    @JsonProperty("enclosing-ui-location")
    public UiLocation getEnclosingUiLocation() {
        return enclosingUiLocation;
    }

    /**
     * Getter for property {@code name}.
     * @return the name property
     */
    @JsonProperty("name")
    public String getName() {
        return name;
    }

    /**
     * Setter for the property enclosingUiLocation.
     * @param enclosingUiLocation the enclosingUiLocation value
     */
    @JsonProperty("enclosing-ui-location")
    public void setEnclosingUiLocation(UiLocation enclosingUiLocation) {
        this.enclosingUiLocation = enclosingUiLocation;
    }

    /**
     * Setter for the property name.
     * @param name the name value
     */
    @JsonProperty("name")
    public void setName(String name) {
        this.name = name;
    }

    /**
     * Builder to build {@link UiElement}.
     */
    public static class UiElementBuilder {
        private String name;
        private UiLocation enclosingUiLocation;
        UiElementBuilder() {
        }

        /**
         * Unset fields are passed as null. Calling build() on a fresh builder gives an element
         * that serializes as {}.
         */
        public UiElement build() {
            return new UiElement(name, enclosingUiLocation);
        }

        /**
         * Stores the caller's UiLocation reference; it is not copied.
         */
        public UiElementBuilder enclosingUiLocation(UiLocation enclosingUiLocation) {
            this.enclosingUiLocation = enclosingUiLocation;
            return this;
        }

        public UiElementBuilder name(String name) {
            this.name = name;
            return this;
        }

        public String toString() {
            return "com.dortevan.traac.model.UiElement.UiElementBuilder(name=" + this.name + ", enclosingUiLocation=" + this.enclosingUiLocation + ")";
        }
    }
}
