package com.mivorio.dev518376.app490889;

import android.content.Context;

/**
 * A singleton that tracks analytics events for the application.
 */
public final class AnalyticsTracker {
    /**
     * Whether or not this service is ready to receive events. If this value is false, then all tracking events are
     * ignored.
     */
    private static boolean ready = false;

    /**
     * Whether or not tracking is paused (no screens are tracked).
     */
    private static boolean paused = true;

    /**
     * The Google Analytics tracker object.
     */
    com.google.analytics.tracking.android.ak tracker;

    /**
     * Google Analytics instance
     */
    com.google.analytics.tracking.android.u gaInstance;

    /**
     * The application context.
     */
    Context appContext;

    /**
     * The default constructor is private.
     */
    private AnalyticsTracker() {
    }

    /**
     * Gets the single instance of this object.
     */
    public static AnalyticsTracker getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Gets whether or not this object is ready to receive events.
     */
    public static boolean isReady() {
        return ready;
    }

    public static boolean isPaused() {
        return paused;
    }

    /**
     * Logs an event for a screen view.
     *
     * @param screenName the name of the screen to send an event
     */
    public final void trackScreen(String screenName) {
        // Screens are dropped while tracking is paused. Events in trackEvent are still sent while
        // paused, provided the tracker is ready.
        if (tracker != null && ready && !paused) {
            tracker.a("&cd", screenName);
            tracker.a(com.google.analytics.tracking.android.z.b().a());
        }
    }

    /**
     * Logs an event.
     *
     * @param category the category of the event
     * @param action   the action of the event
     * @param label    the label of the event (defaults to the package name if not specified)
     * @param value    the value of the event
     */
    public final void trackEvent(String category, String action, String label, Long value) {
        if (tracker != null && ready) {
            if (label == null) {
                // Every event without a label is sent with the package name as its label.
                label = "com.mivorio.dev518376.app490889";
            }

            tracker.a(com.google.analytics.tracking.android.z.a(category, action, label, value).a());
        }
    }

    /**
     * The holder idiom creates the instance on first access, and class initialization makes that
     * creation thread-safe without locking.
     */
    static final class InstanceHolder {
        public static final AnalyticsTracker instance = new AnalyticsTracker();
    }
}
