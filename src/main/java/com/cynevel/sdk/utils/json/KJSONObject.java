/*
 * JSONObject subclass that swaps throwing accessors for lenient ones. Values are copied key by key
 * from a parsed or given JSONObject, and nested objects stay plain until getJSONObject wraps them
 * on first access.
 */
package com.cynevel.sdk.utils.json;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

/**
 * A JSONObject whose getters give null or a default instead of throwing, and whose put throws no
 * checked exception. Nested objects are returned as KJSONObject.
 */
public class KJSONObject extends JSONObject {

    public KJSONObject() {
        super();
    }

    /**
     * Parses json; text that is not a JSON object throws IllegalArgumentException.
     */
    public KJSONObject(String json) {
        // Parsing goes through a temporary JSONObject, because a checked exception thrown by a
        // super(json) call could not be caught inside this constructor.
        super();
        try {
            copyFrom(new JSONObject(json));
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /**
     * Copies only the top level; nested objects keep their original instances.
     */
    private KJSONObject(JSONObject source) {
        super();
        copyFrom(source);
    }

    public static KJSONObject createJsonObject() {
        return new KJSONObject();
    }

    /**
     * The object under key as a KJSONObject, or null when the key is absent or not an object.
     * A nested plain JSONObject is replaced in place by its KJSONObject, so later calls give the
     * same instance.
     */
    @Override
    public KJSONObject getJSONObject(String key) {
        Object value = opt(key);
        if (value instanceof KJSONObject) {
            return (KJSONObject) value;
        }
        if (value instanceof JSONObject) {
            KJSONObject wrapped = new KJSONObject((JSONObject) value);
            put(key, wrapped);
            return wrapped;
        }
        return null;
    }

    /**
     * The value under key as a string, or null when the key is absent or null.
     */
    @Override
    public String getString(String key) {
        return getString(key, null);
    }

    public String getString(String key, String def) {
        // isNull is true both for a missing key and for JSON null, so both give def; any other
        // value is converted to text, so 5 becomes "5".
        if (isNull(key)) {
            return def;
        }
        return optString(key);
    }

    /**
     * Delegates to optInt, so def comes back when the value is missing or cannot be read as a
     * number.
     */
    public int getInt(String key, int def) {
        return optInt(key, def);
    }

    public boolean getBoolean(String key, boolean def) {
        return optBoolean(key, def);
    }

    /**
     * Like JSONObject.put, but an invalid key or value (null key, NaN or infinite number) throws
     * IllegalArgumentException.
     */
    @Override
    public KJSONObject put(String key, Object value) {
        try {
            super.put(key, value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        return this;
    }

    private void copyFrom(JSONObject source) {
        Iterator<String> keys = source.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            // opt returns JSONObject.NULL rather than null for a JSON null, so such keys are kept
            // in the copy.
            put(key, source.opt(key));
        }
    }
}
