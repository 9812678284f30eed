/*
 * Maps analytics provider display names to enum constants, and fromValue does the reverse lookup
 * from a name to a constant.
 */
package uk.co.velrovia.communityapp.model.enums;

import android.support.annotation.Nullable;

public enum AnalyticsProvider {
    GOOGLE_ANALYTICS("GoogleAnalytics"),
    MIX_PANEL("Mixpanel"),
    FLURRY("Flurry"),
    UNKNOWN("Unknown");

    private final String value;

    AnalyticsProvider (final String newValue) {
        value = newValue;
    }

    public String getValue() {
        return value;
    }

    @Nullable
    public static AnalyticsProvider fromValue(String value) {
        for (AnalyticsProvider analyticsProvider: AnalyticsProvider.values()) {
            // matches treats the argument as a regular expression that must match the whole stored
            // name, so "Flurry" returns FLURRY. With no match the method returns null.
            if (analyticsProvider.getValue().matches(value)) {
                return analyticsProvider;
            }
        }
        return null;
    }
}
