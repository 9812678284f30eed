package uk.co.velrovia.communityapp;

import java.lang.reflect.Field;

import uk.co.velrovia.communityapp.util.ApiRequest;

/**
 * The host's part under Robolectric, which picks this class by name for the manifest's
 * CommunityApplication: a device sets ApplicationInfo.nativeLibraryDir before the application
 * starts, and Fresco's SoLoader needs it. A device also starts each app in a new process; here
 * every test gets a new application but static fields stay, so the ApiRequest singleton is
 * dropped first (else it would keep reading an earlier test's login preferences, its token).
 */
public class TestCommunityApplication extends CommunityApplication {

    @Override
    public void onCreate() {
        getApplicationInfo().nativeLibraryDir = getApplicationInfo().dataDir;
        try {
            Field instance = ApiRequest.class.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        super.onCreate();
    }
}
