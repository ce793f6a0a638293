package com.mivorio.dev518376.app490889;

/**
 * Settings of the app's ads.
 */
final class AdConfig {
    private AdConfig() {
    }

    /** Where on a screen a banner goes. */
    enum Placement {
        /**
         * The only placement. Callers hand it to AdLoader.loadAd.
         */
        CONTENT
    }
}
