package uk.co.velrovia.communityapp;

import android.support.v4.content.LocalBroadcastManager;

import org.robolectric.util.ReflectionHelpers;

import uk.co.velrovia.communityapp.util.ApiRequest;

/**
 * The host's part under Robolectric, which picks this class by name for the manifest's
 * CommunityApplication: a device sets ApplicationInfo.nativeLibraryDir before the application
 * starts, and Fresco's SoLoader needs it. A device also has one application per process, while
 * Robolectric makes one per test, so ApiRequest's singleton is dropped with the old one (else it
 * keeps reading the first test's LOGIN_SP), and so is LocalBroadcastManager's (else earlier tests'
 * activities keep receiving the app's broadcasts).
 */
public class TestCommunityApplication extends CommunityApplication {

    @Override
    public void onCreate() {
        getApplicationInfo().nativeLibraryDir = getApplicationInfo().dataDir;
        // First: a task the last test left running may call api() before super.onCreate makes the
        // new ApiRequest, and would build it on the last test's application and its LOGIN_SP.
        ReflectionHelpers.setStaticField(CommunityApplication.class, "context", this);
        ReflectionHelpers.setStaticField(ApiRequest.class, "instance", null);
        ReflectionHelpers.setStaticField(LocalBroadcastManager.class, "mInstance", null);
        super.onCreate();
    }
}
