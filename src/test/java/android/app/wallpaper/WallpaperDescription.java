/*
 * Test-only stand-in for an Android 16 class. Robolectric 4.18.1's WallpaperManager shadow names
 * it in its method signatures, and the Android 15 jar that the tests run on lacks it, so without
 * it WallpaperManager cannot be used in a test. The shadow's code that would call it stays unused.
 */
package android.app.wallpaper;

/**
 * Empty. The shadow's signatures need only this name to load.
 */
public final class WallpaperDescription {
}
