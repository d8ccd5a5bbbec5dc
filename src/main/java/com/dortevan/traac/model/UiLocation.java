package com.dortevan.traac.model;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * Representation of the TRAAC schema {@code ui-location}.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({"name"})
public class UiLocation {

    /** Name of the UI location. */
    @JsonProperty("name")
    private String name;

    // name is the only field, so with NON_NULL a null name serializes as {}.
    @JsonCreator
    public UiLocation(String name) {
        this.name = name;
    }

    /**
     * Creates builder to build {@link UiLocation}.
     * @return created builder
     */
    public static UiLocationBuilder builder() {
        return new UiLocationBuilder();
    }

    /**
     * Getter for the property {@code name}.
     * @return the name property
     */
    @JsonProperty("name")
    public String getName() {
        return name;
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
     * Builder to build {@link UiLocation}.
     */
    public static class UiLocationBuilder {
        private String name;
        UiLocationBuilder() {
        }

        /**
         * An unconfigured builder yields a UiLocation with a null name.
         */
        public UiLocation build() {
            return new UiLocation(name);
        }

        public UiLocationBuilder name(String name) {
            this.name = name;
            return this;
        }

        /**
         * Debug text only. It shows name=null when unset.
         */
        public String toString() {
            return "com.dortevan.traac.model.UiLocation.UiLocationBuilder(name=" + this.name + ")";
        }
    }
}
