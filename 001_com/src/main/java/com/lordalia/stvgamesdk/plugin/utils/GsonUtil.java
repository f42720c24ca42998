/*
 * Wraps one shared Gson instance for reading and writing JSON, turning parse failures into a
 * logged null.
 */
package com.lordalia.stvgamesdk.plugin.utils;

import com.google.gson.Gson;

import java.lang.reflect.Type;

public class GsonUtil {
    private static final Gson GSON = new Gson();

    /**
     * @return null for JSON that does not parse
     */
    public static <T> T parseJsonToBean(String json, Class<T> clazz) {
        return parseJson(json, clazz);
    }

    public static <T> T parseJson(String json, Type type) {
        try {
            return GSON.fromJson(json, type);
        } catch (RuntimeException e) {
            LOG.e("GsonUtil", "parse " + json + ": " + e);
            return null;
        }
    }

    public static String bean2Json(Object bean) {
        return GSON.toJson(bean);
    }
}
