/*
 * Runs the sign-in screen. It keeps the form values in a SignInState and sends the login, register
 * and password-reset requests to the app's API from AsyncTask background threads. Each successful
 * path that yields a token writes it to the LOGIN_SP preferences, fetches and saves the user
 * profile, stores the uid, and starts NavigationActivity. signInType is set by the login and
 * register entry points before a request starts, and register() and the analytics calls read it
 * later. Server and I/O errors are shown as ERROR AlertFragments. Flags set during the request
 * lead onPostExecute to the follow-up screens: the username prompt, register complete, or recover
 * complete.
 */
package uk.co.velrovia.communityapp.viewModel;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.databinding.Bindable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;
import okhttp3.Response;

import uk.co.velrovia.communityapp.BR;
import uk.co.velrovia.communityapp.State;
import uk.co.velrovia.communityapp.ViewModel;
import uk.co.velrovia.communityapp.analytics.AnalyticsHelper;
import uk.co.velrovia.communityapp.model.ErrorModel;
import uk.co.velrovia.communityapp.model.LoginModel;
import uk.co.velrovia.communityapp.model.UserDataModel;
import uk.co.velrovia.communityapp.model.deserializer.LoginModelDeserializer;
import uk.co.velrovia.communityapp.model.enums.SignInType;
import uk.co.velrovia.communityapp.state.SignInState;
import uk.co.velrovia.communityapp.util.ApiRequest;
import uk.co.velrovia.communityapp.util.Util;
import uk.co.velrovia.communityapp.view.activity.NavigationActivity;
import uk.co.velrovia.communityapp.view.activity.SignInActivity;
import uk.co.velrovia.communityapp.view.fragment.AlertFragment;

import static uk.co.velrovia.communityapp.CommunityApplication.api;
import static uk.co.velrovia.communityapp.util.ApiRequest.Endpoints.LOGIN;
import static uk.co.velrovia.communityapp.util.ApiRequest.Endpoints.REGISTER;
import static uk.co.velrovia.communityapp.util.ApiRequest.Endpoints.USER_PROFILE;
import static uk.co.velrovia.communityapp.util.Constants.LOGIN_SP;
import static uk.co.velrovia.communityapp.util.Constants.REFERRER_SP;

public class SignInViewModel extends ViewModel {

    private static String TAG = "SignInViewModel";
    /**
     * Every request uses this screen to open SharedPreferences, show AlertFragments and start
     * NavigationActivity. presentUsername, presentRegisterComplete and
     * presentRecoverPasswordComplete are also called on it.
     */
    private final SignInActivity activity;
    /**
     * Not null after construction, because setState replaces a missing or foreign state with a new
     * SignInState. Every getter and setter below reads and writes through it.
     */
    private SignInState state;

    /**
     * Written by facebookLogin, twitterLogin, emailLogin and emailRegister before their request
     * starts. register() reads it to choose the body fields, the login error handler reads it to
     * decide on the username prompt, and it goes to analytics. It stays null until one of those
     * methods runs.
     */
    private SignInType signInType;

    /**
     * Passes the state to the superclass and then through setState, so a restored SignInState is
     * reused and anything else gives a blank one.
     */
    public SignInViewModel(SignInActivity activity, @Nullable State state) {
        super(state);

        this.activity = activity;
        setState(state);
    }

    @Override
    public void setState(@Nullable State state) {
        // A null or a State of another class fails instanceof. For example, a first launch with
        // state == null starts from an empty SignInState instead of leaving the field null.
        if (state instanceof SignInState) {
            this.state = (SignInState) state;
        } else {
            this.state = new SignInState();
        }
    }

    @Override
    public SignInState getState() {
        return state;
    }

    @Bindable
    public String getEmail() {
        return state.getEmail();
    }

    /**
     * Stores the value without notifyPropertyChanged. The value matters when a login or register
     * body is built from state.
     */
    public void setEmail(@NonNull String email) {
        state.setEmail(email);
    }

    @Bindable
    public String getPassword() {
        return state.getPassword();
    }

    public void setPassword(String password) {
        state.setPassword(password);
    }

    @Bindable
    public String getRePassword() {
        return getState().getRePassword();
    }

    public void setRePassword(String rePassword) {
        getState().setRePassword(rePassword);
    }

    public String getFacebookAccessToken() {
        return getState().getFacebookAccessToken();
    }

    public void setFacebookAccessToken(String facebookAccessToken) {
        getState().setFacebookAccessToken(facebookAccessToken);

    }

    public String getTwitterAuthToken() {
        return getState().getTwitterAuthToken();
    }

    public void setTwitterAuthToken(String twitterAuthToken) {
        getState().setTwitterAuthToken(twitterAuthToken);

    }

    public String getTwitterSecretToken() {
        return getState().getTwitterSecretToken();
    }

    public void setTwitterSecretToken(String twitterSecretToken) {
        getState().setTwitterSecretToken(twitterSecretToken);

    }

    /**
     * Sends only the Facebook access token to LOGIN. The double-brace map is an anonymous HashMap
     * subclass whose initializer reads the token at the moment facebookLogin runs.
     */
    public void facebookLogin() {
        signInType = SignInType.FACEBOOK;
        login(new HashMap<String, String>() {{
            put("facebookAccessToken", getFacebookAccessToken());
        }});
    }

    /**
     * Twitter login sends both tokens together with whatever email the state currently holds.
     */
    public void twitterLogin() {
        signInType = SignInType.TWITTER;
        login(new HashMap<String, String>() {{
            put("twitterToken", getTwitterAuthToken());
            put("twitterSecretToken", getTwitterSecretToken());
            put("email", getEmail());
        }});
    }


    /**
     * Email login posts the email and password from state. Passwords are not confirmed here; that
     * check exists only in emailRegister.
     */
    public void emailLogin() {
        signInType = SignInType.EMAIL;
        login(new HashMap<String, String>() {{
            put("email", getEmail());
            put("password", getPassword());
        }});
    }

    /**
     * Signs in with a token that has already been issued. It stores the token, fetches
     * USER_PROFILE, saves the profile and uid, and opens NavigationActivity, carrying intentBundle
     * along. A null token makes the call do nothing, with no dialog and no request.
     * fromResetPassword only switches on the reset-password analytics events.
     */
    public void validTokenLogin(String token, final Bundle intentBundle, boolean fromResetPassword){
        if (token != null) {
            SharedPreferences.Editor editor = activity.getSharedPreferences(LOGIN_SP, Context.MODE_PRIVATE).edit();
            editor.putString("token", token);
            // commit() writes synchronously, so the token is stored before the profile request
            // below starts.
            editor.commit();

            final AlertFragment alert = AlertFragment.newInstance(AlertFragment.Type.LOADING, null);
            alert.show(activity.getSupportFragmentManager(), "loading");

            new AsyncTask<Void, Void, Void>() {

                @Override
                protected Void doInBackground(Void... params) {
                    try {
                        // The profile fetch runs inside doInBackground, off the main thread.
                        api().get(ApiRequest.Builder.buildUrl(USER_PROFILE, null), new ApiRequest.Callback() {

                            @Override
                            public void success(Request request, Response response) throws IOException {
                                if(fromResetPassword){
                                    AnalyticsHelper.getInstance().trackResetPasswordSuccess();
                                }
                                String body = response.body().string();
                                Log.i(TAG, body);

                                // The parsed profile is saved, and its uid is then copied into
                                // LOGIN_SP next to the token.
                                UserDataModel userDataModel = UserDataModel.buildFromJson(body);
                                userDataModel.save();

                                String uid = userDataModel.getData().getUid();
                                Log.i(TAG, "user profile uid: " + uid);

                                SharedPreferences.Editor editor = activity.getSharedPreferences(LOGIN_SP, Context.MODE_PRIVATE).edit();
                                editor.putString("uid", uid);
                                editor.commit();

                                alert.dismiss();

                                Intent navigationIntent = new Intent(activity.getApplicationContext(), NavigationActivity.class);
                                // The bundle travels under the "intentBundle" extra only when one
                                // was given. With null, NavigationActivity receives a plain
                                // intent.
                                if(intentBundle!=null) {
                                    navigationIntent.putExtra("intentBundle", intentBundle);
                                }
                                activity.startActivity(navigationIntent);
                                // Zero animation ids suppress the transition, and finish() removes
                                // the sign-in screen from the back stack.
                                activity.overridePendingTransition(0, 0);
                                activity.finish();
                            }

                            @Override
                            public void error(ErrorModel errorModel) throws IOException {
                                if(fromResetPassword){
                                    AnalyticsHelper.getInstance().trackResetPasswordFailure(errorModel.getMessage());
                                }
                                // Records the reset failure first, then raises the server error as
                                // ErrorModel.Exception.
                                throw new ErrorModel.Exception(errorModel);
                            }
                        }, true, true);

                    } catch (IOException e) {
                        // On an I/O failure the exception goes to Crashlytics, the loading dialog
                        // is closed, and the localized message appears in an ERROR alert titled
                        // "Error".
                        Crashlytics.logException(e);
                        e.printStackTrace();
                        alert.dismiss();
                        AlertFragment.newInstance(AlertFragment.Type.ERROR, new HashMap<String, String>() {{
                            put("title", "Error");
                            put("content", e.getLocalizedMessage());
                        }}).show(activity.getSupportFragmentManager(), "error");
                    }
                    return null;
                }
            }.execute();
        }
    }


    public void emailRegister() {
        // Set to EMAIL first so that register() builds the username, email and password body.
        signInType = SignInType.EMAIL;
        // Registration goes ahead only when the confirmation is non-null and equal to the
        // password. For example, "abc" against "abd" shows the mismatch alert and sends nothing.
        if (getRePassword()!= null && getRePassword().equals(getPassword())) {
            register();
        } else {
            AlertFragment.newInstance(AlertFragment.Type.ERROR, new HashMap<String, String>() {{
                put("title", "Register Error");
                put("content", "Passwords do not match");
            }}).show(activity.getSupportFragmentManager(), "error");
        }
    }

    /**
     * Posts postBody to LOGIN. On success it stores the returned token, fetches and saves the
     * profile, stores the uid, opens NavigationActivity and finishes this screen. A 401 reply to a
     * non-email attempt is not shown as an error; it leads to activity.presentUsername() instead.
     * Other failures end in an ERROR alert.
     */
    public void login(final Map<String, String> postBody) {
        Log.i(TAG, "Login pressed");

        final AlertFragment alert = AlertFragment.newInstance(AlertFragment.Type.LOADING, null);
        alert.show(activity.getSupportFragmentManager(), "loading");

        new AsyncTask<String, Void, Void>() {

            // Set inside the LOGIN error callback and read in onPostExecute, which runs on the
            // main thread after doInBackground has returned.
            boolean shouldShowUsernameRequest = false;

            @Override
            protected Void doInBackground(String... params) {
                try {

                    // The callbacks passed here carry the whole chain: the LOGIN response, then a
                    // nested USER_PROFILE request from inside its success handler.
                    api().post(ApiRequest.Builder.buildUrl(LOGIN, null), ApiRequest.Builder.getPostBody(postBody), new ApiRequest.Callback() {

                        @Override
                        public void success(Request request, Response response) throws IOException {
                            String body = response.body().string();

                            GsonBuilder gsonBuilder = new GsonBuilder();
                            // LoginModelDeserializer is registered so that Gson builds the
                            // LoginModel through it. Only the token is taken from the result.
                            gsonBuilder.registerTypeAdapter(LoginModel.class, new LoginModelDeserializer());

                            Gson gson = gsonBuilder.create();

                            LoginModel loginModel = gson.fromJson(body, LoginModel.class);

                            String token = loginModel.getToken();

                            SharedPreferences.Editor editor = activity.getSharedPreferences(LOGIN_SP, Context.MODE_PRIVATE).edit();
                            editor.putString("token", token);
                            // The token is committed before the nested profile request is started.
                            editor.commit();

                            api().get(ApiRequest.Builder.buildUrl(USER_PROFILE, null), new ApiRequest.Callback() {

                                @Override
                                public void success(Request request, Response response) throws IOException {
                                    // Login success is recorded only once the profile fetch also
                                    // succeeds. A token followed by a failed profile request is
                                    // therefore never counted as a successful login.
                                    AnalyticsHelper.getInstance().trackLoginSuccess(signInType);
                                    String body = response.body().string();
                                    Log.i(TAG, body);

                                    UserDataModel userDataModel = UserDataModel.buildFromJson(body);
                                    userDataModel.save();

                                    String uid = userDataModel.getData().getUid();
                                    Log.i(TAG, "user profile uid: " + uid);

                                    // The username is only logged; only the uid is written to
                                    // preferences.
                                    String username = userDataModel.getData().getUsername();
                                    Log.i(TAG, "user profile username: " + username);

                                    SharedPreferences.Editor editor = activity.getSharedPreferences(LOGIN_SP, Context.MODE_PRIVATE).edit();
                                    editor.putString("uid", uid);
                                    editor.commit();

                                    alert.dismiss();

                                    Intent intent = new Intent(activity.getApplicationContext(), NavigationActivity.class);
                                    activity.startActivity(intent);
                                    activity.overridePendingTransition(0, 0);
                                    activity.finish();
                                }

                                @Override
                                public void error(ErrorModel errorModel) throws IOException {
                                    throw new ErrorModel.Exception(errorModel);
                                }
                            }, true);
                        }

                        @Override
                        public void error(ErrorModel errorModel) throws IOException {
                            AnalyticsHelper.getInstance().trackLoginFailure(signInType, errorModel.getMessage());
                            // Example: a Twitter attempt answered with status 401 sets the flag
                            // and returns normally, so no error alert appears and onPostExecute
                            // asks for a username. The same 401 on an EMAIL attempt is thrown and
                            // ends as an error alert. Failure analytics is recorded in both cases.
                            if (errorModel.getStatus()==HttpURLConnection.HTTP_UNAUTHORIZED&& (!signInType.equals(SignInType.EMAIL))) {
                                shouldShowUsernameRequest = true;
                            }else
                                throw new ErrorModel.Exception(errorModel);
                        }
                    }, false, true);



                } catch (ErrorModel.Exception e) {
                    // The server's error name becomes the alert title and its message becomes the
                    // content.
                    alert.dismiss();
                    AlertFragment.newInstance(AlertFragment.Type.ERROR, new HashMap<String, String>() {{
                        put("title", e.getErrorModel().getName());
                        put("content", e.getErrorModel().getMessage());
                    }}).show(activity.getSupportFragmentManager(), "error");
                } catch (IOException e) {
                    alert.dismiss();
                    AlertFragment.newInstance(AlertFragment.Type.ERROR, new HashMap<String, String>() {{
                        put("title", "Error");
                        put("content", e.getLocalizedMessage());
                    }}).show(activity.getSupportFragmentManager(), "error");
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                // Dismissing here also covers the 401 path, where no callback closes the loading
                // dialog before the username prompt.
                alert.dismiss();
                if(shouldShowUsernameRequest){
                    activity.presentUsername();
                }
            }
        }.execute();
    }

    @Bindable
    public int getSelectedChildId() {
        return getState().getSignInSelectedChild();
    }

    public void setSelectedChildId(int selectedChildId) {
        getState().setSignInSelectedChild(selectedChildId);
        // Notifies the binding through the generated BR id so that bound views redraw. The
        // username, loginText and registerCompleteText setters do the same; the email, password
        // and token setters do not.
        notifyPropertyChanged(BR.selectedChildId);
    }

    @Bindable
    public String getLoginText() {
        return getState().getLoginText();
    }

    public void setLoginText(String loginText) {
        getState().setLoginText(loginText);
        notifyPropertyChanged(BR.loginText);
    }

    @Bindable
    public String getUsername() {
        return state.getUsername();
    }

    public void setUsername(@NonNull String username) {
        state.setUsername(username);
        notifyPropertyChanged(BR.username);
    }

    /**
     * Builds the REGISTER body from signInType, which emailRegister or an earlier social login
     * must already have set. Facebook sends its token and the username. Twitter sends both tokens,
     * the email and the username. Email sends the username, email and password. A success that
     * carries a token signs the user in the same way login() does; a success without a token shows
     * the register-complete screen.
     */
    public void register() {
        Log.i(TAG, "Register pressed");

        final Map<String, String> postBody = new HashMap<>();

        switch (signInType) {
            case FACEBOOK:
                postBody.put("facebookAccessToken", getState().getFacebookAccessToken());
                postBody.put("username", getState().getUsername());
                break;
            case TWITTER:
                postBody.put("twitterToken", getState().getTwitterAuthToken());
                postBody.put("twitterSecretToken", getState().getTwitterSecretToken());
                postBody.put("email", getState().getEmail());
                postBody.put("username", getState().getUsername());
                break;
            case EMAIL:
                postBody.put("username", getState().getUsername());
                postBody.put("email", getState().getEmail());
                postBody.put("password", getState().getPassword());
                break;
        }

        // A signInType outside the three cases leaves the body empty, and then no dialog is shown
        // and no request is sent.
        if (!postBody.isEmpty()) {

            // Check for inviteCode
            SharedPreferences preferences = activity.getSharedPreferences(REFERRER_SP, Context.MODE_PRIVATE);
            // A stored referrer is added to the body as inviteCode. Without one, the field is left
            // out.
            String referrer = preferences.getString("referrer", null);
            if (referrer != null) {
                postBody.put("inviteCode", referrer);
            }

            final AlertFragment alert = AlertFragment.newInstance(AlertFragment.Type.LOADING, null);
            alert.show(activity.getSupportFragmentManager(), "loading");

            new AsyncTask<String, Void, Void>() {

                boolean shouldShowRegisterComplete = false;

                @Override
                protected Void doInBackground(String... params) {
                    try {

                        api().post(ApiRequest.Builder.buildUrl(REGISTER, null), ApiRequest.Builder.getPostBody(postBody), new ApiRequest.Callback() {

                            @Override
                            public void success(Request request, Response response) throws IOException {

                                AnalyticsHelper.getInstance().trackSignupSuccess(signInType);

                                String body = response.body().string();

                                GsonBuilder gsonBuilder = new GsonBuilder();
                                gsonBuilder.registerTypeAdapter(LoginModel.class, new LoginModelDeserializer());

                                Gson gson = gsonBuilder.create();

                                LoginModel loginModel = gson.fromJson(body, LoginModel.class);

                                String token = loginModel.getToken();

                                // Remove referrer if successful
                                SharedPreferences.Editor referrerEditor = activity.getSharedPreferences(REFERRER_SP, Context.MODE_PRIVATE).edit();
                                // The referrer is cleared as soon as REGISTER succeeds, whether or
                                // not a token came back, so the same invite code is not sent with
                                // a later registration. apply() writes the change asynchronously.
                                referrerEditor.remove("referrer").apply();

                                // With no token the user is not signed in. The flag instead makes
                                // onPostExecute show the register-complete screen.
                                if (token != null) {

                                    SharedPreferences.Editor editor = activity.getSharedPreferences(LOGIN_SP, Context.MODE_PRIVATE).edit();
                                    editor.putString("token", token);
                                    editor.commit();

                                    api().get(ApiRequest.Builder.buildUrl(USER_PROFILE, null), new ApiRequest.Callback() {

                                        @Override
                                        public void success(Request request, Response response) throws IOException {
                                            String body = response.body().string();
                                            Log.i(TAG, body);

                                            UserDataModel userDataModel = UserDataModel.buildFromJson(body);
                                            userDataModel.save();

                                            String uid = userDataModel.getData().getUid();
                                            Log.i(TAG, "user profile uid: " + uid);

                                            SharedPreferences.Editor editor = activity.getSharedPreferences(LOGIN_SP, Context.MODE_PRIVATE).edit();
                                            editor.putString("uid", uid);
                                            editor.commit();

                                            alert.dismiss();

                                            Intent intent = new Intent(activity.getApplicationContext(), NavigationActivity.class);
                                            activity.startActivity(intent);
                                            // Unlike login(), this path does not call finish(), so
                                            // the sign-in activity remains beneath
                                            // NavigationActivity.
                                            activity.overridePendingTransition(0, 0);
                                        }

                                        @Override
                                        public void error(ErrorModel errorModel) throws IOException {
                                            throw new ErrorModel.Exception(errorModel);
                                        }
                                    }, true);
                                } else {
                                    shouldShowRegisterComplete = true;
                                }
                            }

                            @Override
                            public void error(ErrorModel errorModel) throws IOException {
                                throw new ErrorModel.Exception(errorModel);
                            }
                        }, false);

                    } catch (ErrorModel.Exception e) {
                        alert.dismiss();
                        // Signup failure analytics receives the server's error name here and the
                        // exception message for the I/O case below.
                        AnalyticsHelper.getInstance().trackSignupFailure(signInType, e.getErrorModel().getName());
                        AlertFragment.newInstance(AlertFragment.Type.ERROR, new HashMap<String, String>() {{
                            put("title", e.getErrorModel().getName());
                            put("content", e.getErrorModel().getMessage());
                        }}).show(activity.getSupportFragmentManager(), "error");
                    } catch (IOException e) {
                        alert.dismiss();
                        AnalyticsHelper.getInstance().trackSignupFailure(signInType, e.getLocalizedMessage());
                        AlertFragment.newInstance(AlertFragment.Type.ERROR, new HashMap<String, String>() {{
                            put("title", "Error");
                            put("content", e.getLocalizedMessage());
                        }}).show(activity.getSupportFragmentManager(), "error");
                        e.printStackTrace();
                    }
                    return null;
                }

                @Override
                protected void onPostExecute(Void aVoid) {
                    super.onPostExecute(aVoid);
                    alert.dismiss();
                    if(shouldShowRegisterComplete){
                        activity.presentRegisterComplete();
                    }
                }
            }.execute();
        }
    }

    @Bindable
    public String getRegisterCompleteText() {
        return getState().getRegisterCompleteText();
    }

    public void setRegisterCompleteText(String registerCompleteText) {
        getState().setRegisterCompleteText(registerCompleteText);
        notifyPropertyChanged(BR.registerCompleteText);
    }

    /**
     * Asks for a password reset for whatever the recover-password field holds. On success the
     * field is cleared in state, and onPostExecute opens the recover-complete screen. Errors are
     * shown as ERROR alerts, and no flag is set for them.
     */
    public void resetPassword(){
        Log.d(TAG, "reset password pressed");

        final AlertFragment alert = AlertFragment.newInstance(AlertFragment.Type.LOADING, null);
        alert.show(activity.getSupportFragmentManager(), "loading");

        final String recoverPasswordText = getRecoverPasswordText();
        final String fieldName = Util.isValidEmail(recoverPasswordText) ? "email" : "username";

        new AsyncTask<String, Void, Void>() {

            boolean shouldShowRecoverPasswordComplete = false;

            @Override
            protected Void doInBackground(String... params) {
                try {
                    api().post(ApiRequest.Builder.buildUrl(ApiRequest.Endpoints.RESET_PASSWORD, null),
                            ApiRequest.Builder.getPostBody(new HashMap<String, String>(){{
                                put(fieldName, recoverPasswordText);
                            }}),
                            new ApiRequest.Callback() {

                                @Override
                                public void success(Request request, Response response) throws IOException {
                                    String body = response.body().string();
                                    Log.d(TAG, body);

                                    shouldShowRecoverPasswordComplete = true;

                                    // Clears the stored text only after the request has succeeded,
                                    // so a failed attempt keeps what the user typed.
                                    getState().setRecoverPasswordText("");
                                }

                                @Override
                                public void error(ErrorModel errorModel) throws IOException {
                                    throw new ErrorModel.Exception(errorModel);
                                }

                            },
                            false);

                } catch (ErrorModel.Exception e) {
                    alert.dismiss();
                    AlertFragment.newInstance(AlertFragment.Type.ERROR, new HashMap<String, String>() {{
                        put("title", e.getErrorModel().getName());
                        put("content", e.getErrorModel().getMessage());
                    }}).show(activity.getSupportFragmentManager(), "error");
                } catch (IOException e) {
                    alert.dismiss();
                    AlertFragment.newInstance(AlertFragment.Type.ERROR, new HashMap<String, String>() {{
                        put("title", "Error");
                        put("content", e.getLocalizedMessage());
                    }}).show(activity.getSupportFragmentManager(), "error");
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                alert.dismiss();

                if (shouldShowRecoverPasswordComplete) {
                    activity.presentRecoverPasswordComplete();
                }
            }
        }.execute();
    }

    /**
     * Completes a reset from a token. The token goes into buildUrl's parameter map for
     * RESET_PASSWORD, and the body is built from a null map. The token in the response is stored
     * and then handed to validTokenLogin with fromResetPassword set to true. This first request
     * shows no loading dialog.
     */
    public void resetPassword(@NonNull final String token, @Nullable final Bundle intentBundle){

        new AsyncTask<String, Void, Void>() {
            @Override
            protected Void doInBackground(String... params) {
                try {
                    // Here the token travels as a URL parameter rather than as a body field.
                    api().post(ApiRequest.Builder.buildUrl(ApiRequest.Endpoints.RESET_PASSWORD,
                            new HashMap<String, String>(){{
                                put("token", token);
                            }}),
                            ApiRequest.Builder.getPostBody(null),
                            new ApiRequest.Callback() {
                                @Override
                                public void success(Request request, Response response) throws IOException {
                                    AnalyticsHelper.getInstance().trackResetPasswordSuccess();
                                    String body = response.body().string();
                                    Log.i(TAG, "intra in reset password corect");

                                    GsonBuilder gsonBuilder = new GsonBuilder();
                                    gsonBuilder.registerTypeAdapter(LoginModel.class, new LoginModelDeserializer());

                                    Gson gson = gsonBuilder.create();

                                    LoginModel loginModel = gson.fromJson(body, LoginModel.class);

                                    String token = loginModel.getToken();

                                    SharedPreferences.Editor editor = activity.getSharedPreferences(LOGIN_SP, Context.MODE_PRIVATE).edit();
                                    editor.putString("token", token);
                                    editor.commit();

                                    // validTokenLogin stores the token again, shows its own
                                    // loading dialog, and runs its own AsyncTask to fetch the
                                    // profile and navigate with intentBundle.
                                    validTokenLogin(token, intentBundle, true);

                                }

                                @Override
                                public void error(ErrorModel errorModel) throws IOException {
                                    AnalyticsHelper.getInstance().trackResetPasswordFailure(errorModel.getMessage());
                                    throw new ErrorModel.Exception(errorModel);
                                }

                            },
                            false);

                } catch (ErrorModel.Exception e) {
                    // Reset failure is reported with the server's error name here, and with the
                    // exception message in the I/O case below.
                    AnalyticsHelper.getInstance().trackResetPasswordFailure(e.getErrorModel().getName());
                    AlertFragment.newInstance(AlertFragment.Type.ERROR, new HashMap<String, String>() {{
                        put("title", e.getErrorModel().getName());
                        put("content", e.getErrorModel().getMessage());
                    }}).show(activity.getSupportFragmentManager(), "error");
                } catch (IOException e) {
                    AnalyticsHelper.getInstance().trackResetPasswordFailure(e.getLocalizedMessage());
                    AlertFragment.newInstance(AlertFragment.Type.ERROR, new HashMap<String, String>() {{
                        put("title", "Error");
                        put("content", e.getLocalizedMessage());
                    }}).show(activity.getSupportFragmentManager(), "error");
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                // Adds nothing to the superclass; after a successful reset, navigation is left to
                // validTokenLogin.
                super.onPostExecute(aVoid);
            }
        }.execute();
    }

    /**
     * Bound to the recover-password field. resetPassword() reads this state value before it
     * starts, and its success callback clears it.
     */
    @Bindable
    public String getRecoverPasswordText(){
        return getState().getRecoverPasswordText();
    }
    public void setRecoverPasswordText(String recoverPasswordText) {
        getState().setRecoverPasswordText(recoverPasswordText);
    }

}
