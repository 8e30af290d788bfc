package com.flurry.android;

import android.content.Context;

/**
 * Stand-in for Flurry analytics (not served by the registries here): only the builder the youmi SDK calls; it
 * sends nothing.
 */
public final class FlurryAgent {
    public static final class Builder {
        public Builder withDataSaleOptOut(boolean optOut) {
            return this;
        }

        public Builder withCaptureUncaughtExceptions(boolean capture) {
            return this;
        }

        public Builder withIncludeBackgroundSessionsInMetrics(boolean include) {
            return this;
        }

        public Builder withLogLevel(int level) {
            return this;
        }

        public Builder withPerformanceMetrics(int metrics) {
            return this;
        }

        public Builder withLogEnabled(boolean enabled) {
            return this;
        }

        public void build(Context context, String key) {
        }
    }
}
