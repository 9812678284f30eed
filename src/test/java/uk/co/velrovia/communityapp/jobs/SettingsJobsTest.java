/*
 * Drives the signed-in user's settings screen inside a NavigationActivity under Robolectric and
 * checks each outcome against the API server through ServerClient. Before each test, signIn
 * creates a new user and sets up a fresh activity. openSettings then goes from the My Feed tab
 * through the settings icon to SettingsFragment, and returns that fragment's binding for the test
 * to act on. Dialogs are looked up by their fragment tag, and the recursive shows check searches a
 * view tree for visible text. The main looper is idled after clicks so that posted fragment and
 * dialog work has run before anything is asserted.
 */
package uk.co.velrovia.communityapp.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.databinding.DataBindingUtil;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import uk.co.velrovia.communityapp.ApiTestBase;
import uk.co.velrovia.communityapp.AppTestRunner;
import uk.co.velrovia.communityapp.R;
import uk.co.velrovia.communityapp.ServerClient;
import uk.co.velrovia.communityapp.databinding.FragmentProfileBinding;
import uk.co.velrovia.communityapp.databinding.FragmentSettingsBinding;
import uk.co.velrovia.communityapp.model.UserDataModel;
import uk.co.velrovia.communityapp.view.activity.NavigationActivity;
import uk.co.velrovia.communityapp.view.activity.SignInActivity;
import uk.co.velrovia.communityapp.view.fragment.SettingsFragment;

/**
 * Settings, change password, change avatar and delete account, from My Feed's settings button.
 */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SettingsJobsTest extends ApiTestBase {

    /**
     * The unique user name from signIn. signsIn builds the login e-mail from it, so it must be the
     * same name that was registered.
     */
    private String name;
    /**
     * The session token for that user. It is used for direct server calls after UI actions, for
     * example to check that it is refused once the account is deleted.
     */
    private String token;
    /**
     * Kept so a test can pause and stop the activity, then start and resume it, around delivering
     * a picker result.
     */
    private ActivityController<NavigationActivity> controller;
    private NavigationActivity activity;

    /**
     * Runs before every test, so each test gets its own new user and a fresh activity, and name
     * and token always belong together.
     */
    @Before
    public void signIn() throws Exception {
        name = unique("set");
        token = signInNewUser(name);
        controller = Robolectric.buildActivity(NavigationActivity.class).setup();
        activity = controller.get();
    }

    /**
     * Only call this after the profile tab has been shown, because the fragment found under the
     * "menuFragment_" plus profile tab id tag is dereferenced directly.
     */
    private FragmentProfileBinding myFeed() {
        return DataBindingUtil.getBinding(activity.getSupportFragmentManager()
                .findFragmentByTag("menuFragment_" + R.id.profile).getView());
    }

    /** My Feed's settings button, once the own profile has loaded. */
    private FragmentSettingsBinding openSettings() {
        // Idling the main looper lets the fragment transaction from the tab click commit before
        // myFeed looks the fragment up by tag.
        activity.bottomNavigation.getTabWithId(R.id.profile).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        final FragmentProfileBinding profile = myFeed();
        // The settings icon becomes visible only once the own profile has loaded, so the click
        // waits for that.
        await(() -> profile.profileSettingsIcon.getVisibility() == View.VISIBLE);
        profile.profileSettingsIcon.performClick();
        // Waits for the fragment's view as well as the fragment, because the binding is read from
        // that view.
        await(() -> activity.getLastFragment() instanceof SettingsFragment
                && activity.getLastFragment().getView() != null);
        return DataBindingUtil.getBinding(activity.getLastFragment().getView());
    }

    /**
     * Asserting with the tag as the message names the missing dialog if the lookup fails; the
     * MaterialDialog is the fragment's own dialog.
     */
    private MaterialDialog dialog(String tag) {
        DialogFragment alert = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
        assertNotNull(tag, alert);
        return (MaterialDialog) alert.getDialog();
    }

    /**
     * Depth-first search that returns true when any TextView in the tree is VISIBLE and its text
     * equals text exactly. Only the matching view's own visibility is checked, so a visible child
     * of a GONE parent still counts.
     */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())
                && view.getVisibility() == View.VISIBLE) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Logs in directly against the server. A thrown IOException is taken as a refused login, so
     * the method returns false.
     */
    private boolean signsIn(String password) {
        try {
            ServerClient.post("v2/user/login", null, "email", name + "@example.org", "password", password);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    @Test
    public void openSettingsShowsNameOnlyFromOwnProfile() throws Exception {
        // Registers a second user directly on the server and opens that user's profile, where the
        // settings icon must stay hidden.
        String other = unique("oth");
        ServerClient.post("v2/user/register", null,
                "username", other, "email", other + "@example.org", "password", "secret1");
        activity.presentNewUserProfileFragment(UserDataModel.buildFromJson(
                ServerClient.get("v2/user/profile/username/" + other, token)).getData());
        shadowOf(Looper.getMainLooper()).idle();
        final FragmentProfileBinding otherProfile = DataBindingUtil.getBinding(activity.getLastFragment().getView());
        // Waits until the profile's view model holds the other user's data, so the icon is checked
        // on the loaded profile and not on an empty one.
        await(() -> otherProfile.getViewModel().getUserModel() != null
                && other.equals(otherProfile.getViewModel().getUserModel().getUsername()));
        assertEquals(View.GONE, otherProfile.profileSettingsIcon.getVisibility());

        // Reached from My Feed, the settings screen must show the signed-in user's own name.
        FragmentSettingsBinding settings = openSettings();
        assertTrue(shows(settings.getRoot(), name));
    }

    @Test
    public void changePasswordLetsTheNewOneSignIn() {
        FragmentSettingsBinding settings = openSettings();
        settings.changePassword.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        final MaterialDialog dialog = dialog("changePassword");
        EditText newPassword = dialog.getCustomView().findViewById(R.id.newPassword);
        EditText repeatPassword = dialog.getCustomView().findViewById(R.id.repeatPassword);
        // The two fields differ, so sending must put an error on the repeat field and leave the
        // dialog open.
        newPassword.setText("better2");
        repeatPassword.setText("better3");
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(repeatPassword.getError());
        assertTrue(dialog.isShowing());

        // with no server to answer, the dialog says so and can be sent again
        repeatPassword.setText("better2");
        // offline sends with no server answering and waits until both fields are enabled again,
        // which is the sign that the request has ended.
        offline(() -> dialog.getActionButton(DialogAction.POSITIVE).performClick(),
                () -> newPassword.isEnabled() && repeatPassword.isEnabled());
        assertEquals("Something went wrong. Please try again.", String.valueOf(repeatPassword.getError()));
        assertTrue(dialog.getActionButton(DialogAction.POSITIVE).isEnabled());
        // Sent again with the server reachable. Closing the dialog marks success; after that the
        // new password logs in and secret1 is refused.
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        await(() -> !dialog.isShowing());
        assertTrue(signsIn("better2"));
        assertFalse(signsIn("secret1"));
    }

    @Test
    public void changeAvatarUploadsPickedImageAsJpeg() throws Exception {
        final FragmentSettingsBinding settings = openSettings();
        settings.userAvatar.performClick();
        // The permission request arrives as a started-for-result entry carrying the avatar request
        // code, and the same code is handed back to onRequestPermissionsResult.
        assertEquals(84, shadowOf(activity).getNextStartedActivityForResult().requestCode);
        activity.onRequestPermissionsResult(84, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[] {PackageManager.PERMISSION_DENIED});
        // When permission is denied, a toast explains the outcome and no picker is started.
        assertEquals("You will not be able to upload a new avatar image", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivityForResult());

        // Once permission is granted, the same click starts a chooser intent.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        settings.userAvatar.performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The activity is paused and stopped while the picker would be in front, and the result
        // arrives before it resumes, as it would on a device.
        controller.pause().stop();
        File picked = new File(activity.getCacheDir(), "picked.png");
        // A 40 by 30 red PNG is written to the cache directory. The stored profile image is
        // expected to end in .jpg after upload.
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        FileOutputStream out = new FileOutputStream(picked);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        controller.start().resume();
        await(() -> settings.getViewModel().getUserModel().getProfileImage().endsWith(".jpg"));
        final String avatar = settings.getViewModel().getUserModel().getProfileImage();
        // Waits for the progress fragment to go away before checking that the avatar view's image
        // controller refers to the new image.
        await(() -> activity.getSupportFragmentManager().findFragmentByTag("progress") == null);
        assertTrue(String.valueOf(settings.userAvatar.getController()).contains(avatar));

        // Going back to My Feed must show the same new avatar there.
        settings.backButton.performClick();
        final FragmentProfileBinding profile = myFeed();
        await(() -> String.valueOf(profile.userAvatar.getController()).contains(avatar));
    }

    @Test
    public void deleteAccountAfterConfirmingReturnsToSignIn() throws Exception {
        FragmentSettingsBinding settings = openSettings();
        settings.deleteAccount.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        MaterialDialog confirm = dialog("deleteAccount");
        // The negative button closes the dialog and keeps the account, so the profile request with
        // the token still succeeds; a refusal would throw.
        confirm.getActionButton(DialogAction.NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(confirm.isShowing());
        ServerClient.get("v2/user/profile", token);

        settings.deleteAccount.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        final MaterialDialog sure = dialog("deleteAccount");
        // with no server to answer, the dialog says so and can be confirmed again
        offline(() -> sure.getActionButton(DialogAction.POSITIVE).performClick(),
                () -> "Something went wrong. Please try again.".equals(sure.getContentView().getText().toString()));
        // A second confirm with the server reachable finishes the activity, starts SignInActivity
        // and clears the stored token. The password and the token are then both refused by the
        // server, and the token is refused with status 401.
        sure.getActionButton(DialogAction.POSITIVE).performClick();
        await(() -> activity.isFinishing());
        assertEquals(SignInActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertNull(loginPreference("token"));
        assertFalse(signsIn("secret1"));
        try {
            ServerClient.get("v2/user/profile", token);
            fail("the deleted user's token still works");
        } catch (IOException e) {
            assertTrue(e.getMessage(), e.getMessage().startsWith("401"));
        }
    }
}
