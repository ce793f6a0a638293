/*
 * Stand-in for Google Analytics v3's service manager. The real one sends the stored hits to the
 * analytics servers every a(int) seconds or when c() asks; this stand-in has no server to send
 * to, so its trackers keep their hits and c() only logs the request.
 */
package com.google.analytics.tracking.android;

import android.util.Log;

public class q {
    private static final q INSTANCE = new q();

    public static q a() {
        return INSTANCE;
    }

    public void c() {
        Log.i("Analytics", "dispatch asked; hits are kept on this device");
    }

    public void a(int seconds) {
        Log.i("Analytics", "dispatch every " + seconds + " s asked; hits are kept on this device");
    }
}
