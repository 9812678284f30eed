package uk.co.velrovia.communityapp;

import java.lang.reflect.Field;

import uk.co.velrovia.communityapp.util.ApiRequest;

/**
 * The host's part under Robolectric, which picks this class by name for the manifest's
 * CommunityApplication: a device sets ApplicationInfo.nativeLibraryDir before the application
 * starts, and Fresco's SoLoader needs it. A device also starts the app in a fresh process, while
 * Robolectric keeps static fields from test to test: the ApiRequest singleton, which holds the
 * login preferences of the application that made it, is dropped so that this one makes its own.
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
