/*
 * Stand-in for Google Analytics v3's MapBuilder: b() starts a screen (appview) hit, a(...) an
 * event hit, and a() gives the hit's parameters.
 */
package com.google.analytics.tracking.android;

import java.util.HashMap;
import java.util.Map;

public class z {
    private final Map<String, String> map = new HashMap<>();

    private z set(String key, String value) {
        // Skips null values; the real MapBuilder stores them.
        if (value != null) {
            map.put(key, value);
        }
        return this;
    }

    public static z b() {
        return new z().set("&t", "appview");
    }

    public static z a(String category, String action, String label, Long value) {
        return new z().set("&t", "event").set("&ec", category).set("&ea", action).set("&el", label)
                .set("&ev", value == null ? null : value.toString());
    }

    public Map<String, String> a() {
        return new HashMap<>(map);
    }
}
