package com.mivorio.dev518376.app490889;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;

/**
 * Analytics Manager which routes all analytics calls to the enabled analytics providers.
 * (Google Analytics, Custom Analytics, or just the EmptySingleton holder)
 */
public final class AnalyticsManager {
    /**
     * Whether or not Google Analytics is enabled
     */
    private static boolean gaEnabled = true;

    /**
     * Whether or not custom analytics is enabled
     */
    private static boolean customEnabled;

    /**
     * Whether or not the EmptySingleton holder is enabled
     */
    private static boolean holderEnabled;

    /**
     * Context used for manual tracking.
     */
    private static Context appContext;

    /**
     * The activity has been stopped.
     *
     * @param activity the activity being stopped
     */
    static void activityStopped(Activity activity) {
        if (gaEnabled) {
            com.google.analytics.tracking.android.l easyTracker = com.google.analytics.tracking.android.l.a(activity);
            com.google.analytics.tracking.android.t.a()
                    .a(com.google.analytics.tracking.android.t.a_2.EASY_TRACKER_ACTIVITY_STOP);
            // Clamped to zero so an extra stop call, without a matching start, cannot drive the
            // count negative and block later session starts.
            easyTracker.b--;
            easyTracker.b = Math.max(0, easyTracker.b);
            easyTracker.d = easyTracker.g.a();
            // A timer that fires after 1000 ms is scheduled only when the last running activity
            // stops, so a quick switch between activities does not count as leaving the app.
            if (easyTracker.b == 0) {
                // No activity left: wait a second for another one to start
                easyTracker.a();
                easyTracker.i = easyTracker.new a_2((byte) 0);
                easyTracker.h = new Timer("waitForActivityStart");
                easyTracker.h.schedule(easyTracker.i, 1000L);
            }
        }
        if (customEnabled) {
            AnalyticsTracker tracker = AnalyticsTracker.getInstance();
            if (!AnalyticsTracker.isPaused()) {
                // The stop event is sent with empty category, action and label strings and a value
                // of zero.
                tracker.trackEvent("", "", "", 0L);
            }
        }
        if (holderEnabled) {
            EmptySingleton holder = EmptySingleton.InstanceHolder.instance;
        }
    }

    /**
     * An activity has been started.
     *
     * @param activity   the activity being started
     * @param screenName the screen name to log as being started
     */
    static void activityStarted(Activity activity, String screenName) {
        if (gaEnabled) {
            com.google.analytics.tracking.android.l easyTracker = com.google.analytics.tracking.android.l.a(activity);
            com.google.analytics.tracking.android.t.a()
                    .a(com.google.analytics.tracking.android.t.a_2.EASY_TRACKER_ACTIVITY_START);
            // Called before the counters are read, and the stop path makes the same call before
            // scheduling its timer.
            easyTracker.a();
            // Sets the k flag only on the first start while no activity is running, and only if c
            // is non-zero and more than c time units have passed since the last stop at d.
            if (!easyTracker.j && easyTracker.b == 0
                    && !(easyTracker.c != 0L && (easyTracker.c <= 0L
                    || easyTracker.g.a() <= easyTracker.d + easyTracker.c))) {
                easyTracker.k = true;
            }
            easyTracker.j = true;
            easyTracker.b++;
            if (easyTracker.a) {
                Map<String, String> map = new HashMap<>();
                map.put("&t", "appview");
                // The a(true) and a(false) calls on t.a() enclose the screen send, so any send
                // that fails in between leaves that flag set.
                com.google.analytics.tracking.android.t.a().a(true);
                String canonicalName = activity.getClass().getCanonicalName();
                String trackedName;
                // Each resolved name is kept in the e cache, so f is consulted at most once for
                // each activity class.
                if (easyTracker.e.containsKey(canonicalName)) {
                    trackedName = easyTracker.e.get(canonicalName);
                } else {
                    trackedName = easyTracker.f.a(canonicalName);
                    // If f gives no name, the canonical class name is sent. For an anonymous
                    // class, getCanonicalName returns null.
                    if (trackedName == null) {
                        trackedName = canonicalName;
                    }
                    easyTracker.e.put(canonicalName, trackedName);
                }
                easyTracker.a("&cd", trackedName);
                easyTracker.a(map);
                com.google.analytics.tracking.android.t.a().a(false);
            }
        }
        if (customEnabled) {
            AnalyticsTracker tracker = AnalyticsTracker.getInstance();
            if (!AnalyticsTracker.isPaused()) {
                tracker.trackScreen(screenName);
            }
        }
        if (holderEnabled) {
            EmptySingleton holder = EmptySingleton.InstanceHolder.instance;
        }
    }

    /**
     * Opts the app out of Google Analytics if any analytics provider is enabled.
     *
     * @param context the context used to reach Google Analytics
     */
    static void optOut(Context context) {
        if (isAnyEnabled()) {
            // This always opts out and never opts back in. It runs whenever at least one provider
            // flag is set, whatever the stored preference is.
            com.google.analytics.tracking.android.u.a(context).a(true);
        }
    }

    /**
     * Handle changing of the user preference for enabling / disabling analytics
     *
     * @param context the context used to reach Google Analytics
     * @param optOut  the boolean value to turn OFF analytics (opt out)
     */
    static void handlePreferenceChange(Context context, boolean optOut) {
        // Opting back in is applied first, so the enable event below is sent; opting out is
        // applied last, after the disable event has been logged and flushed.
        if (!optOut) {
            com.google.analytics.tracking.android.u.a(context).a(false);
        }

        if (customEnabled) {
            if (optOut) {
                // manually flush queue before opting-out (no further events can be sent)
                logEvent("Analytics", "Disabled in Prefs");
                com.google.analytics.tracking.android.q.a().c();
            }

            AnalyticsTracker tracker = AnalyticsTracker.getInstance();
            if (tracker.gaInstance != null) {
                tracker.gaInstance.a(optOut);
            }

            // The enable event is logged only after the tracker's opt-out has been cleared, so the
            // event is not dropped.
            if (!optOut) {
                logEvent("Analytics", "Enabled in Prefs");
            }
        } else if (holderEnabled) {
            if (optOut) {
                // manually flush queue before opting-out (no further events can be sent)
                logEvent("Analytics", "Disabled in Prefs");
                com.google.analytics.tracking.android.q.a().c();
            }

            EmptySingleton holder = EmptySingleton.InstanceHolder.instance;

            if (!optOut) {
                logEvent("Analytics", "Enabled in Prefs");
            }
        }
        if (optOut) {
            com.google.analytics.tracking.android.u.a(context).a(true);
        }
    }

    /**
     * Manually tracks a screen with Google Analytics, for screens that are not activities.
     *
     * @param screenName the screen name to log
     */
    static void trackScreen(String screenName) {
        // Nothing is sent before initialize has stored a non-null context.
        if (gaEnabled && appContext != null) {
            com.google.analytics.tracking.android.ak googleTracker =
                    com.google.analytics.tracking.android.l.a(appContext);
            googleTracker.a("&cd", screenName);
            googleTracker.a(com.google.analytics.tracking.android.z.b().a());
        }
    }

    /**
     * Tracks an event with custom analytics.
     *
     * @param category the action category for grouping events
     * @param action   the event action
     */
    static void trackEvent(String category, String action) {
        if (customEnabled) {
            AnalyticsTracker tracker = AnalyticsTracker.getInstance();
            if (!AnalyticsTracker.isPaused()) {
                // A null label is replaced with the package name by AnalyticsTracker. A null value
                // leaves the event without a value.
                tracker.trackEvent(category, action, null, null);
            }
        }
    }

    /**
     * Log an event to every enabled provider
     */
    private static void logEvent(String category, String action) {
        sendEvent(category, action, null);
        trackEvent(category, action);
        // The order matters: Google Analytics gets the event first, then custom analytics, then
        // the holder.
        touchHolder();
    }

    /**
     * Logs an event with Google Analytics.
     *
     * @param category the event category
     * @param action   the event action
     * @param label    the event label
     */
    static void sendEvent(String category, String action, String label) {
        if (gaEnabled && appContext != null) {
            com.google.analytics.tracking.android.l.a(appContext)
                    .a(com.google.analytics.tracking.android.z.a(category, action, label, null).a());
        }
    }

    /**
     * @return whether or not any analytics provider is enabled
     */
    static boolean isAnyEnabled() {
        return gaEnabled || customEnabled || holderEnabled;
    }

    static void checkHolder() {
        if (holderEnabled) {
            EmptySingleton holder = EmptySingleton.InstanceHolder.instance;
        }
    }

    /**
     * Applies the stored analytics preference to the Google Analytics opt out.
     *
     * @param context the context used to read the preference
     */
    static void toggleOptOut(Context context) {
        if (isAnyEnabled()) {
            // When the preference cannot be read, enabled comes back false, so analytics ends up
            // opted out.
            boolean enabled = readAnalyticsPref(context);
            com.google.analytics.tracking.android.u.a(context).a(!enabled);
        }
    }

    /**
     * Tracks a screen with custom analytics.
     *
     * @param screenName the screen name to log
     */
    static void trackCustomScreen(String screenName) {
        if (customEnabled) {
            AnalyticsTracker.getInstance().trackScreen(screenName);
        }
    }

    static void touchHolder() {
        if (holderEnabled) {
            EmptySingleton holder = EmptySingleton.InstanceHolder.instance;
        }
    }

    /**
     * Stores the context and sets up the enabled providers.
     *
     * @param context the context to initialize analytics with
     */
    static void initialize(Context context) {
        appContext = context;
        if (customEnabled) {
            AnalyticsTracker tracker = AnalyticsTracker.getInstance();
            // Read before appContext is assigned below, so only the first call with a usable
            // tracker takes the one-time setup path.
            boolean firstInit = tracker.appContext == null;
            if (context != null && AnalyticsTracker.isReady()) {
                tracker.appContext = context.getApplicationContext();
                tracker.gaInstance = com.google.analytics.tracking.android.u.a(context);
                tracker.tracker = tracker.gaInstance.a("", "");
                // "&aip" set to "1" turns on IP anonymization for every hit from this tracker.
                tracker.tracker.a("&aip", "1");
                tracker.tracker.a("&av", "5.3.20");
            }
            // Runs once, and only when the tracker was created. The existing opt-out state is
            // copied into "enable_analytics" as its inverse.
            if (firstInit && tracker.tracker != null) {
                boolean appOptOut = com.google.analytics.tracking.android.u.a(tracker.appContext).c();
                Context trackerContext = tracker.appContext;
                boolean enable = !appOptOut;
                if (trackerContext != null) {
                    // Mirror the opt out state in the preferences
                    SharedPreferences preferences = android.support.v7.preference.d.a(trackerContext);
                    if (preferences != null) {
                        SharedPreferences.Editor editor = preferences.edit();
                        editor.putBoolean("enable_analytics", enable);
                        // commit writes synchronously here, unlike the apply in
                        // disableAnalyticsPref, so the preference is on disk before the exception
                        // handler is installed.
                        editor.commit();
                    }
                }
                com.google.analytics.tracking.android.q.a().a(300);
                // The handler that was installed before is passed in, so this new handler is
                // wrapped around it rather than replacing it.
                Thread.setDefaultUncaughtExceptionHandler(new com.google.analytics.tracking.android.n(tracker.tracker,
                        com.google.analytics.tracking.android.q.a(), Thread.getDefaultUncaughtExceptionHandler(),
                        tracker.appContext));
            }
        }
        if (holderEnabled) {
            EmptySingleton holder = EmptySingleton.InstanceHolder.instance;
        }
    }

    static void onAdClicked() {
        logEvent("AdMob", "Clicked");
    }

    /**
     * Disables analytics in the preferences.
     *
     * @param context the context used to reach the preferences
     */
    static void disableAnalyticsPref(Context context) {
        if (context != null) {
            SharedPreferences sharedPreferences = android.support.v7.preference.d.a(context);
            if (sharedPreferences != null) {
                SharedPreferences.Editor prefsEditor = sharedPreferences.edit();
                prefsEditor.putBoolean("enable_analytics", false);
                prefsEditor.apply();
            }
        }
    }

    static void onAdReceived() {
        logEvent("AdMob", "Received");
    }

    /**
     * @return the stored value of the analytics enabled preference
     */
    static boolean readAnalyticsPref(Context context) {
        if (context != null) {
            SharedPreferences sp = android.support.v7.preference.d.a(context);
            if (sp != null) {
                // Defaults to true when the key was never stored. The result is false only when
                // there is no context or no preferences object.
                return sp.getBoolean("enable_analytics", true);
            }
        }

        return false;
    }

    static void onAdFailed() {
        logEvent("AdMob", "Failed (Nothing Received)");
    }
}
