/*
 * Stand-in for Google Analytics v3's usage record: it keeps which features the app has used
 * (a(a_2)), except while a(true) has paused the record.
 */
package com.google.analytics.tracking.android;

import java.util.EnumSet;
import java.util.Set;

public class t {
    private static final t INSTANCE = new t();
    private final Set<a_2> used = EnumSet.noneOf(a_2.class);
    private boolean paused;

    public enum a_2 {
        EASY_TRACKER_ACTIVITY_START,
        EASY_TRACKER_ACTIVITY_STOP
    }

    public static t a() {
        return INSTANCE;
    }

    public synchronized void a(a_2 feature) {
        if (!paused) {
            used.add(feature);
        }
    }

    public synchronized void a(boolean pause) {
        paused = pause;
    }
}
