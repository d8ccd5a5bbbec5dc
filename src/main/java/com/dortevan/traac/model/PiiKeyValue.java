/*
 * Adds a string key to the masked value held by PiiValue, so metadata entries carry a name
 * alongside a value of type String, Double, Boolean or an array of one of these. Objects are built
 * through the typed constructors or through the builder. The builder's value overloads all store
 * into one Object field, which build() passes to the protected constructor. Writing to JSON goes
 * through the nested serializer, which emits value, visibility, mask and key in that order and
 * skips each one that is null.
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

/**
 * Because the custom serializer writes every field itself, the order of fields inside the object
 * comes from it rather than from these annotations.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
		"key"
		})
@JsonSerialize(using = PiiKeyValue.PiiKeyValueSerializer.class)
public class PiiKeyValue extends PiiValue {

	@JsonProperty("key")
	private String key;
	
	// Takes the value as an Object, which lets the builder pass whichever typed value was set last
	// without having to pick an overload.
	protected PiiKeyValue(Visibility visibility, String mask, Object value, String key) {
		super(visibility, mask, value);
		this.key = key;
	}
	
	public static PiiKeyValueBuilder builder() {
		return new PiiKeyValueBuilder();
	}

	@JsonProperty("key")
	public String getKey() {
		return key;
	}

	@JsonProperty("key")
	public void setKey(String key) {
		this.key = key;
	}
	
	@JsonCreator
	public PiiKeyValue(Visibility visibility, String mask, Double value, String key) {
		super(visibility, mask, value);
		this.key = key;
	}

	@JsonCreator
	private PiiKeyValue(Visibility visibility, String mask, Double[] values, String key) {
		super(visibility, mask, values);
		this.key = key;
	}

	@JsonCreator
	public PiiKeyValue(Visibility visibility, String mask, Boolean value, String key) {
		super(visibility, mask, value);
		this.key = key;
	}

	@JsonCreator
	public PiiKeyValue(Visibility visibility, String mask, Boolean[] values, String key) {
		super(visibility, mask, values);
		this.key = key;
	}

	@JsonCreator
	public PiiKeyValue(Visibility visibility, String mask, String value, String key) {
		super(visibility, mask, value);
		this.key = key;
	}

	@JsonCreator
	public PiiKeyValue(Visibility visibility, String mask, String[] values, String key) {
		super(visibility, mask, values);
		this.key = key;
	}

	// Every value overload writes the same field, so only the last value call counts; nothing is
	// required, and unset parts reach build() as null.
	public static class PiiKeyValueBuilder {
		private String key;
		private String mask;
		private Object value;
		private Visibility visibility;

		PiiKeyValueBuilder() {}

		public PiiKeyValue build() {
			return new PiiKeyValue(visibility, mask, value, key);
		}

		public PiiKeyValueBuilder key(String key) {
			this.key = key;
			return this;
		}

		public PiiKeyValueBuilder mask(String mask) {
			this.mask = mask;
			return this;
		}

		@Override
		public String toString() {
			return "com.dortevan.traac.model.PiiKeyValue.PiiKeyValueBuilder(visibility=" + visibility + ", mask="
					+ mask + ", value=" + value + ", key=" + key + ")";
		}

		public PiiKeyValueBuilder value(String value) {
			this.value = value;
			return this;
		}

		public PiiKeyValueBuilder visibility(Visibility visibility) {
			this.visibility = visibility;
			return this;
		}

		public PiiKeyValueBuilder value(Double value) {
			this.value = value;
			return this;
		}

		public PiiKeyValueBuilder value(Double[] value) {
			this.value = value;
			return this;
		}

		public PiiKeyValueBuilder value(Boolean value) {
			this.value = value;
			return this;
		}
		public PiiKeyValueBuilder value(Boolean[] value) {
			this.value = value;
			return this;
		}

		public PiiKeyValueBuilder value(String[] value) {
			this.value = value;
			return this;
		}

	}
	
	public static class PiiKeyValueSerializer extends JsonSerializer<PiiKeyValue> {

		@Override
		public void serialize(PiiKeyValue value, JsonGenerator gen, SerializerProvider provider) throws IOException {
			gen.writeStartObject();
			// With a null value no value field is written at all, so an entry whose parts are all
			// null serializes as an empty object.
			if (value.getValue() != null) {
				Object valObj = value.getValue();
				// write the value by its runtime type; unknown types fall back to their string form
				if (valObj instanceof String) {
					gen.writeStringField("value", (String) valObj);
				}
				else if (valObj instanceof Double) {
					gen.writeNumberField("value", ((Double) valObj).doubleValue());
				}
				else if (valObj instanceof Boolean) {
					gen.writeBooleanField("value", (Boolean) valObj);
				}
				else if (valObj instanceof String[]) {
					gen.writeArrayFieldStart("value");
					for (String val : (String[]) valObj) {
						gen.writeString(val);
					}
					gen.writeEndArray();
				}
				else if (valObj instanceof Double[]) {
					gen.writeArrayFieldStart("value");
					for (Double val : (Double[]) valObj) {
						gen.writeNumber(val.doubleValue());
					}
					gen.writeEndArray();
				}
				else if (valObj instanceof Boolean[]) {
					gen.writeArrayFieldStart("value");
					for (Boolean val : (Boolean[]) valObj) {
						gen.writeBoolean(val);
					}
					gen.writeEndArray();
				}
				else if (valObj instanceof Integer[]) {
					gen.writeArrayFieldStart("value");
					for (Integer val : (Integer[]) valObj) {
						gen.writeNumber(val.intValue());
					}
					gen.writeEndArray();
				}
				else {
					gen.writeStringField("value", valObj.toString());
				}
			}
			if (value.getVisibility() != null) {
				// Written through the Visibility's toString(), so its JSON text is whatever that
				// method returns.
				gen.writeStringField("visibility", value.getVisibility().toString());
			}
			if (value.getMask() != null) {
				gen.writeStringField("mask", value.getMask());
			}
			if (value.getKey() != null) {
				gen.writeStringField("key", value.getKey());
			}
			gen.writeEndObject();
		}
		
	}
}
