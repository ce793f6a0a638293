package com.mivorio.dev518376.app490889;

import android.net.Uri;

/**
 * Prepares the links that the website screen hands to other apps.
 */
final class IntentFactory {
    private static final String ASSET_URL = "file:///android_asset/";
    private static final String ASSET_PROVIDER_URL = "content://com.mivorio.dev518376.app490889.provider.FileAssetProvider/";

    private IntentFactory() {
    }

    /**
     * The link with its scheme in lower case, as intent filters match it. The int that callers
     * pass is not used: no caller shows what it stands for.
     */
    static Uri prepareUri(Uri uri, int unused) {
        return uri.normalizeScheme();
    }

    /**
     * The link as another app can open it: a page of the app's assets is served through
     * FileAssetProvider, as no other app can read file:///android_asset/.
     */
    static Uri toExternalUri(Uri uri) {
        String url = uri.toString();
        if (url.startsWith(ASSET_URL)) {
            return Uri.parse(ASSET_PROVIDER_URL + url.substring(ASSET_URL.length()));
        }
        // Other links only get their scheme lowercased.
        return uri.normalizeScheme();
    }
}
