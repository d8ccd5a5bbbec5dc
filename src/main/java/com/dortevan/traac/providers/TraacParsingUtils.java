/*
 * Turns JSON objects, string maps and serializable objects into lists of PiiKeyValue entries, one
 * per top-level key, each holding a Double, Boolean, String or typed array. objectToTraacMetadata
 * chains the field-based mapper, flattenShallow and jsonToTraacMetadata, so only scalar fields and
 * scalar arrays remain.
 */
package com.dortevan.traac.providers;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.dortevan.traac.model.PiiKeyValue;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class TraacParsingUtils {
    private static final Logger log = LoggerFactory.getLogger(TraacParsingUtils.class);

    private TraacParsingUtils() {
        // static methods and fields only
    }

    /**
     * A JSONException on one key is logged and only that key is skipped. When an array classifies
     * as UNFIT, for example when empty, no value is set but the entry is still added with its key.
     */
    public static List<PiiKeyValue> jsonToTraacMetadata(JSONObject jsonObject) {
        List<PiiKeyValue> piiKeyValueList = new ArrayList<>();
        Collection coercedArray;
        int collectionType;
        for (Iterator<String> iterator = jsonObject.keys(); iterator.hasNext(); ) {
            String fieldName = iterator.next();
            try {
                PiiKeyValue.PiiKeyValueBuilder piiKeyValueBuilder = PiiKeyValue.builder();
                piiKeyValueBuilder.key(fieldName);
                Object obj = jsonObject.get(fieldName);

                if (obj instanceof Number) {
                    // Any Number, integral or not, is stored as a Double, so 3 becomes 3.0.
                    double value = jsonObject.getDouble(fieldName);
                    piiKeyValueBuilder.value(Double.valueOf(value));
                } else if (obj instanceof Boolean) {
                    boolean value = jsonObject.getBoolean(fieldName);
                    piiKeyValueBuilder.value(Boolean.valueOf(value));
                } else if (obj instanceof ArrayNode) {
                    ArrayNode jsonArray = (ArrayNode) obj;
                    int arrayType = InternalParsingUtils.arrayType(jsonArray);
                    switch (arrayType) {
                        case InternalParsingUtils.NUMBER:
                            piiKeyValueBuilder.value(InternalParsingUtils.arrayNodeToArray(jsonArray, new Double[jsonArray.size()], InternalParsingUtils.NODE_TO_NUMBER));
                            break;
                        case InternalParsingUtils.STRING:
                            piiKeyValueBuilder.value(InternalParsingUtils.arrayNodeToArray(jsonArray, new String[jsonArray.size()], InternalParsingUtils.NODE_TO_STRING));
                            break;
                        case InternalParsingUtils.BOOLEAN:
                            piiKeyValueBuilder.value(InternalParsingUtils.arrayNodeToArray(jsonArray, new Boolean[jsonArray.size()], InternalParsingUtils.NODE_TO_BOOLEAN));
                            break;
                    }
                } else if (obj instanceof Collection || obj instanceof JSONArray) {
                    coercedArray = InternalParsingUtils.coerceTypeToCollection(obj);
                    collectionType = InternalParsingUtils.arrayType(coercedArray);
                    switch (collectionType) {
                        case InternalParsingUtils.NUMBER:
                            piiKeyValueBuilder.value(InternalParsingUtils.numberCollectionToDoubleArray(coercedArray));
                            break;
                        case InternalParsingUtils.STRING:
                            piiKeyValueBuilder.value(InternalParsingUtils.fitCollectionToStringArray(coercedArray));
                            break;
                        case InternalParsingUtils.BOOLEAN:
                            // BOOLEAN means every element is a Boolean, so toArray can fill a
                            // Boolean[] directly.
                            piiKeyValueBuilder.value((Boolean[]) coercedArray.toArray(new Boolean[coercedArray.size()]));
                            break;
                    }
                } else {
                    String value = jsonObject.getString(fieldName);
                    piiKeyValueBuilder.value(value);
                }
                piiKeyValueList.add(piiKeyValueBuilder.build());
            } catch (JSONException ex) {
                log.error("Failed to serialize key {} silently", fieldName);
            }
        }
        return piiKeyValueList;
    }

    /**
     * Each entry becomes a string value, in the map's iteration order.
     */
    public static List<PiiKeyValue> mapToTraacMetadata(Map<String, String> map) {
        List<PiiKeyValue> piiKeyValueList = new ArrayList<>(map.size());
        for (Map.Entry<String, String> entry : map.entrySet()) {
            piiKeyValueList.add(
                    PiiKeyValue.builder()
                            .key(entry.getKey())
                            .value(entry.getValue())
                            .build()
            );
        }
        return piiKeyValueList;
    }

    /**
     * A JSONException raised while flattening reaches the caller, while failures inside
     * jsonToTraacMetadata are only logged per key.
     */
    public static List<PiiKeyValue> objectToTraacMetadata(Serializable object) throws JSONException {
        JsonNode jsonParsedObject = InternalParsingUtils.PARSER_NON_NULL_FIELDS.valueToTree(object);
        JSONObject flattenObject = InternalParsingUtils.flattenShallow(jsonParsedObject);
        return jsonToTraacMetadata(flattenObject);
    }
}
