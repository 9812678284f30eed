/*
 * Wires click listeners that either switch the visible page or hand social sign-in tokens to the
 * view model. Every page change goes through presentPage, which turns a page view into its index
 * in signUpViewFlipper and stores that index in the view model instead of flipping the view
 * directly. Facebook and Twitter sign-in take their tokens from SocialSignIn, set them on the view
 * model, then ask it to log in. The public present methods let other code move to the username,
 * register-complete and recovery-complete pages.
 */
package uk.co.velrovia.communityapp.view.activity;

import android.databinding.DataBindingUtil;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import socialsignin.SocialSignIn;

import uk.co.velrovia.communityapp.R;
import uk.co.velrovia.communityapp.State;
import uk.co.velrovia.communityapp.ViewModel;
import uk.co.velrovia.communityapp.ViewModelActivity;
import uk.co.velrovia.communityapp.databinding.ActivitySignInBinding;
import uk.co.velrovia.communityapp.viewModel.SignInViewModel;

/**
 * Sign in, register and password recovery. The pages are children of signUpViewFlipper; the
 * shown page is the view model's selectedChildId, so it survives recreation.
 */
public class SignInActivity extends ViewModelActivity {

    private SignInViewModel viewModel;
    private ActivitySignInBinding binding;

    @Nullable
    @Override
    protected ViewModel createViewModel(@Nullable State savedViewModelState) {
        viewModel = new SignInViewModel(this, savedViewModelState);
        return viewModel;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_sign_in);
        // viewModel is assigned in createViewModel, so that call must already have happened by
        // this point or the binding gets null.
        binding.setViewModel(viewModel);

        binding.emailLoginImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                presentPage(binding.loginRelativeLayout);
            }
        });
        binding.facebookLoginImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Facebook needs only the access token set before facebookLogin is asked to log
                // in.
                viewModel.setFacebookAccessToken(SocialSignIn.signIn(SignInActivity.this, SocialSignIn.FACEBOOK).getToken());
                viewModel.facebookLogin();
            }
        });
        binding.twitterLoginImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Twitter needs both the auth token and its secret on the view model before
                // twitterLogin is called.
                SocialSignIn twitter = SocialSignIn.signIn(SignInActivity.this, SocialSignIn.TWITTER);
                viewModel.setTwitterAuthToken(twitter.getToken());
                viewModel.setTwitterSecretToken(twitter.getSecretToken());
                viewModel.twitterLogin();
            }
        });
        binding.forgotTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                presentPage(binding.recoverPasswordRelativeLayout);
            }
        });
        binding.signUpButtonRelativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                presentPage(binding.registerRelativeLayout);
            }
        });
        // One listener is shared by the three cancel links, so each of them returns to the login
        // page.
        View.OnClickListener backToLogin = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                presentPage(binding.loginRelativeLayout);
            }
        };
        binding.cancelButtonTextView.setOnClickListener(backToLogin);
        binding.recoverPasswordCancelButtonTextView.setOnClickListener(backToLogin);
        binding.recoverPasswordCompleteCancelButtonTextView.setOnClickListener(backToLogin);

        // A password reset link carries its token as a query parameter. It is used once, not
        // again when the activity is recreated.
        Uri data = getIntent().getData();
        // A starting intent with no data, or a URI with no token parameter, leaves the activity on
        // its default page. The token goes to resetPassword along with a bundle whose
        // openResetPassword flag is true.
        if (savedInstanceState == null && data != null && data.getQueryParameter("token") != null) {
            Bundle intentBundle = new Bundle();
            intentBundle.putBoolean("openResetPassword", true);
            viewModel.resetPassword(data.getQueryParameter("token"), intentBundle);
        }
    }

    /**
     * Asks for a username after a first social sign-in.
     */
    public void presentUsername() {
        presentPage(binding.registerUsernameRelativeLayout);
    }

    /**
     * Shows the page for a finished registration.
     */
    public void presentRegisterComplete() {
        presentPage(binding.registerCompleteRelativeLayout);
    }

    public void presentRecoverPasswordComplete() {
        presentPage(binding.recoverPasswordCompleteRelativeLayout);
    }

    /**
     * Shows the flipper child holding the given page.
     */
    private void presentPage(View page) {
        // indexOfChild returns -1 when the view is not a direct child of the flipper, so each page
        // passed here must be one.
        viewModel.setSelectedChildId(binding.signUpViewFlipper.indexOfChild(page));
    }
}
