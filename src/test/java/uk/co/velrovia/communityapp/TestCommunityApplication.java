package uk.co.velrovia.communityapp;

/**
 * The host's part under Robolectric, which picks this class by name for the manifest's
 * CommunityApplication: a device sets ApplicationInfo.nativeLibraryDir before the application
 * starts, and Fresco's SoLoader needs it. Each test gets a new API singleton, as a new process would.
 */
public class TestCommunityApplication extends CommunityApplication {

    @Override
    public void onCreate() {
        getApplicationInfo().nativeLibraryDir = getApplicationInfo().dataDir;
        // The tests of a class share one sandbox, static fields included: the API singleton
        // would keep the first test's context and preferences, so its signed-in token.
        org.robolectric.util.ReflectionHelpers.setStaticField(
                uk.co.velrovia.communityapp.util.ApiRequest.class, "instance", null);
        super.onCreate();
    }
}
