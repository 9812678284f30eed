/*
 * Covers e-mail sign-up and sign-in on the sign-in screen, and checks that the request layer calls
 * no callback in two failure cases. The first test registers through the register form, checks the
 * stored uid, token and saved user, then clears the session and logs in again with the same
 * details. The second test sends requests straight through the application's ApiRequest instance
 * with a callback that only records which method was called.
 */
package uk.co.velrovia.communityapp.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import uk.co.velrovia.communityapp.ApiTestBase;
import uk.co.velrovia.communityapp.AppTestRunner;
import uk.co.velrovia.communityapp.CommunityApplication;
import uk.co.velrovia.communityapp.databinding.ActivitySignInBinding;
import uk.co.velrovia.communityapp.model.ErrorModel;
import uk.co.velrovia.communityapp.model.UserModel;
import uk.co.velrovia.communityapp.util.ApiRequest;
import uk.co.velrovia.communityapp.util.Constants;
import uk.co.velrovia.communityapp.view.activity.NavigationActivity;
import uk.co.velrovia.communityapp.view.activity.SignInActivity;

/**
 * Sign up and sign in with e-mail through the sign-in screen and SignInViewModel.
 */
@RunWith(AppTestRunner.class)
public class SignUpSignInTest extends ApiTestBase {

    /**
     * The sign-in layout is the first child of the content view; findBinding returns its data
     * binding.
     */
    private static ActivitySignInBinding binding(SignInActivity activity) {
        return DataBindingUtil.findBinding(((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0));
    }

    @Test
    public void signUpThenSignInStoresTokenAndUser() {
        final String name = unique("ann");
        SignInActivity activity = Robolectric.buildActivity(SignInActivity.class).setup().get();
        ActivitySignInBinding screen = binding(activity);
        screen.signUpButtonRelativeLayout.performClick();
        screen.registerUsernameEditText.setText(name);
        screen.registerEmailEditText.setText(name + "@example.org");
        screen.registerPasswordEditText.setText("secret1");
        screen.registerRePasswordEditText.setText("secret1");
        screen.createAccountButtonTextView.performClick();
        // Waits for both the stored uid and the started activity, because the test reads both
        // next.
        await(() -> loginPreference("uid") != null && shadowOf(activity).peekNextStartedActivity() != null);

        String uid = loginPreference("uid");
        assertNotNull(loginPreference("token"));
        assertEquals(name, UserModel.findByUid(uid).getUsername());
        assertEquals(NavigationActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // Clearing the login preferences signs out. Logging in again with the same e-mail and
        // password must give the same uid and a fresh stored token.
        CommunityApplication.getContext().getSharedPreferences(Constants.LOGIN_SP, Context.MODE_PRIVATE)
                .edit().clear().commit();
        SignInActivity again = Robolectric.buildActivity(SignInActivity.class).setup().get();
        screen = binding(again);
        screen.emailLoginImageButton.performClick();
        screen.loginEmailEditText.setText(name + "@example.org");
        screen.loginPasswordEditText.setText("secret1");
        screen.loginButtonTextView.performClick();
        await(() -> loginPreference("uid") != null);

        assertEquals(uid, loginPreference("uid"));
        assertNotNull(loginPreference("token"));
        assertEquals(name, UserModel.findByUid(uid).getUsername());
    }

    @Test
    public void requestsWithoutAnAnswerOrATokenCallNoCallback() throws Exception {
        // Records the name of each callback that is called; an empty list at the end proves
        // neither success nor error ran.
        final List<String> calls = new ArrayList<>();
        ApiRequest.Callback callback = new ApiRequest.Callback() {
            @Override
            public void success(Request request, Response response) {
                calls.add("success");
            }

            @Override
            public void error(ErrorModel error) {
                calls.add("error");
            }
        };
        // nothing answers there
        CommunityApplication.api().asyncGet(HttpUrl.parse("https://localhost:1/v2/user/profile"), callback, false);
        settle();
        // signed out, a private delete goes without a token, is refused, and has no token to refresh
        CommunityApplication.api().delete(ApiRequest.Builder.buildUrl(ApiRequest.Endpoints.USER_PROFILE, null),
                ApiRequest.Builder.getPostBody(null), callback, true);
        // The list's text is the failure message, so a failure shows which callbacks ran.
        assertTrue(calls.toString(), calls.isEmpty());
    }
}
