package uk.co.velrovia.communityapp.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import uk.co.velrovia.communityapp.util.Constants;
import uk.co.velrovia.communityapp.view.activity.NavigationActivity;
import uk.co.velrovia.communityapp.view.activity.SignInActivity;
import uk.co.velrovia.communityapp.view.activity.SplashActivity;

/**
 * The app starts from its launcher activity as a phone starts it.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void launcherOpensSignInWhenSignedOut() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(SignInActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        SignInActivity signIn = Robolectric.buildActivity(SignInActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(signIn.findViewById(android.R.id.content));
    }

    @Test
    public void launcherOpensNavigationWhenSignedIn() {
        RuntimeEnvironment.getApplication().getSharedPreferences(Constants.LOGIN_SP, Context.MODE_PRIVATE)
                .edit().putString("token", "t").putString("uid", "u1").commit();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(NavigationActivity.class.getName(), next.getComponent().getClassName());

        ActivityController<NavigationActivity> nav = Robolectric.buildActivity(NavigationActivity.class, next).setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(nav.get().bottomNavigation);
        nav.pause().stop().destroy();
    }
}
