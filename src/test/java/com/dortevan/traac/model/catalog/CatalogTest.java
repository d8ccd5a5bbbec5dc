/*
 * Serializes catalogue events, contexts and PII values with Jackson and compares the JSON with the
 * expected wire form. wire reduces an event to its class, external name and originator. The other
 * checks match whole serialized strings, so key order and number types count as well as values.
 */
package com.dortevan.traac.model.catalog;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.dortevan.traac.model.Context;
import com.dortevan.traac.model.PiiKeyValue;
import com.dortevan.traac.model.PiiValue;
import com.dortevan.traac.model.UiLocation;
import com.dortevan.traac.model.Visibility;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CatalogTest {
    private final ObjectMapper mapper = new ObjectMapper();

    @Test
    public void catalogueEventsCarryTheirWireValues() throws Exception {
        // Each lifecycle event is expected with class system, originator system and a snake-case
        // external name.
        assertEquals("system application_background system", wire(Events.applicationBackground()));
        assertEquals("system application_foreground system", wire(Events.applicationForeground()));
        assertEquals("system application_close system", wire(Events.applicationClose()));
        assertEquals("system application_first_launch system", wire(Events.applicationFirstLaunch()));
        assertEquals("system session_start system", wire(Events.sessionStart()));
        // The int 90 is expected as 90.0 under session_duration, with only value and key in the
        // entry.
        assertEquals("[{\"value\":90.0,\"key\":\"session_duration\"}]",
                mapper.valueToTree(Events.sessionEnd(90)).get("metadata").toString());

        // A go-to event is a product event from the user, named by its label.
        assertEquals("product Open Settings user", wire(Events.trackGoTo("Open Settings", new UiLocation("settings"), null)));
        String goTo = mapper.writeValueAsString(Events.trackGoTo("Open Settings", new UiLocation("settings"), null));
        assertEquals(true, goTo.contains("\"ui-location-to\":{\"name\":\"settings\"}"));
        // A null from-location is left out of the JSON entirely, not written as null.
        assertEquals(false, goTo.contains("ui-location-from"));
        assertEquals(true, goTo.contains("\"event-meta-action\":\"ui-navigation\""));
    }

    @Test
    public void contextsFromJsonAndMapBecomeTypedProductMetadata() throws Exception {
        JSONObject json = new JSONObject().put("count", 3).put("backup", true).put("from", "scan")
                .put("names", new JSONArray().put("a").put("b"));
        Map<String, Object> values = new HashMap<>();
        Context fromJson = Contexts.fromJsonObject(json);
        for (PiiKeyValue value : fromJson.getMetadata()) {
            values.put(value.getKey(), value.getValue());
        }
        assertEquals("product", fromJson.getContextType());
        // The JSON integer 3 comes back as the Double 3.0, booleans and strings keep their types,
        // and a JSONArray of strings becomes a String[].
        assertEquals(3.0, values.get("count"));
        assertEquals(true, values.get("backup"));
        assertEquals("scan", values.get("from"));
        assertArrayEquals(new String[]{"a", "b"}, (String[]) values.get("names"));

        // A map also becomes a product context. The exact string fixes the key order: context-type
        // before metadata, and value before key.
        Context fromMap = Contexts.fromMap(Collections.singletonMap("environment", "PROD"));
        assertEquals("{\"context-type\":\"product\",\"metadata\":[{\"value\":\"PROD\",\"key\":\"environment\"}]}",
                mapper.writeValueAsString(fromMap));
    }

    @Test
    public void integerArraysSetOnValuesAreWrittenAsNumbers() throws Exception {
        // The value set afterwards replaces whatever the constructor held, since the JSON shows
        // only [3,14] as the value.
        PiiValue value = new PiiValue(Visibility.PRIVATE, "", "none");
        value.setValue(new Integer[]{3, 14});
        PiiKeyValue keyValue = new PiiKeyValue(Visibility.PRIVATE, "", "none", "digits");
        keyValue.setValue(new Integer[]{3, 14});

        // An Integer[] is expected as JSON integers [3,14], not as 3.0 and 14.0 the way the map
        // context's 3 became. The keyed form adds key last.
        assertEquals("{\"value\":[3,14],\"visibility\":\"private\",\"mask\":\"\"}", mapper.writeValueAsString(value));
        assertEquals("{\"value\":[3,14],\"visibility\":\"private\",\"mask\":\"\",\"key\":\"digits\"}",
                mapper.writeValueAsString(keyValue));
    }

    /**
     * Throws NullPointerException if any of the three fields is missing, because JsonNode.get
     * returns null for an absent field.
     */
    private String wire(Object event) {
        JsonNode json = mapper.valueToTree(event);
        return json.get("event-class").asText() + " " + json.get("event-external-name").asText() + " "
                + json.get("event-originator").asText();
    }
}
