/*
 * Converts between parameter maps and their JSON object text, so that event parameters can be
 * stored in single columns. Parsing keeps keys in the order the JSONObject key iterator returns
 * them. JSON errors are rethrown unwrapped.
 */
package com.alrebex.track.utils;

import kotlin.jvm.internal.Intrinsics;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

public final class JsonKt {

    @NotNull
    public static final String toJsonString(@NotNull Map<String, ? extends Object> map) {
        // The name <this> only labels the error message raised when map is null.
        Intrinsics.checkNotNullParameter(map, "<this>");
        String jSONObject = new JSONObject(map).toString();
        Intrinsics.checkNotNullExpressionValue(jSONObject, "JSONObject(this).toString()");
        return jSONObject;
    }

    @NotNull
    public static final Map<String, Object> parseJsonMap(@NotNull String str) {
        try {
            Intrinsics.checkNotNullParameter(str, "<this>");
            // Text that is not a valid JSON object throws here.
            JSONObject jSONObject = new JSONObject(str);
            Iterator<String> keys = jSONObject.keys();
            LinkedHashMap linkedHashMap = new LinkedHashMap();
            while (keys.hasNext()) {
                String next = keys.next();
                // Values keep their JSONObject types, so a nested object comes back as a
                // JSONObject rather than a Map.
                linkedHashMap.put(next.toString(), jSONObject.get(next));
            }
            return linkedHashMap;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    // rethrows checked JSON errors without wrapping them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
        throw (T) t;
    }
}
