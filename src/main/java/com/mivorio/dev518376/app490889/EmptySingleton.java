package com.mivorio.dev518376.app490889;

/**
 * An empty singleton that holds no state.
 */
public final class EmptySingleton {
    /**
     * Private constructor.
     */
    private EmptySingleton() {
    }

    /**
     * Lazily created holder of the single instance.
     */
    static final class InstanceHolder {
        /**
         * Created on first access to the holder, with thread safety guaranteed by class
         * initialization.
         */
        public static final EmptySingleton instance = new EmptySingleton();
    }
}
