/*
 * Stand-in for Google Analytics v3's GoogleAnalytics (the app calls a shrunk build with
 * obfuscated names). Google Analytics is a remote service: this stand-in sends nothing. It keeps
 * the app-wide opt-out (a(boolean), c()) and hands out trackers (a(String, String)) that keep
 * their hits on this device.
 */
package com.google.analytics.tracking.android;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class u {
    private static u instance;
    private final Map<String, ak> trackers = new HashMap<>();
    private volatile boolean optOut;

    private u() {
    }

    public static synchronized u a(Context context) {
        if (instance == null) {
            instance = new u();
        }
        return instance;
    }

    /** Turns the app-wide opt-out on or off; while it is on, trackers drop every hit. */
    public void a(boolean optOut) {
        this.optOut = optOut;
    }

    public boolean c() {
        return optOut;
    }

    public synchronized ak a(String name, String trackingId) {
        ak tracker = trackers.get(name);
        // Later ids are ignored; the real getTracker applies any nonempty one.
        if (tracker == null) {
            tracker = new ak(this, trackingId);
            trackers.put(name, tracker);
        }
        return tracker;
    }
}
