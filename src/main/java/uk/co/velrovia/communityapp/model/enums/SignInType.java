/*
 * Pairs each sign-in method with a display name. fromValue scans the constants in declaration
 * order and returns the first one whose name matches the given pattern, or null if none does.
 */
package uk.co.velrovia.communityapp.model.enums;

import android.support.annotation.Nullable;

public enum SignInType {
    EMAIL("Email"),
    FACEBOOK("Facebook"),
    TWITTER("Twitter"),
    AccessToken("AccessToken");

    private final String value;

    SignInType (final String newValue) {
        value = newValue;
    }

    public String getValue() {
        return value;
    }

    @Nullable
    public static SignInType fromValue(String value) {
        for (SignInType signInType: SignInType.values()) {
            if (signInType.getValue().matches(value)) {
                return signInType;
            }
        }
        return null;
    }
}
