package com.dortevan.traac.model;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * Domain object representing PII (Personally Identifiable Information) with an explicitly stated
 * visibility and an optional mask.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({"visibility", "mask","description"})
public class PiiVisibility {


    /**
     * Field representing the visibility of this PII.
     */
    @JsonProperty("visibility")
    private Visibility visibility;

    /**
     * Field usually only used in conjunction with Visibility.MASKED, to denote the mask used to limit the
     * actual value from exposure. ie xxx-xxx-4567 where all but the last 4 digits are masked.
     */
    @JsonProperty("mask")
    private String mask;


    // PiiValue calls this constructor through super, so every PiiValue carries these two fields.
    // Neither argument is checked, and either may be null.
    @JsonCreator
    public PiiVisibility(Visibility visibility, String mask) {
        // With NON_NULL, a null visibility or mask is left out of the JSON rather than written as
        // null.
        this.visibility = visibility;
        this.mask = mask;
    }

    /**
     * Creates builder to build {@link PiiVisibility}.
     * @return created builder
     */
    public static PiiVisibilityBuilder buildVisibility() {
        return new PiiVisibilityBuilder();
    }

    /**
     * Field usually only used in conjunction with Visibility.MASKED, to denote the mask used to limit the
     * actual value from exposure. ie xxx-xxx-4567 where all but the last 4 digits are masked.
     * @return the mask property
     */
    @JsonProperty("mask")
    public String getMask() {
        return mask;
    }

    /**
     * Getter for the property visibility.
     * Representing the visibility of this PII.
     * @return the visibility property
     */
    @JsonProperty("visibility")
    public Visibility getVisibility() {
        return visibility;
    }

    /**
     * Setter for the property mask.
     * Field usually only used in conjunction with Visibility.MASKED, to denote the mask used to limit the
     * actual value from exposure. ie xxx-xxx-4567 where all but the last 4 digits are masked.
     * @param mask the mask value
     */
    @JsonProperty("mask")
    public void setMask(String mask) {
        this.mask = mask;
    }

    /**
     * Setter for the property visibility.
     * Representing the visibility of this PII.
     * @param visibility the visibility value
     */
    @JsonProperty("visibility")
    public void setVisibility(Visibility visibility) {
        this.visibility = visibility;
    }

    /**
     * Builder to build {@link PiiVisibility}.
     */
    public static class PiiVisibilityBuilder {
        private Visibility visibility;
        private String mask;
        PiiVisibilityBuilder() {
        }

        /**
         * Fields not set on the builder are passed as null. Calling build() on a fresh builder
         * gives an object that serializes as {}.
         */
        public PiiVisibility build() {
            return new PiiVisibility(visibility, mask);
        }

        /**
         * Returns the builder so calls chain. Calling mask twice keeps only the last value.
         */
        public PiiVisibilityBuilder mask(String mask) {
            this.mask = mask;
            return this;
        }

        /**
         * Lists both fields, including null ones, for debugging. This text is not the JSON form.
         */
        public String toString() {
            return "com.dortevan.traac.model.PiiVisibility.PiiVisibilityBuilder(visibility=" + this.visibility + ", mask=" + this.mask + ")";
        }

        public PiiVisibilityBuilder visibility(Visibility visibility) {
            this.visibility = visibility;
            return this;
        }
    }
}
