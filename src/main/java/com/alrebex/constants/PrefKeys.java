/*
 * Groups string keys for stored settings and cached data into two nested holders, each with one
 * shared instance and a private constructor, the same pattern the outer class uses.
 */
package com.alrebex.constants;

/**
 * Preference, setting, and cache key constants
 */
public final class PrefKeys {

    /**
     * Setting Keys
     */
    public static final class SettingKeys {
        /** Setting */
        public static final String SETTING = "rx_setting";

        /**
         * Only instance of the settings holder, created when this nested class is first loaded.
         */
        public static final SettingKeys INSTANCE = new SettingKeys();

        private SettingKeys() { }
    }

    /**
     * Cache Keys
     */
    public static final class CacheKeys {
        /** Cache time */
        public static final String CACHE_TIME = "cache_time";

        public static final CacheKeys INSTANCE = new CacheKeys();

        private CacheKeys() { }
    }

    /**
     * Single outer instance; like the nested ones it holds no fields of its own.
     */
    public static final PrefKeys INSTANCE = new PrefKeys();

    private PrefKeys() { }
}
