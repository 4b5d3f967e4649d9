// Stand-in for the AldeLia plug-in host's JSON value (the host is not here): one value read
// through Android's org.json. The host makes one from text with JSON.parse; get gives the shared
// EmptyJSON for an absent key, whose string value is "".
package com.aldelia.plugin;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class JSON {
    public static final JSON EmptyJSON = new JSON(null);

    private final Object value;

    private JSON(Object value) {
        this.value = value;
    }

    public static JSON parse(String text) throws JSONException {
        return new JSON(new JSONTokener(text).nextValue());
    }

    public JSON get(String key) {
        if (value instanceof JSONObject && ((JSONObject) value).has(key)) {
            return new JSON(((JSONObject) value).opt(key));
        }
        return EmptyJSON;
    }

    public String getStringValue() {
        return value == null ? "" : value.toString();
    }

    public boolean getBooleanValue() {
        return Boolean.parseBoolean(getStringValue());
    }

    public Map<String, JSON> getObjectElements() {
        Map<String, JSON> elements = new LinkedHashMap<String, JSON>();
        if (value instanceof JSONObject) {
            Iterator<String> keys = ((JSONObject) value).keys();
            while (keys.hasNext()) {
                String key = keys.next();
                elements.put(key, get(key));
            }
        }
        return elements;
    }
}
