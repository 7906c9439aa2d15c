/*
 * Serializes objects to JSON through one shared Gson instance, which is safe to share across
 * threads.
 */
package com.torsatro.qcfx.common.utils;

import com.google.gson.Gson;

public final class GsonUtils {

    private static final Gson GSON = new Gson();

    private GsonUtils() {}

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }
}
