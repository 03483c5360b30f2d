/*
 * Converts between JSON text and Java objects through one shared Gson instance that both static
 * methods reuse.
 */
package com.selbenia.dedian.utils;

import com.google.gson.Gson;

/**
 * Gson 转换
 */
public class GsonUtil {
    private static final Gson GSON = new Gson();

    public static <T> T GsonToBean(String json, Class<T> cls) {
        return GSON.fromJson(json, cls);
    }

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }
}
