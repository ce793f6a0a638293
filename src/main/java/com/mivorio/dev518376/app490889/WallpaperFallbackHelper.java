package com.mivorio.dev518376.app490889;

import android.app.Activity;
import android.content.Intent;

/**
 * Decides how a photo becomes the wallpaper when the "set picture as" chooser cannot be used.
 */
final class WallpaperFallbackHelper {
    private WallpaperFallbackHelper() {
    }

    /** True when some app takes a picture through "set picture as" (ATTACH_DATA). */
    static boolean prefersSetAsChooser() {
        // The type must be set because ATTACH_DATA handlers filter by MIME type.
        return isHandled(new Intent(Intent.ACTION_ATTACH_DATA).setType("image/*"));
    }

    /** True when some app offers the device's wallpaper picker. */
    static boolean canHandleFallback() {
        return isHandled(new Intent(Intent.ACTION_SET_WALLPAPER));
    }

    /** Opens the device's wallpaper picker. */
    static void handleFallback(Activity activity) {
        // Callers check canHandleFallback first. startActivity throws when no app takes the
        // intent.
        activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
    }

    private static boolean isHandled(Intent intent) {
        // Flags 0 also count activities without the DEFAULT category, which startActivity would
        // not choose. Needs MivorioApplication.onCreate to have run.
        return !MivorioApplication.getAppContext().getPackageManager().queryIntentActivities(intent, 0).isEmpty();
    }
}
