/*
 * Stand-in for Google Analytics v3's ExceptionReporter: it records an uncaught exception as an
 * exception hit of the tracker, then hands it on to the handler that was installed before.
 */
package com.google.analytics.tracking.android;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class n implements Thread.UncaughtExceptionHandler {
    private final ak tracker;
    private final q serviceManager;
    private final Thread.UncaughtExceptionHandler previous;

    public n(ak tracker, q serviceManager, Thread.UncaughtExceptionHandler previous, Context context) {
        this.tracker = tracker;
        this.serviceManager = serviceManager;
        this.previous = previous;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable e) {
        Map<String, String> hit = new HashMap<>();
        hit.put("&t", "exception");
        // The real description also names the throwing class, method and line.
        hit.put("&exd", e.getClass().getSimpleName() + " (@" + thread.getName() + ")");
        hit.put("&exf", "1");
        tracker.a(hit);
        serviceManager.c();
        if (previous != null) {
            previous.uncaughtException(thread, e);
        }
    }
}
