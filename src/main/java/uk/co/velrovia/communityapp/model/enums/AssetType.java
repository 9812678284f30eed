package uk.co.velrovia.communityapp.model.enums;

import android.support.annotation.Nullable;

/**
 * Asset types as the server sends them in "assetType".
 */
public enum AssetType {
    IMAGE("image"),
    VIDEO("video");

    private final String value;

    AssetType (final String newValue) {
        value = newValue;
    }

    public String getValue() {
        return value;
    }

    /**
     * Returns null for a null or unknown value.
     */
    @Nullable
    public static AssetType fromValue(String value) {
        for (AssetType assetType: AssetType.values()) {
            if (assetType.getValue().equals(value)) {
                return assetType;
            }
        }
        return null;
    }
}
