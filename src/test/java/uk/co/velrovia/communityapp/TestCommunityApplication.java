package uk.co.velrovia.communityapp;

/**
 * The host's part under Robolectric, which picks this class by name for the manifest's
 * CommunityApplication: a device sets ApplicationInfo.nativeLibraryDir before the application
 * starts, and Fresco's SoLoader needs it.
 */
public class TestCommunityApplication extends CommunityApplication {

    @Override
    public void onCreate() {
        getApplicationInfo().nativeLibraryDir = getApplicationInfo().dataDir;
        super.onCreate();
    }
}
