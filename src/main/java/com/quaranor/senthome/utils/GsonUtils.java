/*
 * Wraps one shared Gson instance for converting objects to JSON and back. toList builds the
 * ArrayList<T> type at runtime, since a plain Class cannot describe a generic list.
 */
package com.quaranor.senthome.utils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

public class GsonUtils {

    private static final Gson GSON = new Gson();

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }

    public static <T> T toBean(String json, Class<T> cls) {
        return GSON.fromJson(json, cls);
    }

    public static <T> ArrayList<T> toList(String json, Class<T> cls) {
        return GSON.fromJson(json, TypeToken.getParameterized(ArrayList.class, cls).getType());
    }
}
