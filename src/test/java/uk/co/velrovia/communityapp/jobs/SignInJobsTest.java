/*
 * Exercises launch, e-mail sign-in, Facebook and Twitter first use, registration with an invite
 * code, password reset and log out through the launcher, the sign-in screen and the navigation
 * activity, checking the results against the API server. The sign-in screen is one view flipper,
 * and showing compares its displayed child with a given page. errorShown reads the message of the
 * alert tagged "error", awaitStarted takes the next started activity from the application, and
 * loginPreference reads the stored token and uid. Sign-out is done by clearing the login
 * preferences directly, so one test can sign in more than once. Several tests also check layout
 * and touch routing, using native graphics and a fixed screen size.
 */
package uk.co.velrovia.communityapp.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.databinding.DataBindingUtil;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import apiserver.ApiServer;

import java.util.HashMap;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import uk.co.velrovia.communityapp.ApiTestBase;
import uk.co.velrovia.communityapp.AppTestRunner;
import uk.co.velrovia.communityapp.CommunityApplication;
import uk.co.velrovia.communityapp.R;
import uk.co.velrovia.communityapp.ServerClient;
import uk.co.velrovia.communityapp.databinding.ActivitySignInBinding;
import uk.co.velrovia.communityapp.databinding.FragmentSettingsBinding;
import uk.co.velrovia.communityapp.model.UserModel;
import uk.co.velrovia.communityapp.util.Constants;
import uk.co.velrovia.communityapp.view.activity.NavigationActivity;
import uk.co.velrovia.communityapp.view.activity.SignInActivity;
import uk.co.velrovia.communityapp.view.activity.SplashActivity;
import uk.co.velrovia.communityapp.view.fragment.AlertFragment;
import uk.co.velrovia.communityapp.view.fragment.SettingsFragment;

/**
 * Launch, sign in, register, passwords and log out, from the launcher and the sign-in
 * screen against the API server stand-in.
 */
@RunWith(AppTestRunner.class)
public class SignInJobsTest extends ApiTestBase {

    /** The launcher with an AdMob unit id set, as a build with a sponsor would have. */
    public static class SponsoredSplashActivity extends SplashActivity {
        /**
         * Built once on first use and cached, so every call returns the same wrapped Resources.
         */
        private Resources resources;

        @Override
        public Resources getResources() {
            if (resources == null) {
                Resources base = super.getResources();
                // Wraps the base assets, display metrics and configuration. Only the splash ad
                // unit id string is replaced; every other id is passed through to the base lookup.
                resources = new Resources(base.getAssets(), base.getDisplayMetrics(), base.getConfiguration()) {
                    @Override
                    public String getString(int id) {
                        return id == R.string.admob_splash_unit_id ? "ca-app-pub-0000/0000" : super.getString(id);
                    }
                };
            }
            return resources;
        }
    }

    /**
     * The sign-in layout is the first child of the content view, and findBinding returns the data
     * binding attached to it.
     */
    private static ActivitySignInBinding binding(SignInActivity activity) {
        return DataBindingUtil.findBinding(((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0));
    }

    private static SignInActivity signInScreen() {
        return Robolectric.buildActivity(SignInActivity.class).setup().get();
    }

    /**
     * True when the flipper is displaying page. indexOfChild returns -1 for a view that is not in
     * the flipper, so such a view never counts as showing.
     */
    private static boolean showing(ActivitySignInBinding screen, View page) {
        return screen.signUpViewFlipper.getDisplayedChild() == screen.signUpViewFlipper.indexOfChild(page);
    }

    /** The text of the last error alert shown, or null. */
    @SuppressWarnings("unchecked")
    private static String errorShown(FragmentActivity activity) {
        // Returns null when no fragment is tagged "error". Otherwise the message is the "content"
        // entry of the serialized HashMap stored under "params" in the alert's arguments.
        Fragment alert = activity.getSupportFragmentManager().findFragmentByTag("error");
        return alert == null ? null
                : ((HashMap<String, String>) alert.getArguments().getSerializable("params")).get("content");
    }

    /** The class name of the next activity started (from any activity), waiting for it. */
    private static String awaitStarted() {
        // A one-element array lets the lambda both fetch and keep the intent, because a lambda can
        // only capture effectively final locals. Each fetch takes the next started intent off the
        // application's list, so a later call sees the next one.
        final Intent[] next = new Intent[1];
        await(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return next[0].getComponent().getClassName();
    }

    /**
     * Signs out without the UI by clearing the login preferences. commit writes synchronously, so
     * the next screen built afterwards sees no session.
     */
    private static void signOut() {
        CommunityApplication.getContext().getSharedPreferences(Constants.LOGIN_SP, Context.MODE_PRIVATE)
                .edit().clear().commit();
    }

    /**
     * Registers on the server and returns the e-mail that the tests type into the form.
     */
    private static String register(String name) throws Exception {
        registerOnServer(name);
        return name + "@example.org";
    }

    @Test
    public void launcherOpensSignInOrMainScreenAfterTheSponsorAd() throws Exception {
        // With no session, the launcher starts SignInActivity and finishes itself.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(SignInActivity.class.getName(), awaitStarted());
        assertTrue(splash.isFinishing());

        signInNewUser(unique("lee"));
        // After a sign-in, the same launcher starts NavigationActivity instead.
        splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(NavigationActivity.class.getName(), awaitStarted());

        // The ad stand-in never loads an ad; the launcher goes on to the main screen.
        SplashActivity sponsored = Robolectric.buildActivity(SponsoredSplashActivity.class).setup().get();
        assertEquals(NavigationActivity.class.getName(), awaitStarted());
        assertTrue(sponsored.isFinishing());
    }

    @Test
    public void signInWithWrongPasswordShowsServerError() throws Exception {
        String email = register(unique("bea"));
        final SignInActivity activity = signInScreen();
        ActivitySignInBinding screen = binding(activity);
        // Opens the e-mail login page, then sends a registered e-mail with a wrong password.
        screen.emailLoginImageButton.performClick();
        screen.loginEmailEditText.setText(email);
        screen.loginPasswordEditText.setText("wrong1");
        screen.loginButtonTextView.performClick();
        await(() -> errorShown(activity) != null);

        // The server's message is shown after trimming, no token is stored and no other screen is
        // opened.
        assertEquals("Incorrect email or password.", errorShown(activity).trim());
        assertNull(loginPreference("token"));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void facebookAndTwitterSignInAskForUsernameOnFirstUse() throws Exception {
        final SignInActivity activity = signInScreen();
        final ActivitySignInBinding screen = binding(activity);
        // The continue button is the third child of the username field's parent.
        View continueButton = ((ViewGroup) screen.registerUsernameUsernameEditText.getParent()).getChildAt(2);
        screen.facebookLoginImageButton.performClick();
        await(() -> showing(screen, screen.registerUsernameRelativeLayout));
        // A name containing a space is refused with an error alert and no token is stored.
        screen.registerUsernameUsernameEditText.setText("a b");
        continueButton.performClick();
        await(() -> errorShown(activity) != null);
        assertNull(loginPreference("token"));

        String name = unique("fay");
        screen.registerUsernameUsernameEditText.setText(name);
        continueButton.performClick();
        // A valid unique name opens the main screen and stores the uid, and the saved user found
        // by that uid has the chosen name.
        assertEquals(NavigationActivity.class.getName(), awaitStarted());
        String uid = loginPreference("uid");
        assertEquals(name, UserModel.findByUid(uid).getUsername());

        // The same Facebook account signs straight in next time.
        signOut();
        // The same Facebook login now goes straight to the main screen with the same uid, without
        // asking for a name.
        SignInActivity again = signInScreen();
        binding(again).facebookLoginImageButton.performClick();
        assertEquals(NavigationActivity.class.getName(), awaitStarted());
        assertEquals(uid, loginPreference("uid"));

        signOut();
        final SignInActivity twitter = signInScreen();
        final ActivitySignInBinding twitterScreen = binding(twitter);
        // A Twitter login is a different account, so it asks for a name again and ends with a
        // different uid.
        twitterScreen.twitterLoginImageButton.performClick();
        await(() -> showing(twitterScreen, twitterScreen.registerUsernameRelativeLayout));
        String twitterName = unique("gus");
        twitterScreen.registerUsernameUsernameEditText.setText(twitterName);
        ((ViewGroup) twitterScreen.registerUsernameUsernameEditText.getParent()).getChildAt(2).performClick();
        assertEquals(NavigationActivity.class.getName(), awaitStarted());
        assertNotEquals(uid, loginPreference("uid"));
        assertEquals(twitterName, UserModel.findByUid(loginPreference("uid")).getUsername());
    }

    @Test
    public void registerRefusesMismatchedPasswordsAndSendsInviteCode() {
        // An install-referrer broadcast sent to the app's own package stores "invite42" in the
        // referrer preferences.
        CommunityApplication.getContext().sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER")
                .setPackage(CommunityApplication.getContext().getPackageName())
                .putExtra("referrer", "invite42"));
        await(() -> referrer() != null);
        assertEquals("invite42", referrer());

        String name = unique("hal");
        final SignInActivity activity = signInScreen();
        ActivitySignInBinding screen = binding(activity);
        screen.signUpButtonRelativeLayout.performClick();
        screen.registerUsernameEditText.setText(name);
        screen.registerEmailEditText.setText(name + "@example.org");
        screen.registerPasswordEditText.setText("secret1");
        // The passwords differ, so the error is shown and no "loading" fragment exists, which
        // shows the form is refused before any request.
        screen.registerRePasswordEditText.setText("secret2");
        screen.createAccountButtonTextView.performClick();
        await(() -> errorShown(activity) != null);
        assertEquals("Passwords do not match", errorShown(activity));
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("loading"));

        screen.registerRePasswordEditText.setText("secret1");
        screen.createAccountButtonTextView.performClick();
        // With matching passwords, registration ends with a stored uid whose user has the typed
        // name.
        await(() -> loginPreference("uid") != null);
        assertEquals(name, UserModel.findByUid(loginPreference("uid")).getUsername());
        // Sent with the register request, the invite code is used up.
        assertNull(referrer());
    }

    /**
     * Returns null when no invite code is stored, which is also the case after registration has
     * used it.
     */
    private static String referrer() {
        return CommunityApplication.getContext().getSharedPreferences(Constants.REFERRER_SP, Context.MODE_PRIVATE)
                .getString("referrer", null);
    }

    @Test
    public void forgotPasswordByUsernameOrEmailSendsTheResetMail() throws Exception {
        final String name = unique("ida");
        String email = register(name);
        final SignInActivity activity = signInScreen();
        final ActivitySignInBinding screen = binding(activity);
        screen.emailLoginImageButton.performClick();
        screen.forgotTextView.performClick();
        // Reset with an empty field shows an error, and no reset token is issued for the name.
        screen.resetPasswordButtonTextView.performClick();
        await(() -> errorShown(activity) != null);
        assertNull(ApiServer.resetTokenFor(name));

        // Reset by user name moves to the completion page and issues a token.
        screen.recoverPasswordEditText.setText(name);
        screen.resetPasswordButtonTextView.performClick();
        await(() -> showing(screen, screen.recoverPasswordCompleteRelativeLayout));
        String byUsername = ApiServer.resetTokenFor(name);
        assertNotNull(byUsername);

        // Cancel, then forgot again, reopens the form; a reset by e-mail issues a token different
        // from the first.
        screen.recoverPasswordCompleteCancelButtonTextView.performClick();
        screen.forgotTextView.performClick();
        await(() -> showing(screen, screen.recoverPasswordRelativeLayout));
        screen.recoverPasswordEditText.setText(email);
        screen.resetPasswordButtonTextView.performClick();
        await(() -> showing(screen, screen.recoverPasswordCompleteRelativeLayout));
        assertNotEquals(byUsername, ApiServer.resetTokenFor(email));
    }

    @Test
    public void resetLinkSignsInAndOpensChangePassword() throws Exception {
        String email = register(unique("jon"));
        // Asks the server for a reset token directly, so the link below can carry it.
        ServerClient.post("v2/user/resetPassword", null, "email", email);

        // A link with an unknown token shows an error and stores no session.
        final SignInActivity wrong = Robolectric.buildActivity(SignInActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("velrovia://resetpassword?token=wrong"))).setup().get();
        await(() -> errorShown(wrong) != null);
        assertNull(loginPreference("token"));

        // A link with the real token signs in and stores a uid. The intent the sign-in screen
        // starts is then given to NavigationActivity, which must show an AlertFragment tagged
        // "changePassword".
        final SignInActivity activity = Robolectric.buildActivity(SignInActivity.class, new Intent(Intent.ACTION_VIEW,
                Uri.parse("velrovia://resetpassword?token=" + ApiServer.resetTokenFor(email)))).setup().get();
        final Intent[] next = new Intent[1];
        await(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertNotNull(loginPreference("uid"));

        NavigationActivity navigation = Robolectric.buildActivity(NavigationActivity.class, next[0]).setup().get();
        await(() -> navigation.getSupportFragmentManager().findFragmentByTag("changePassword") != null);
        assertTrue(navigation.getSupportFragmentManager().findFragmentByTag("changePassword") instanceof AlertFragment);
    }

    /** Taps the middle of the view as a finger does, through its window. */
    private static void tap(View view) {
        // The centre comes from the view's position in its window plus half its width and height.
        // Down and up events go to the root view, so hit testing decides which view receives the
        // tap, as it would for a finger.
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            view.getRootView().dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
        }
        await(() -> true);
    }

    /**
     * Checks the exact text, that the view is shown on screen, and that its laid-out text fits on
     * one line. getLayout needs a completed layout pass.
     */
    private static void assertOneLine(TextView word, String text) {
        assertEquals(text, word.getText().toString());
        assertTrue(word.isShown());
        assertEquals(1, word.getLayout().getLineCount());
    }

    /**
     * A fixed 360 by 640 dp, xxhdpi screen gives the line-count checks a definite width.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void screensShowTheirWordsAndTapsReachWhatIsDrawn() throws Exception {
        final SignInActivity activity = signInScreen();
        final ActivitySignInBinding screen = binding(activity);
        await(() -> true);
        // Each login button's label is the second child of the button's parent.
        TextView facebook = (TextView) ((ViewGroup) screen.facebookLoginImageButton.getParent()).getChildAt(1);
        assertOneLine(facebook, "Facebook");
        assertOneLine((TextView) ((ViewGroup) screen.twitterLoginImageButton.getParent()).getChildAt(1), "Twitter");

        // Each tap goes through the window, so a page change proves the touch reached what is
        // drawn on top.
        tap(screen.emailLoginImageButton);
        tap(screen.forgotTextView);
        assertTrue(showing(screen, screen.recoverPasswordRelativeLayout));
        tap(screen.recoverPasswordCancelButtonTextView);
        tap(screen.textView4);
        assertTrue(showing(screen, screen.registerRelativeLayout));

        // Goes back to the first page. Tapping the Facebook label passes if it either opens the
        // username page or starts another activity.
        screen.signUpViewFlipper.setDisplayedChild(0);
        tap(facebook);
        await(() -> showing(screen, screen.registerUsernameRelativeLayout)
                || shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);

        // The reset link opens the sign-in screen alone; the main screen's links still open it.
        PackageManager packages = activity.getPackageManager();
        // Exactly one activity, SignInActivity, must resolve the reset link, while hashtag links
        // still resolve to NavigationActivity.
        List<ResolveInfo> reset = packages.queryIntentActivities(
                new Intent(Intent.ACTION_VIEW, Uri.parse("velrovia://resetpassword?token=t")), 0);
        assertEquals(1, reset.size());
        assertEquals(SignInActivity.class.getName(), reset.get(0).activityInfo.name);
        assertEquals(NavigationActivity.class.getName(), packages.resolveActivity(
                new Intent(Intent.ACTION_VIEW, Uri.parse("velrovia://hashtag/sunset")), 0).activityInfo.name);

        signInNewUser(unique("hal"));
        NavigationActivity navigation = Robolectric.buildActivity(NavigationActivity.class).setup().get();
        navigation.bottomNavigation.getTabWithId(R.id.alerts).performClick();
        await(() -> true);
        // On the alerts tab, the header row is the first child of the fragment view's first child
        // and holds the three labels in order.
        ViewGroup header = (ViewGroup) ((ViewGroup) ((ViewGroup) navigation.getSupportFragmentManager()
                .findFragmentByTag("menuFragment_" + R.id.alerts).getView()).getChildAt(0)).getChildAt(0);
        assertOneLine((TextView) header.getChildAt(0), "Search");
        assertOneLine((TextView) header.getChildAt(1), "Activity");
        assertOneLine((TextView) header.getChildAt(2), "Menu");
    }

    @Test
    public void logOutFromSettingsAndWhenTokenRefreshIsRefused() throws Exception {
        signInNewUser(unique("kim"));
        ActivityController<NavigationActivity> controller = Robolectric.buildActivity(NavigationActivity.class).setup();
        final NavigationActivity navigation = controller.get();
        // Log out from settings clears the token and uid, starts the sign-in screen and finishes
        // the activity.
        navigation.presentSettings();
        await(() -> settings(navigation) != null && settings(navigation).getView() != null);
        FragmentSettingsBinding settings = DataBindingUtil.getBinding(settings(navigation).getView());
        settings.logoutTextButton.performClick();
        assertEquals(SignInActivity.class.getName(), awaitStarted());
        assertTrue(navigation.isFinishing());
        assertNull(loginPreference("token"));
        assertNull(loginPreference("uid"));
        // Destroying the first activity keeps it from lingering into the second half of the test.
        controller.pause().stop().destroy();

        // A session the server no longer knows: its refresh is refused.
        signInNewUser(unique("lou"));
        // The stored token is replaced with one the server does not know. Opening the main screen
        // then starts the sign-in screen, finishes, and clears both token and uid.
        CommunityApplication.getContext().getSharedPreferences(Constants.LOGIN_SP, Context.MODE_PRIVATE)
                .edit().putString("token", "expired").commit();
        NavigationActivity expired = Robolectric.buildActivity(NavigationActivity.class).setup().get();
        assertEquals(SignInActivity.class.getName(), awaitStarted());
        assertTrue(expired.isFinishing());
        assertNull(loginPreference("token"));
        assertNull(loginPreference("uid"));
    }

    /**
     * Scans every fragment rather than looking one up by tag. Returns null until a
     * SettingsFragment has been added.
     */
    private static Fragment settings(NavigationActivity navigation) {
        for (Fragment fragment : navigation.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof SettingsFragment) {
                return fragment;
            }
        }
        return null;
    }
}
