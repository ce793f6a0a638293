/*
 * Stand-in for Google Analytics v3's EasyTracker: the app-wide tracker whose counters and timer
 * the app's AnalyticsManager drives as its activities start and stop. Like its tracker, it sends
 * nothing. a() cancels the timer that waits for another activity to start; when that timer
 * fires, a_2 marks the app as left, so the next start may begin a new session, which the next
 * hit carries as "&sc" = "start".
 */
package com.google.analytics.tracking.android;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class l extends ak {
    private static l instance;

    /** Whether a screen hit is sent as each activity starts. */
    public boolean a = true;
    /** How many activities are started and not stopped. */
    public int b;
    /** How long, in milliseconds, the app may be left before a new session begins. */
    public long c = 30000L;
    /** When the last activity stopped, by g. */
    public long d;
    /** The screen name resolved for each activity class. */
    public final Map<String, String> e = new HashMap<>();
    public ScreenNames f = new ScreenNames();
    public Clock g = new Clock();
    public Timer h;
    public a_2 i;
    /** Whether the app is in use: set by a start, cleared when the wait timer fires. */
    public boolean j;
    /** Whether the next hit begins a new session. */
    public boolean k;

    private l(u analytics) {
        // The real EasyTracker reads its tracking id from the app's ga_trackingId resource.
        super(analytics, "");
    }

    public static synchronized l a(Context context) {
        if (instance == null) {
            instance = new l(u.a(context));
        }
        return instance;
    }

    public synchronized void a() {
        if (h != null) {
            h.cancel();
            h = null;
        }
    }

    @Override
    public void a(Map<String, String> hit) {
        if (k) {
            // Copied here; the real EasyTracker writes "&sc" into the caller's map.
            hit = new HashMap<>(hit);
            hit.put("&sc", "start");
            k = false;
        }
        super.a(hit);
    }

    /** Runs when no activity has started within the wait after the last stop. */
    public final class a_2 extends TimerTask {
        public a_2(byte unused) {
        }

        @Override
        public void run() {
            j = false;
        }
    }

    /** The screen names that the app configures for activity classes: a(className), or null. */
    public static class ScreenNames {
        public final Map<String, String> names = new HashMap<>();

        public String a(String className) {
            return names.get(className);
        }
    }

    public static class Clock {
        public long a() {
            return System.currentTimeMillis();
        }
    }
}
