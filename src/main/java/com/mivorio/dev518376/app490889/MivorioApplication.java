package com.mivorio.dev518376.app490889;

import android.app.Application;
import android.content.Context;

/**
 * The app's Application: keeps the application context for code without one of its own, and sets
 * up analytics with the stored preference when the app starts.
 */
public class MivorioApplication extends Application {
    private static Context appContext;

    public static Context getAppContext() {
        return appContext;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before analytics starts and before any screen runs. getAppContext returns null until
        // this line.
        appContext = getApplicationContext();
        AnalyticsManager.initialize(appContext);
        // Runs after initialize so the stored preference is applied to analytics that are already
        // set up.
        AnalyticsManager.toggleOptOut(appContext);
    }
}
