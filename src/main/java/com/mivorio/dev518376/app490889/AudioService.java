package com.mivorio.dev518376.app490889;

/**
 * The audio service whose broadcasts InterstitialHelperBase watches; State names the event that a
 * broadcast reports.
 */
public final class AudioService {
    private AudioService() {
    }

    public enum State {
        /**
         * The only state. A broadcast reporting any other event has no constant here.
         */
        Paused
    }
}
