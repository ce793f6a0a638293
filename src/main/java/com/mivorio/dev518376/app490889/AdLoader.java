/*
 * Stand-in for the ad network's banner loader: the ad network is a service these machines cannot
 * reach, so no banner is ever received. The ad layout is left empty and hidden, and the failure
 * is reported to analytics as the real loader reports an ad that did not come.
 */
package com.mivorio.dev518376.app490889;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

final class AdLoader {
    private AdLoader() {
    }

    /**
     * A null layout is allowed; then only the failure is reported.
     */
    static void loadAd(Activity activity, LinearLayout adLayout, AdConfig.Placement placement) {
        if (adLayout != null) {
            adLayout.removeAllViews();
            adLayout.setVisibility(View.GONE);
        }
        // Every call reports one failed ad, so a screen that loads again on its return reports
        // again.
        AnalyticsManager.onAdFailed();
    }
}
