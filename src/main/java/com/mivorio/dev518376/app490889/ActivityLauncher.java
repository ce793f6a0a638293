package com.mivorio.dev518376.app490889;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

/**
 * Starts the app's screens and the other apps that its links name.
 */
final class ActivityLauncher {
    static final String EXTRA_NAVIGATION_PAGE = "com.mivorio.dev518376.app490889.NAVIGATION_PAGE";

    private ActivityLauncher() {
    }

    /** True when the device has no wallpaper, or does not let this app set it. */
    static boolean isWallpaperUnsupported() {
        // Reads the context that MivorioApplication.onCreate stores, so this must not run before
        // that has run.
        WallpaperManager wallpaperManager = WallpaperManager.getInstance(MivorioApplication.getAppContext());
        return !wallpaperManager.isWallpaperSupported() || !wallpaperManager.isSetWallpaperAllowed();
    }

    static void launch(Activity activity, Intent intent) {
        activity.startActivity(intent);
    }

    /**
     * Starts the app's screen that a mivorio://SCREEN/PAGE link names, SCREEN being its class's
     * simple name in any case, with /PAGE in the navigation page extra. False when no screen has
     * that name.
     */
    static boolean openInternalLink(Activity activity, Uri uri) {
        String screen = uri.getHost();
        if (screen == null) {
            return false;
        }
        ActivityInfo[] activities;
        try {
            // Only activities declared in the app's own package can be matched, so a link cannot
            // name a screen of another app.
            activities = activity.getPackageManager()
                    .getPackageInfo(activity.getPackageName(), PackageManager.GET_ACTIVITIES).activities;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
        for (ActivityInfo info : activities) {
            // "com.mivorio.dev518376.app490889.Gallery64900" is compared as "Gallery64900". The
            // first declared match wins.
            if (info.name.substring(info.name.lastIndexOf('.') + 1).equalsIgnoreCase(screen)) {
                Intent intent = new Intent().setClassName(activity, info.name);
                String page = uri.getPath();
                if (page != null && !page.isEmpty()) {
                    intent.putExtra(EXTRA_NAVIGATION_PAGE, page);
                }
                activity.startActivity(intent);
                return true;
            }
        }
        return false;
    }

    static void openInBrowser(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        // NEW_TASK is needed because the context passed may not be an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * The messaging intent of an sms: or smsto: link: the number stays in the URI under the given
     * scheme, and a body=TEXT query becomes the message text.
     */
    static Intent createIntent(Uri uri, String scheme) {
        String recipient = uri.getSchemeSpecificPart();
        String body = null;
        int query = recipient.indexOf('?');
        if (query >= 0) {
            body = Uri.parse("sms://message?" + recipient.substring(query + 1)).getQueryParameter("body");
            recipient = recipient.substring(0, query);
        }
        // fromParts escapes the number again under the caller's scheme, sms or smsto.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(scheme, recipient, null));
        if (body != null) {
            intent.putExtra("sms_body", body);
        }
        return intent;
    }
}
