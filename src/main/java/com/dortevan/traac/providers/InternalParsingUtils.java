/*
 * Converts Jackson trees and loosely typed collections into org.json values and plain typed
 * arrays. Each scalar is classified as NUMBER, STRING or BOOLEAN, and anything else as UNFIT. The
 * arrayType overloads decide whether a list can become one homogeneous array, turning mixed scalar
 * kinds into STRING; the converters and NodeToValue instances then fill that array. flattenShallow
 * keeps only the top-level scalars and scalar arrays of an object, while flatten walks the whole
 * tree into dotted and indexed keys, and both write scalars through insertValueInJSONObject.
 */
package com.dortevan.traac.providers;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.fasterxml.jackson.databind.node.ValueNode;

import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class InternalParsingUtils {
    /**
     * Type codes shared by the classifiers and by the switch statements that pick a converter;
     * UNFIT uses Integer.MIN_VALUE so it cannot clash with the three small codes.
     */
    static final int NUMBER = 0;
    static final int STRING = 1;
    static final int BOOLEAN = 2;
    static final int UNFIT = Integer.MIN_VALUE;

    private InternalParsingUtils() {
    }

    /**
     * Copies at most min(arrayNode.size(), dst.length) elements into dst and returns dst itself;
     * every element is cast to ValueNode, so arrayType(ArrayNode) must already have ruled out
     * nested objects and arrays.
     */
    static <T> T[] arrayNodeToArray(ArrayNode arrayNode, T[] dst, InternalParsingUtils.NodeToValue<T> toValue) {
        for (int i = 0; i < arrayNode.size() && i < dst.length; i++) {
            JsonNode jsonNode = arrayNode.get(i);
            dst[i] = toValue.call((ValueNode) jsonNode);
        }
        return dst;
    }

    /**
     * A Collection is returned as it is, a JSONArray is copied into a fixed-size list by reading
     * each element with getString, and any other input gives null.
     */
    static Collection coerceTypeToCollection(Object obj) throws JSONException {
        Collection output = null;
        if (obj instanceof Collection) {
            output = (Collection) obj;
        } else if (obj instanceof JSONArray) {
            JSONArray jsonArray = (JSONArray) obj;
            Object[] array = new Object[jsonArray.length()];
            for (int i = 0; i < jsonArray.length(); i++) {
                array[i] = jsonArray.getString(i);
            }
            output = Arrays.asList(array);
        }
        return output;
    }

    /**
     * Gives UNFIT when the collection is empty or any element is not a String, Number or Boolean,
     * null included; otherwise the first element's code, dropping to STRING once any element
     * differs, so [1, 2.5] gives NUMBER and [1, true] gives STRING.
     */
    static int arrayType(Collection collection) {
        int initialType = UNFIT, type;
        if (collection.size() == 0) {
            return UNFIT;
        }
        Iterator iterator = collection.iterator();
        initialType = getObjectType(iterator.next());
        if (UNFIT == initialType) {
            return UNFIT;
        }
        while (iterator.hasNext()) {
            type = getObjectType(iterator.next());
            if (UNFIT == type) {
                return UNFIT;
            }
            if (type != initialType) {
                initialType = STRING;
            }
        }
        return initialType;
    }

    static int getObjectType(Object object) {
        if (!(object instanceof String || object instanceof Number || object instanceof Boolean)) {
            return UNFIT;
        } else if (object instanceof Number) {
            return NUMBER;
        } else if (object instanceof Boolean) {
            return BOOLEAN;
        }
        return STRING;
    }

    /**
     * Text, null and every other non-numeric, non-boolean node count as STRING, so this never
     * returns UNFIT.
     */
    static int getType(ValueNode jsonNode) {
        int type;
        if (jsonNode.isNumber()) {
            type = NUMBER;
        } else if (jsonNode.isBoolean()) {
            type = BOOLEAN;
        } else {
            type = STRING;
        }
        return type;
    }

    /**
     * Same rules as the Collection overload: an empty array or one holding any object or array
     * gives UNFIT, and mixed scalars such as [3, "x"] give STRING.
     */
    static int arrayType(ArrayNode arrayNode) {
        int initialType = UNFIT, type;
        if (arrayNode.size() == 0) {
            return UNFIT;
        }
        JsonNode jsonNode = arrayNode.get(0);
        if (!jsonNode.isValueNode()) {
            return UNFIT;
        }
        initialType = getType((ValueNode) jsonNode);
        for (int i = 1; i < arrayNode.size(); i++) {
            jsonNode = arrayNode.get(i);
            if (!jsonNode.isValueNode()) {
                return UNFIT;
            }
            type = getType((ValueNode) jsonNode);
            if (type != initialType) {
                initialType = STRING;
            }
        }
        return initialType;
    }

    /**
     * A non-object tree gives an empty result; nested objects and unfit arrays are left out, so
     * only one level of fields is kept.
     */
    static JSONObject flattenShallow(JsonNode tree) throws JSONException {
        JSONObject jsonObject = new JSONObject();
        if (tree.isObject()) {
            String fieldKey;
            JsonNode nodeValue;
            Iterator<Map.Entry<String, JsonNode>> forwardObjectNodesIterator = ((ObjectNode) tree).fields();

            while (forwardObjectNodesIterator.hasNext()) {
                Map.Entry<String, JsonNode> objectEntry = forwardObjectNodesIterator.next();
                fieldKey = objectEntry.getKey();
                nodeValue = objectEntry.getValue();
                if (nodeValue.isArray()) {
                    ArrayNode arrayNode = (ArrayNode) nodeValue;
                    if (UNFIT != arrayType(arrayNode)) {
                        // The Jackson ArrayNode itself is stored, not a JSONArray, which is why
                        // jsonToTraacMetadata looks for ArrayNode values.
                        jsonObject.put(fieldKey, arrayNode);
                    }
                } else if (nodeValue.isValueNode()) {
                    insertValueInJSONObject(fieldKey, jsonObject, (ValueNode) nodeValue);
                }
            }
        }
        return jsonObject;
    }

    /**
     * Because getType never returns UNFIT, one of the three cases always runs: numbers become
     * Double, booleans Boolean and all else text.
     */
    static void insertValueInJSONObject(String fieldKey, JSONObject jsonObject, ValueNode valueNode) throws JSONException {
        switch (getType(valueNode)) {
            case NUMBER:
                jsonObject.put(fieldKey, NODE_TO_NUMBER.call(valueNode));
                break;
            case STRING:
                jsonObject.put(fieldKey, NODE_TO_STRING.call(valueNode));
                break;
            case BOOLEAN:
                jsonObject.put(fieldKey, NODE_TO_BOOLEAN.call(valueNode));
                break;
        }
    }

    /**
     * Each element goes through toString, so a collection that arrayType classed as STRING, such
     * as [1, true], becomes ["1", "true"].
     */
    public static String[] fitCollectionToStringArray(Collection stringCollection) {
        String[] newArray = new String[stringCollection.size()];
        Iterator iterator = stringCollection.iterator();
        for (int i = 0; iterator.hasNext(); i++) {
            newArray[i] = iterator.next().toString();
        }
        return newArray;
    }

    /**
     * Each element is cast to Number, so callers pass only collections classed as NUMBER; an
     * Integer 7 becomes 7.0.
     */
    public static Double[] numberCollectionToDoubleArray(Collection numberCollection) {
        Double[] newArray = new Double[numberCollection.size()];
        Iterator iterator = numberCollection.iterator();
        for (int i = 0; iterator.hasNext(); i++) {
            newArray[i] = ((Number) iterator.next()).doubleValue();
        }
        return newArray;
    }

    /**
     * Converts a JsonNode object into a flattened version of that object.
     * For example, this:
     * <p>
     * {
     * "key1" : [ {
     * "key2" : "value1"
     * }
     * {
     * "key2" : "value2"
     * }
     * ]
     * }
     * <p>
     * will be converted into a JSONObject containing:
     * <p>
     * key1[0].key2 : "value1"
     * key1[1].key2 : "value2"
     *
     * @param prefix      The starting key name
     * @param jsonNode    The object to flatten
     * @param outResponse The flattened object made of key-value pairs.
     * @throws JSONException if the JsonNode cannot be parsed
     */
    static void flatten(String prefix, JsonNode jsonNode, JSONObject outResponse) throws JSONException {
        // Object fields extend the key with ".name" (no leading dot on an empty prefix) and array
        // items with "[i]"; only scalars are written, so {"a":{"b":[5]}} with an empty prefix
        // gives "a.b[0]" : 5.0, and empty objects or arrays add no key.
        if (jsonNode.isObject()) {
            Iterator<Map.Entry<String, JsonNode>> forwardObjectNodesIterator = ((ObjectNode) jsonNode).fields();
            String parentPrefix = prefix.isEmpty() ? "" : prefix + ".";
            while (forwardObjectNodesIterator.hasNext()) {
                Map.Entry<String, JsonNode> objectEntry = forwardObjectNodesIterator.next();
                String fieldKey = objectEntry.getKey();
                JsonNode nodeValue = objectEntry.getValue();
                flatten(parentPrefix + fieldKey, nodeValue, outResponse);
            }
        } else if (jsonNode.isArray()) {
            ArrayNode arrayNode = (ArrayNode) jsonNode;
            for (int i = 0; i < arrayNode.size(); i++) {
                flatten(prefix + "[" + i + "]", arrayNode.get(i), outResponse);
            }
        } else if (jsonNode.isValueNode()) {
            insertValueInJSONObject(prefix, outResponse, (ValueNode) jsonNode);
        }
    }

    /**
     * The instance initializer makes the mapper read fields of any visibility, ignore getters,
     * setters and creators, and omit null-valued properties.
     */
    static final ObjectMapper PARSER_NON_NULL_FIELDS = new ObjectMapper() {
        {
            setVisibilityChecker(getSerializationConfig().getDefaultVisibilityChecker()
                    .withFieldVisibility(JsonAutoDetect.Visibility.ANY)
                    .withGetterVisibility(JsonAutoDetect.Visibility.NONE)
                    .withSetterVisibility(JsonAutoDetect.Visibility.NONE)
                    .withCreatorVisibility(JsonAutoDetect.Visibility.NONE));
            setSerializationInclusion(JsonInclude.Include.NON_NULL);
        }
    };

    interface NodeToValue<U> {
        U call(ValueNode valueNode);
    }

    static final NodeToValue<String> NODE_TO_STRING = new NodeToValue<String>() {
        @Override
        public String call(ValueNode valueNode) {
            return valueNode.asText();
        }
    };

    static final NodeToValue<Boolean> NODE_TO_BOOLEAN = new NodeToValue<Boolean>() {
        @Override
        public Boolean call(ValueNode valueNode) {
            return valueNode.asBoolean();
        }
    };

    /**
     * Integral nodes also come back as Double, so 42 becomes 42.0.
     */
    static final NodeToValue<Double> NODE_TO_NUMBER = new NodeToValue<Double>() {
        @Override
        public Double call(ValueNode valueNode) {
            return valueNode.doubleValue();
        }
    };
}
