// Stand-in for Flurry analytics: no session is opened with any service; events are written to the
// device log only (when the builder enabled logging).
package com.flurry.android;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public final class FlurryAgent {

    private static final String TAG = "FlurryAgent";

    private static boolean logEnabled;
    private static int logLevel = Log.WARN;

    private FlurryAgent() {
    }

    public static void logEvent(String eventId, Map<String, String> parameters) {
        if (logEnabled) {
            Log.println(logLevel, TAG, "Event " + eventId + ": " + parameters);
        }
    }

    public static class Builder {
        private boolean logEnabled;
        private int logLevel = Log.WARN;

        public Builder withLogEnabled(boolean logEnabled) {
            this.logEnabled = logEnabled;
            return this;
        }

        /** Crash capture would report to the service, so it stays off. */
        public Builder withCaptureUncaughtExceptions(boolean captureExceptions) {
            return this;
        }

        /** Sessions are not tracked, so the value is not used. */
        public Builder withContinueSessionMillis(long sessionMillis) {
            return this;
        }

        public Builder withLogLevel(int logLevel) {
            this.logLevel = logLevel;
            return this;
        }

        public void build(Context context, String apiKey) {
            FlurryAgent.logEnabled = logEnabled;
            FlurryAgent.logLevel = logLevel;
        }
    }
}
