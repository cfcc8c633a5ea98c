/*
 * String helpers: a non-empty check, and a map-to-JSON conversion that relies on org.json's
 * JSONObject(Map) constructor, e.g. {skill=sales} gives {"skill":"sales"}.
 */
package com.sytenix.tiphonelib.utils;

import org.json.JSONObject;

import java.util.Map;

public class TStringUtils {

    /**
     * False for null and for the empty string.
     */
    public static boolean isNotNull(String str) {
        return str != null && str.length() > 0;
    }

    /**
     * The map as a JSON object string; nested maps become nested objects, a null map "{}".
     */
    public static String mapToJsonString(Map<String, ?> map) {
        if (map == null) {
            return new JSONObject().toString();
        }
        return new JSONObject(map).toString();
    }
}
