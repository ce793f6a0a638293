/*
 * Stand-in for Google Analytics v3's Tracker. It sends nothing: a(String, String) sets a
 * parameter of every later hit, and a(Map) keeps the hit, with those parameters, in hits and in
 * the log, unless the app has opted out.
 */
package com.google.analytics.tracking.android;

import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ak {
    /** The hits that a real tracker would have sent, oldest first. */
    public final List<Map<String, String>> hits = Collections.synchronizedList(new ArrayList<Map<String, String>>());
    private final u analytics;
    private final Map<String, String> params = new HashMap<>();

    ak(u analytics, String trackingId) {
        this.analytics = analytics;
        params.put("&tid", trackingId);
    }

    public void a(String key, String value) {
        params.put(key, value);
    }

    public void a(Map<String, String> hit) {
        if (analytics.c()) {
            return;
        }
        Map<String, String> kept = new HashMap<>(params);
        // A null hit throws; the real Tracker sends its parameters alone.
        kept.putAll(hit);
        hits.add(kept);
        Log.i("Analytics", "hit kept, not sent: " + kept);
    }
}
