/*
 * Models a personal-data value with its visibility and optional mask, and writes it to JSON with a
 * hand-written serializer. The value is held as a plain Object, and its runtime type is fixed by
 * whichever constructor, setter or builder call last stored it. Visibility and mask live in the
 * PiiVisibility superclass. At output time the nested serializer checks the runtime type of the
 * value to pick the JSON form, so any new value type needs a branch there as well as a way to set
 * it.
 */
package com.dortevan.traac.model;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;

import java.io.IOException;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({"value"})
@JsonSerialize(using = PiiValue.PiiValueSerializer.class)
public class PiiValue extends PiiVisibility {

    // Holds one of String, Integer, Double, Boolean or an array of these, or null when unset.
    @JsonProperty("value")
    private Object value;

    // Takes any Object and is the constructor the builder uses, since the builder keeps its value
    // as Object.
    protected PiiValue(Visibility visibility, String mask, Object value) {
        super(visibility, mask);
        this.value = value;
    }

    /**
     * Creates builder to build {@link PiiValue}.
     * @return created builder
     */
    public static PiiValueBuilder buildPiiValue() {
        return new PiiValueBuilder();
    }

    /**
     * Getter for the property {@code value} (can be Integer, Double, Boolean, String[]...).
     * @return the value property
     */
    @JsonProperty("value")
    public Object getValue() {
        // Returns the stored reference itself, so callers must test its type with instanceof
        // before casting.
        return value;
    }

    /**
     * Setter for the property {@code value}.
     * @param value the value value
     */
    @JsonProperty("value")
    public void setValue(String value) {
        this.value = value;
    }

    /**
     * Setter for the property {@code value}.
     * @param value the value value
     */
    @JsonProperty("value")
    public void setValue(Integer value) {
        // Each setValue overload replaces whatever was stored before, whatever its type; a single
        // Integer set here is later written as text by the serializer's fallback branch.
        this.value = value;
    }

    // The typed constructors differ only in the third parameter, so the Java compiler picks one by
    // its static type; a bare null there matches several overloads and will not compile without a
    // cast.
    @JsonCreator
    public PiiValue(Visibility visibility, String mask, Double value) {
        super(visibility, mask);
        this.value = value;
    }

    /**
     * Setter for the property {@code value}.
     * @param value the value value
     */
    @JsonProperty("value")
    public void setValue(String[] value) {
        this.value = value;
    }

    /**
     * Setter for the property {@code value}.
     * @param value the value value
     */
    @JsonProperty("value")
    public void setValue(Integer[] value) {
        this.value = value;
    }

    @JsonCreator
    public PiiValue(Visibility visibility, String mask, Double[] value) {
        super(visibility, mask);
        this.value = value;
    }

    /**
     * Setter for the property {@code value}.
     * @param value the value value
     */
    @JsonProperty("value")
    public void setValue(Boolean value) {
        this.value = value;
    }

    /**
     * Setter for the property {@code value}.
     * @param value the value value
     */
    @JsonProperty("value")
    public void setValue(Boolean[] value) {
        this.value = value;
    }

    @JsonCreator
    public PiiValue(Visibility visibility, String mask, Boolean value) {
        super(visibility, mask);
        this.value = value;
    }

    @JsonCreator
    public PiiValue(Visibility visibility, String mask, Boolean[] value) {
        super(visibility, mask);
        this.value = value;
    }

    @JsonCreator
    public PiiValue(Visibility visibility, String mask, String value) {
        super(visibility, mask);
        this.value = value;
    }

    @JsonCreator
    public PiiValue(Visibility visibility, String mask, String[] value) {
        super(visibility, mask);
        this.value = value;
    }

    /**
     * Builder to build {@link PiiValue}.
     */
    public static class PiiValueBuilder {
        /**
         * All three fields start as null, so build() with nothing set gives a PiiValue that
         * serializes to {}.
         */
        private Visibility visibility;
        private String mask;
        private Object value;
        PiiValueBuilder() {
        }

        public PiiValue build() {
            // Whichever value(...) overload was called last decides the stored type.
            return new PiiValue(visibility, mask, value);
        }

        public PiiValueBuilder mask(String mask) {
            this.mask = mask;
            return this;
        }

        public String toString() {
            return "com.dortevan.traac.model.PiiValue.PiiValueBuilder(visibility=" + this.visibility + ", mask=" + this.mask + ", value=" + this.value + ")";
        }

        /**
         * Each value overload overwrites the previous one, so calling value("a") and then
         * value(2.0) leaves a Double.
         */
        public PiiValue.PiiValueBuilder value(String value) {
            this.value = value;
            return this;
        }

        public PiiValue.PiiValueBuilder visibility(Visibility visibility) {
            this.visibility = visibility;
            return this;
        }

        public PiiValue.PiiValueBuilder value(Double value) {
            this.value = value;
            return this;
        }

        public PiiValue.PiiValueBuilder value(Boolean value) {
            this.value = value;
            return this;
        }

        public PiiValue.PiiValueBuilder value(String[] value) {
            this.value = value;
            return this;
        }

        public PiiValue.PiiValueBuilder value(Double[] value) {
            this.value = value;
            return this;
        }

        public PiiValue.PiiValueBuilder value(Boolean[] value) {
            this.value = value;
            return this;
        }
    }

    public static class PiiValueSerializer extends JsonSerializer<PiiValue> {

        @Override
        public void serialize(PiiValue piiValue, JsonGenerator jgen, SerializerProvider provider) throws IOException {
            // Fields are written in the order value, visibility, mask, and any null field is
            // skipped.
            jgen.writeStartObject();

            if(piiValue.getValue() != null) {
                Object value = piiValue.getValue();
                // Each branch matches one exact runtime type; the value types listed are
                // unrelated, so at most one branch can match.
                if(value instanceof String) {
                    jgen.writeStringField("value", (String) value);
                } else if(value instanceof Double) {
                    jgen.writeNumberField("value", (Double) value);
                } else if(value instanceof Boolean) {
                    jgen.writeBooleanField("value", (Boolean) value);
                } else if(value instanceof String[]) {
                    // Arrays become JSON arrays written one element at a time, so
                    // String[]{"a","b"} gives "value":["a","b"].
                    jgen.writeArrayFieldStart("value");
                    for(String s : (String[])value) {
                        jgen.writeString(s);
                    }
                    jgen.writeEndArray();
                } else if(value instanceof Double[]) {
                    jgen.writeArrayFieldStart("value");
                    for(Double s : (Double[])value) {
                        jgen.writeNumber(s);
                    }
                    jgen.writeEndArray();
                } else if(value instanceof Boolean[]) {
                    jgen.writeArrayFieldStart("value");
                    for(Boolean s : (Boolean[])value) {
                        jgen.writeBoolean(s);
                    }
                    jgen.writeEndArray();
                } else if(value instanceof Integer[]) {
                    // Integer[] has its own branch and is written as numbers, although a single
                    // Integer is not.
                    jgen.writeArrayFieldStart("value");
                    for(Integer s : (Integer[])value) {
                        jgen.writeNumber(s);
                    }
                    jgen.writeEndArray();
                } else {
                    // Any other type falls back to its toString text, so an Integer 42 is written
                    // as "value":"42".
                    jgen.writeStringField("value", value.toString());
                }
            }
            if(piiValue.getVisibility() != null) {
                // Visibility is written as its toString text rather than through Jackson's own
                // enum handling.
                jgen.writeStringField("visibility", piiValue.getVisibility().toString());
            }
            if(piiValue.getMask() != null) {
                jgen.writeStringField("mask", piiValue.getMask());
            }

            jgen.writeEndObject();
        }
    }
}
