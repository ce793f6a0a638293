package com.mivorio.dev518376.app490889;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

/**
 * The app's start, as Android's launcher does it, in Robolectric: opens each launcher activity of
 * the manifest, lets it settle, and writes what it shows to target/screens/NAME.png. Run it with
 * mvn -B -q test -Dtest=LaunchApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchApp {
    /**
     * Opens every launcher activity the manifest declares. If none resolves, nothing is drawn or
     * written and the test still passes.
     */
    @Test
    public void launch() throws Exception {
        // The package filter limits the query to this app's own launcher activities.
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> launchers = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0);
        File dir = new File("target/screens");
        dir.mkdirs();
        for (ResolveInfo launcher : launchers) {
            Class<? extends Activity> type = Class.forName(launcher.activityInfo.name).asSubclass(Activity.class);
            // Each activity gets a copy of the launcher intent aimed at its own class. setup()
            // takes it through create, start and resume before the drawing.
            Activity activity = Robolectric.buildActivity(type, new Intent(main).setClassName(
                    launcher.activityInfo.packageName, launcher.activityInfo.name)).setup().get();
            settle();
            View screen = activity.getWindow().getDecorView();
            // The decor view must already be laid out, because a zero width or height makes
            // createBitmap throw.
            Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
            screen.draw(new Canvas(bitmap));
            // Files are named by simple class name, so a second activity with the same simple name
            // overwrites the first.
            File png = new File(dir, type.getSimpleName() + ".png");
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            // Each launcher activity must have an action bar, or getActionBar() returns null and
            // this line throws.
            System.out.println("Screen \"" + activity.getActionBar().getTitle() + "\" (" + type.getSimpleName() + "): " + png.getAbsolutePath());
            if (activity instanceof Website646142) {
                // Robolectric has no web engine to draw the page, so the page it loads is named.
                System.out.println("  its WebView loads " + ((Website646142) activity).webView.getUrl());
            }
        }
    }

    /** Lets the images that load in the background arrive and the screen lay out again. */
    static void settle() throws InterruptedException {
        // Twenty real 25 ms sleeps (about 500 ms) let background loads finish. After each one, the
        // main looper runs whatever they posted.
        for (int i = 0; i < 20; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // This moves Robolectric's clock on by 100 ms, so delayed main-thread messages fall due
        // for the idle that follows.
        SystemClock.sleep(100);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
