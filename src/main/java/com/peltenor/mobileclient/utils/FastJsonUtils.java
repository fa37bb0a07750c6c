/*
 * Wraps one Gson instance, shared by every call since Gson is thread-safe, to turn beans into JSON
 * text and JSON text back into a bean of the given class.
 */
package com.peltenor.mobileclient.utils;

import com.google.gson.Gson;

/**
 * JSON to and from beans: the request bodies the invoicing (cloud key) service takes and the
 * replies read by hand.
 */
public class FastJsonUtils {

    private static final Gson GSON = new Gson();

    public static String bean2Json(Object bean) {
        return GSON.toJson(bean);
    }

    /**
     * The bean the JSON holds; a malformed text throws com.google.gson.JsonSyntaxException.
     */
    public static <T> T json2Bean(String json, Class<T> clazz) {
        return GSON.fromJson(json, clazz);
    }
}
