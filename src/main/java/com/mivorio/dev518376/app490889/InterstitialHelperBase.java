/*
 * Holds audio state in static fields, so the receiver and every subclass share one copy. The
 * receiver listens for audio service events: when a paused event arrives while awaitingPausedItem
 * is set, it stores the item carried in the intent as currentAudio and clears the flag, so only
 * the first such event after the flag is set is recorded.
 */
package com.mivorio.dev518376.app490889;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class InterstitialHelperBase {
    static android.support.v4.content.c broadcastManager;
    static AudioServiceReceiver audioServiceReceiver;
    static AudioItem currentAudio;
    static boolean awaitingPausedItem;

    public static class AudioServiceReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(final Context context, Intent intent) {
            // A null intent, or any action other than the expected one, is ignored.
            if (intent == null || !"".equals(intent.getAction())) {
                return;
            }

            String eventType = intent.getStringExtra("");
            // State.valueOf throws IllegalArgumentException for a name that is not a State
            // constant, and NullPointerException when the extra is missing.
            switch (AudioService.State.valueOf(eventType)) {
                case Paused:
                    if (awaitingPausedItem) {
                        AudioItem playedItem = intent.getParcelableExtra("");
                        currentAudio = playedItem;
                        awaitingPausedItem = false;
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
