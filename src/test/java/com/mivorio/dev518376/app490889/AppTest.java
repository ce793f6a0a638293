/*
 * Robolectric tests of the app's screens as a whole: the launcher entries, action-bar Up, the ad
 * layout's failure event, and the analytics hits that screen starts and stops produce. Each test
 * reads the tracker's recorded hits, which the @Before method empties, and filters them by hit
 * type and parameter through hits() and lastScreen(). The keys follow the measurement protocol's
 * names: &t is the hit type, &cd the screen name, &ec, &ea and &el an event's category, action and
 * label, &sc session control.
 */
package com.mivorio.dev518376.app490889;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;

import com.google.analytics.tracking.android.l;
import com.google.analytics.tracking.android.u;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private l tracker;

    /**
     * Runs before each test so that each starts with no recorded hits.
     */
    @Before
    public void noScreenRunning() {
        tracker = l.a(app);
        tracker.b = 0;
        tracker.a();
        tracker.hits.clear();
    }

    /**
     * Scans a copy of the list, so the loop reads a fixed snapshot; returns, in recorded order,
     * the hits of that type that carry the key.
     */
    private List<Map<String, String>> hits(String type, String key) {
        List<Map<String, String>> found = new ArrayList<>();
        for (Map<String, String> hit : new ArrayList<>(tracker.hits)) {
            if (type.equals(hit.get("&t")) && hit.containsKey(key)) {
                found.add(hit);
            }
        }
        return found;
    }

    /**
     * Fails with an index error when no appview with a screen name was recorded.
     */
    private String lastScreen() {
        List<Map<String, String>> views = hits("appview", "&cd");
        return views.get(views.size() - 1).get("&cd");
    }

    @Test
    public void launcherScreensOpenWithLayoutTitleAndActionBar() throws Exception {
        // Every launcher activity of this package is checked, so adding a launcher screen changes
        // the expected list of titles.
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        List<String> titles = new ArrayList<>();
        for (ResolveInfo launcher : app.getPackageManager().queryIntentActivities(main, 0)) {
            Activity screen = Robolectric.buildActivity(Class.forName(launcher.activityInfo.name)
                    .asSubclass(Activity.class)).setup().get();
            assertTrue(screen.getActionBar().isShowing());
            titles.add(screen.getActionBar().getTitle().toString());
            // The grid screen must have its RecyclerView, any other launcher screen its web view.
            assertNotNull(screen.findViewById(screen instanceof Gallery64900 ? R.id.recycler : R.id.webView1));
        }
        // The order is that of queryIntentActivities' results.
        assertEquals(List.of("Gallery", "Website"), titles);
    }

    @Test
    public void eachScreenRecordsAnAppviewAndTheLastStopStartsTheTimer() {
        // Screens here are named by their canonical class names, as no other name is set for them.
        ActivityController<Gallery64900> grid = Robolectric.buildActivity(Gallery64900.class).setup();
        assertEquals(Gallery64900.class.getCanonicalName(), lastScreen());
        ActivityController<Gallery64900_Content> viewer = Robolectric.buildActivity(Gallery64900_Content.class).setup();
        // The grid stops after the viewer has started, so the viewer stays the last screen
        // recorded.
        grid.pause().stop();
        assertEquals(Gallery64900_Content.class.getCanonicalName(), lastScreen());
        // After this stop no screen is started, and the viewer is destroyed so only the grid can
        // come back.
        viewer.pause().stop().destroy();
        assertNotNull(tracker.h);
        grid.restart().resume();
        assertNull(tracker.h);
        // Three appviews: the grid's first start, the viewer's, and the grid's return.
        assertEquals(3, hits("appview", "&cd").size());
        assertEquals(Gallery64900.class.getCanonicalName(), lastScreen());
    }

    @Test
    public void aScreenNameIsResolvedOncePerClass() {
        int[] lookups = {0};
        tracker.e.clear();
        tracker.f = new l.ScreenNames() {
            @Override
            public String a(String className) {
                lookups[0]++;
                return className.endsWith("Website646142") ? "Site" : null;
            }
        };
        Robolectric.buildActivity(Website646142.class).setup();
        Robolectric.buildActivity(Website646142.class).setup();
        // Two builds of the same class cost one lookup, so a name is looked up once per class.
        assertEquals(1, lookups[0]);
        // The lookup's answer, not the class name, becomes the appview's screen name.
        assertEquals("Site", lastScreen());
        // Puts back a fresh default lookup for the tests that follow.
        tracker.f = new l.ScreenNames();
    }

    @Test
    public void counterBranches() {
        Activity activity = Robolectric.buildActivity(Gallery64900.class).create().get();
        // A stop without a start leaves the count at zero and waits for another start.
        AnalyticsManager.activityStopped(activity);
        assertEquals(0, tracker.b);
        assertNotNull(tracker.h);
        // The app left long ago: the next hit starts a new session.
        tracker.j = false;
        tracker.d = tracker.g.a() - 60000;
        AnalyticsManager.activityStarted(activity, "A");
        // start is the &sc value that opens a new session.
        assertEquals("start", hits("appview", "&cd").get(0).get("&sc"));
        // A quick switch: the second screen starts before the first stops, so no timer.
        AnalyticsManager.activityStarted(activity, "B");
        AnalyticsManager.activityStopped(activity);
        assertNull(tracker.h);
        AnalyticsManager.activityStopped(activity);
        assertNotNull(tracker.h);
        // Back within the session timeout: no new session.
        tracker.i.run();
        AnalyticsManager.activityStarted(activity, "A");
        assertEquals(3, hits("appview", "&cd").size());
        assertFalse(hits("appview", "&cd").get(2).containsKey("&sc"));
    }

    @Test
    public void theStoredPreferenceSetsTheOptOutAndAChangeTurnsIt() {
        // The preference is stored as off before onCreate, which reads it when the app starts.
        android.support.v7.preference.d.a(app).edit().putBoolean("enable_analytics", false).commit();
        ((MivorioApplication) app).onCreate();
        assertTrue(u.a(app).c());
        AnalyticsManager.sendEvent("Photo", "Share", null);
        // With the preference off, an event records no hit.
        assertTrue(tracker.hits.isEmpty());
        // The assertions expect the flag true after a stored false but equal to
        // handlePreferenceChange's argument, so the argument and the stored preference have
        // opposite senses.
        AnalyticsManager.handlePreferenceChange(app, false);
        assertFalse(u.a(app).c());
        AnalyticsManager.handlePreferenceChange(app, true);
        assertTrue(u.a(app).c());
        android.support.v7.preference.d.a(app).edit().putBoolean("enable_analytics", true).commit();
        ((MivorioApplication) app).onCreate();
        assertFalse(u.a(app).c());
    }

    @Test
    public void theAdStandInShowsNoAdReportsItAndLoadsAgainOnReturn() {
        // Each ad load reports one failure event: one when the grid is created, a second when it
        // is restarted.
        ActivityController<Gallery64900> grid = Robolectric.buildActivity(Gallery64900.class).setup();
        ViewGroup ads = (ViewGroup) grid.get().findViewById(R.id.contentAdLayout);
        // The layout is left hidden and empty, since no banner arrives.
        assertEquals(View.GONE, ads.getVisibility());
        assertEquals(0, ads.getChildCount());
        assertEquals(1, hits("event", "&ea").size());
        assertEquals("Failed (Nothing Received)", hits("event", "&ea").get(0).get("&ea"));
        // Restart reaches onDelayedAdLoad through MivorioActivity.onRestart, which must record the
        // second event.
        grid.pause().stop().restart();
        assertEquals(2, hits("event", "&ea").size());
    }

    @Test
    public void upGoesToTheParentScreenWhichHasNoUp() {
        Gallery64900 grid = Robolectric.buildActivity(Gallery64900.class).setup().get();
        // The grid, as a parent screen, shows no Up arrow, while the website screen does.
        assertEquals(0, grid.getActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP);
        Website646142 site = Robolectric.buildActivity(Website646142.class).setup().get();
        assertTrue((site.getActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        Gallery64900_Content viewer = Robolectric.buildActivity(Gallery64900_Content.class).setup().get();
        // The viewer's Up starts the grid with CLEAR_TOP and finishes itself, as
        // MivorioActivity.onOptionsItemSelected does.
        assertTrue(shadowOf(viewer).clickMenuItem(android.R.id.home));
        Intent up = shadowOf(viewer).getNextStartedActivity();
        assertEquals(Gallery64900.class.getName(), up.getComponent().getClassName());
        assertTrue((up.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue(viewer.isFinishing());
    }
}
