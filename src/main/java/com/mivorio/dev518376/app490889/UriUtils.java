package com.mivorio.dev518376.app490889;

import android.net.Uri;
import android.telephony.PhoneNumberUtils;

/**
 * Tells the kinds of links apart and turns them into text for the user.
 */
final class UriUtils {
    private UriUtils() {
    }

    /** A link to one of the app's own screens: mivorio://SCREEN/PAGE. */
    static boolean isInternalLink(Uri uri) {
        return "mivorio".equals(uri.getScheme());
    }

    static boolean isWebLink(Uri uri) {
        // Lowercase schemes only, the same as for internal links.
        return "http".equals(uri.getScheme()) || "https".equals(uri.getScheme());
    }

    /** The link as a user reads it, with escaped characters decoded. */
    static String getDisplayUrl(Uri uri) {
        // %20 becomes a space. The result is for display and is not meant to be parsed as a link
        // again.
        return Uri.decode(uri.toString());
    }

    /** A web address shortened for a message: without http(s)://, www. and a trailing slash. */
    static String formatDisplayUrl(String url) {
        return url.replaceFirst("^https?://(www\\.)?", "").replaceFirst("/$", "");
    }

    /** The tel: link with the spaces, dashes and brackets taken out of its number. */
    static Uri normalizeTelUri(Uri uri) {
        // tel:+1 (555) 123-4567 becomes tel:+15551234567. Dialable characters such as + * # stay.
        return Uri.fromParts("tel", PhoneNumberUtils.stripSeparators(uri.getSchemeSpecificPart()), null);
    }
}
