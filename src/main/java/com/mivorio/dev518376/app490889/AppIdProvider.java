package com.mivorio.dev518376.app490889;

import android.content.Context;

/**
 * Gives the app's Android app id: its uid within the range of uids of one user.
 */
final class AppIdProvider {
    /** How many uids each user of the device has. */
    private static final int PER_USER_RANGE = 100000;

    private AppIdProvider() {
    }

    static int getAppId(Context context) {
        // For example, uid 1010123 of user 10 gives app id 10123.
        return context.getApplicationInfo().uid % PER_USER_RANGE;
    }
}
