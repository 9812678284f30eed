package uk.co.velrovia.communityapp;

public final class BuildConfig {
    public static final String APPLICATION_ID = "uk.co.velrovia.pgaconn";
    public static final String BUILD_TYPE = "release";
    public static final boolean DEBUG = Boolean.parseBoolean(null);
    public static final boolean DEBUG_ENABLED = false;
    public static final String FLAVOR = "pgaconn";
    public static final int VERSION_CODE = 41;
    public static final String VERSION_NAME = "1.40";
}
