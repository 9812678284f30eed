/*
 * Backs a user profile screen by keeping the user, the counter texts, the follow flag and the
 * saved grid scroll position in a ProfileState, and exposing them as bindable properties.
 * loadProfile fetches the user, stores it locally and passes it to setUserModel, which rebuilds
 * the texts and notifies the bindings through updateUI. loadProfileAssets pages the user's assets
 * into the view model's list, so a user model must be loaded first. actionFollow flips the follow
 * flag at once and sends the request on a background task, which reverts the flag if the request
 * fails. onPause saves the scroll position, cancels the tasks and caches the assets, and onResume
 * restores the scroll position.
 */
package uk.co.velrovia.communityapp.viewModel;

import android.content.Intent;
import android.databinding.Bindable;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import co.uk.rushorm.core.RushCore;

import com.crashlytics.android.Crashlytics;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Request;
import okhttp3.Response;

import uk.co.velrovia.communityapp.BR;
import uk.co.velrovia.communityapp.CommunityApplication;
import uk.co.velrovia.communityapp.R;
import uk.co.velrovia.communityapp.State;
import uk.co.velrovia.communityapp.ViewModel;
import uk.co.velrovia.communityapp.model.AssetListModel;
import uk.co.velrovia.communityapp.model.AssetModel;
import uk.co.velrovia.communityapp.model.ErrorModel;
import uk.co.velrovia.communityapp.model.UserDataModel;
import uk.co.velrovia.communityapp.model.UserModel;
import uk.co.velrovia.communityapp.state.ProfileState;
import uk.co.velrovia.communityapp.util.ApiRequest;
import uk.co.velrovia.communityapp.util.FontManager;
import uk.co.velrovia.communityapp.view.AssetsGridAdapter;
import uk.co.velrovia.communityapp.view.activity.NavigationActivity;

public class ProfileViewModel extends ViewModel {
    public static String TAG = "ProfileViewModel";
    GridLayoutManager layoutManager;
    private String title = "My Feed";
    private ProfileState state;
    private Fragment fragment;
    private UserModel userModel;
    private AssetsGridAdapter assetsAdapter;
    /**
     * Holds the follow tasks started by actionFollow so that onPause can cancel them.
     */
    private List<AsyncTask> currentTasks = new ArrayList<>();
    private String userUid;
    private String backTitle;
    private List<AssetModel> assetModelList = new ArrayList<>();
    /**
     * Static, so one bundle is shared by every instance, and each onPause replaces it with a new
     * one.
     */
    private static Bundle layoutManagerState;
    private final String LAYOUT_MANAGER_STATE_KEY = "profile_recycler_state";
    /**
     * Set only by invalidateCache, and checked by loadProfileAssets to decide whether a non-empty
     * page also refreshes the adapter.
     */
    private boolean shouldResetListing = false;

    public ProfileViewModel(Fragment fragment, @Nullable State state) {
        super(state);

        // getArguments() must not be null here; the uid is read before setState so that a fresh
        // ProfileState can be built for this user.
        String uid = fragment.getArguments().getString("uid");

        if (uid == null) {
            Log.i(TAG, "user uid is null");
        } else {
            Log.i(TAG, "user uid is: " + uid);
            userUid = uid;
        }

        this.fragment = fragment;
        // Must run after userUid is assigned, because a missing or wrong-typed state is replaced
        // by new ProfileState(userUid).
        setState(state);
        // Skipped when there is no user, because setUserModel calls updateUI, which dereferences
        // the user model.
        if (getState().getUserModel() != null) {
            setUserModel(getState().getUserModel());
        }
        // The adapter is built over the state's asset list, which invalidateCache later empties in
        // place.
        assetsAdapter = new AssetsGridAdapter(fragment.getActivity(), getState().getAssetModelList());
        // A grid with three columns.
        layoutManager = new GridLayoutManager(fragment.getContext(), 3);
        // At construction the asset list field is still empty, so this gives makePostsText(0), the
        // formatted string with "s" appended.
        setPostsText(makePostsText(getAssetModelList().size()));
    }

    @Override
    public void setState(@Nullable State state) {
        // Null or any other State type falls through to a new ProfileState.
        if (state instanceof ProfileState) {
            this.state = (ProfileState) state;
        } else {
            this.state = new ProfileState(userUid);
        }
    }

    @Override
    public ProfileState getState() {
        return state;
    }

    @Override
    public void onPause() {
        super.onPause();

        // Save list state
        layoutManagerState = new Bundle();
        // The grid's scroll position is stored in both the static bundle and the state, under
        // LAYOUT_MANAGER_STATE_KEY.
        Parcelable listState = getLayoutManager().onSaveInstanceState();
        layoutManagerState.putParcelable(LAYOUT_MANAGER_STATE_KEY, listState);
        getState().setLayoutManagerState(layoutManagerState);

        // stop all currently running tasks
        for (AsyncTask task : currentTasks) {
            // cancel(true) allows the running background thread to be interrupted.
            task.cancel(true);
        }

        // cache current list of assets
        if (!assetModelList.isEmpty()) {
            getState().setAssetModelList(assetModelList);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Restore list state
        if (getState().getLayoutManagerState() != null) {
            // Reads the value under the same key that onPause wrote, and applies it to the current
            // layout manager.
            Parcelable listState = getState().getLayoutManagerState().getParcelable(LAYOUT_MANAGER_STATE_KEY);
            getLayoutManager().onRestoreInstanceState(listState);
        }
    }

    @Bindable
    public String getTitle() {
        // The title is blanked whenever the fragment was given a "backTitle" argument.
        if (getBackTitle() != null) {
            return "";
        }
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getBackTitle() {
        // Reads the fragment argument on every call; the backTitle field set by setBackTitle is
        // not consulted.
        return fragment.getArguments().getString("backTitle");
    }

    public void setBackTitle(String backTitle) {
        this.backTitle = backTitle;
    }

    @Bindable
    public Typeface getTypeFace() {
        return FontManager.getTypeFace(fragment.getContext(), FontManager.GENERIC);
    }

    @Bindable
    public UserModel getUserModel() {
        return getState().getUserModel();
    }

    public void setUserModel(UserModel userModel) {
        // The user lives in the state, not in the userModel field, so it survives with the state.
        getState().setUserModel(userModel);

        // notify the ui
        updateUI();
    }

    /**
     * The user model must not be null, since the follow flag and both counter texts are read from
     * it.
     */
    public void updateUI() {

        // toggle button's selection
        setFollowed(getUserModel().isFollowed());

        setFollowersText(makeFollowersText());
        setFollowingText(makeFollowingText());

        // tell the UI to update
        notifyPropertyChanged(BR.userModel);
        // The two visibility properties are derived from the user model, so they are notified
        // along with it.
        notifyPropertyChanged(BR.followButtonVisibility);
        notifyPropertyChanged(BR.settingsButtonVisibility);
    }

    @Bindable
    public String getFollowersText() {
        return getState().getFollowersText();
    }


    public void setFollowersText(String followersText) {
        getState().setFollowersText(followersText);
        notifyPropertyChanged(BR.followersText);
    }

    @Bindable
    public String getFollowingText() {
        return getState().getFollowingText();
    }


    public void setFollowingText(String followingText) {
        getState().setFollowingText(followingText);
        notifyPropertyChanged(BR.followingText);
    }

    @Bindable
    public String getPostsText() {
        return getState().getPostsText();
    }


    public void setPostsText(String postsText) {
        getState().setPostsText(postsText);
        notifyPropertyChanged(BR.postsText);
    }


    @Bindable
    public RecyclerView.LayoutManager getLayoutManager() {
        return layoutManager;
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        // The argument must be a GridLayoutManager, or the cast throws ClassCastException.
        this.layoutManager = (GridLayoutManager) layoutManager;
        notifyPropertyChanged(BR.layoutManager);
    }

    @Bindable
    public RecyclerView.Adapter getAdapter() {
        return assetsAdapter;
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        // Only an AssetsGridAdapter is accepted, because of the cast.
        this.assetsAdapter = (AssetsGridAdapter) adapter;
        notifyPropertyChanged(BR.adapter);
    }

    public List<AssetModel> getAssetModelList() {
        return assetModelList;
    }

    public void setAssetModelList(List<AssetModel> assetModelList) {
        this.assetModelList = assetModelList;
    }

    public void loadProfile() {
        try {
            // Sends a GET to USER_PROFILE/<userUid> with no query parameters.
            CommunityApplication.api().get(ApiRequest.Builder.buildUrl(
                    ApiRequest.Endpoints.USER_PROFILE + "/" + userUid, new HashMap<String, String>()),
                    new ApiRequest.Callback() {

                        @Override
                        public void success(Request request, Response response) throws IOException {
                            String json = response.body().string();
                            Log.i(TAG, json);

                            UserDataModel model = UserDataModel.buildFromJson(json);
                            UserModel profile = model.getData();

                            // The profile is registered and saved locally before it is published
                            // to the bindings.
                            profile.registerWithId();
                            profile.save();
                            setUserModel(profile);
                        }

                        @Override
                        public void error(ErrorModel errorModel) throws IOException {
                            // Failures are only logged, so the current user model stays in place.
                            Log.e(TAG, errorModel.getMessage());
                        }
                    }, true);
        } catch (IOException e) {
            // An IOException from starting the request is only printed.
            e.printStackTrace();
        }
    }

    public void loadProfileAssets(final int page, final int perPage) {

        // Captures the current list object, which the callback then clears or appends to.
        final List<AssetModel> listing = getAssetModelList();

        try {
            Log.i("current adapter count: ", Integer.toString(getAdapter().getItemCount()));

            // A page is requested only after a user model is available, because the uid in the URL
            // comes from it.
            if (getUserModel() != null) {
                CommunityApplication.api().get(ApiRequest.Builder.buildUrl(
                        ApiRequest.Endpoints.ASSETS_PROFILE + "/" + getUserModel().getUid(), new HashMap<String, String>() {{
                            // The page and per-page values go into the query as given, and
                            // expand=user asks for each asset's user.
                            put("page", Integer.toString(page));
                            put("per-page", Integer.toString(perPage));
                            put("expand", "user");
                        }}),
                        new ApiRequest.Callback() {

                            @Override
                            public void success(Request request, Response response) throws IOException {
                                String json = response.body().string();
                                Log.i(TAG, json);

                                AssetListModel model = AssetListModel.buildFromJson(json);
                                model.save();

                                // A page is applied only when it has items and its number does not
                                // exceed the reported page count. For example, with a pageCount of
                                // 3, a response to page 4 is ignored.
                                if (model.getItems().size() > 0 && model.getMeta().getPageCount() >= page) {
                                    // set current page
                                    getState().setCurrentPage(page);

                                    // Page 1 replaces the listing, while later pages append to it.
                                    if (page == 1) {
                                        listing.clear();
                                    }

                                    listing.addAll(model.getItems());
                                    setAssetModelList(listing);
                                    // The count shown is the server's total, not the loaded size.
                                    // For example, 10 items loaded out of a total of 25 shows the
                                    // text for 25.
                                    setPostsText(makePostsText(model.getMeta().getTotalCount()));

                                    // The adapter is notified here only after invalidateCache has
                                    // set the flag. The call is posted to the main looper, which
                                    // needs no attached activity, because adapter changes must
                                    // happen on the UI thread.
                                    if (shouldResetListing) {
                                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                                            @Override
                                            public void run() {
                                                getAdapter().notifyDataSetChanged();
                                            }
                                        });
                                    }
                                }

                                // An empty first page clears the whole listing and always
                                // refreshes the adapter.
                                if (model.getItems().size() == 0 && page == 1) {
                                    listing.clear();
                                    setAssetModelList(listing);
                                    setPostsText(makePostsText(model.getMeta().getTotalCount()));

                                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                                        @Override
                                        public void run() {
                                            getAdapter().notifyDataSetChanged();
                                        }
                                    });
                                }
                            }

                            @Override
                            public void error(ErrorModel errorModel) throws IOException {
                                // Turns the API error into an exception instead of handling it
                                // here.
                                throw new ErrorModel.Exception(errorModel);
                            }
                        }, true);

            } else {
                Log.d(TAG, "no user model created");
            }
        } catch (IOException e) {
            // A failure to start the request is reported to Crashlytics and printed.
            Crashlytics.logException(e);
            e.printStackTrace();
        }
    }

    @Bindable
    public boolean getFollowed() {
        return getState().isFollowed();
    }

    public void setFollowed(Boolean followed) {
        getState().setFollowed(followed);
        notifyPropertyChanged(BR.followed);
    }

    @Bindable
    public int getFollowButtonVisibility() {
        // The follow button is shown only for a user who is neither a contributor nor the current
        // user, and it is hidden while no user is loaded.
        if (getUserModel() != null) {
            boolean isContributor = getUserModel().isContributor();
            boolean isCurrentUser = getUserModel().isCurrentUser();

            if (!isContributor && !isCurrentUser) {
                return View.VISIBLE;
            }
        }

        return View.GONE;
    }

    @Bindable
    public int getSettingsButtonVisibility() {
        // The settings button is shown only on the current user's own profile.
        if (getUserModel() != null && getUserModel().isCurrentUser()) {
            return View.VISIBLE;
        }

        return View.GONE;
    }

    public void actionFollow() {
        // The flag is flipped before the request is sent, so the toggle responds at once, and the
        // task receives the new value.
        if (getFollowed()) {
            // switch it off
            setFollowed(false);
        } else {
            // switch it on
            setFollowed(true);
        }

        // send follow request
        FollowUserAsyncTask task = new FollowUserAsyncTask(this);
        // The task is tracked so that onPause can cancel it.
        currentTasks.add(task);
        task.execute(getFollowed());
    }

    private String makeFollowersText() {
        // The user model must not be null.
        int count = getUserModel().getFollowers();

        String text = String.format(CommunityApplication.getContext().getResources().getString(R.string.followers_string), count);

        // The "s" is appended for 0 or for more than 1. For example, a count of 1 gets no "s",
        // while a count of 0 or 3 does.
        return text + ((count > 1 || count == 0) ? "s" : "");
    }

    private String makeFollowingText() {
        // The following text gets no plural suffix.
        return String.format(CommunityApplication.getContext().getResources().getString(R.string.following_string), getUserModel().getFollowing());
    }

    /**
     * Follows the same plural rule as the followers text. For example, makePostsText(1) has no "s"
     * and makePostsText(2) does.
     */
    public String makePostsText(int count) {
        String text = String.format(CommunityApplication.getContext().getResources().getString(R.string.posts_string), count);
        return text + ((count > 1 || count == 0) ? "s" : "");
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * NAVIGATION METHODS
     */

    public void presentDiscovery() {
        ((NavigationActivity) fragment.getActivity()).presentDiscovery();
    }

    /**
     * The hosting activity must be a NavigationActivity, or the cast throws.
     */
    public void presentSettings() {
        ((NavigationActivity) fragment.getActivity()).presentSettings();
    }

    public void invalidateCache() {
        if (getState().getUserModel() != null) {
            // Removes the cached user from the local store, but leaves the state's reference in
            // place.
            getState().getUserModel().delete();
        }

        if (!getState().getAssetModelList().isEmpty()) {
            // Deletes the cached assets from the RushORM store, then empties the state's list,
            // which is the same list the adapter was built over.
            RushCore.getInstance().delete(getState().getAssetModelList());
            getState().getAssetModelList().clear();
        }

        // From now on, every applied page of loadProfileAssets posts notifyDataSetChanged to the
        // main thread.
        shouldResetListing = true;
    }

    /**
     * TASKS
     */

    private static class FollowUserAsyncTask extends AsyncTask<Boolean, Void, Void> {
        /**
         * Held weakly so that a pending task does not keep the view model alive; if it has been
         * collected, the task sends nothing.
         */
        private WeakReference<ProfileViewModel> profileViewModelWeakReference;

        private FollowUserAsyncTask(ProfileViewModel profileViewModel) {
            profileViewModelWeakReference = new WeakReference<>(profileViewModel);
        }

        @Override
        protected Void doInBackground(Boolean... voids) {
            final ProfileViewModel profileViewModel = profileViewModelWeakReference.get();

            if (profileViewModel != null) {
                // The first argument is the new follow state that actionFollow passed to execute.
                final boolean followed = voids[0];

                ApiRequest.Callback callback = new ApiRequest.Callback() {

                    @Override
                    public void success(Request request, Response response) throws IOException {
                        // On success the profile is reloaded so that its counts refresh, and then
                        // a local broadcast carrying the user's uid announces the change.
                        profileViewModel.loadProfile();

                        if (!followed) {
                            Intent followBroadcast = new Intent();
                            followBroadcast.putExtra("userUid", profileViewModel.getUserModel().getUid());
                            // The action is the package name plus ".UNFOLLOW_USER", or
                            // ".FOLLOW_USER" in the other branch.
                            followBroadcast.setAction(CommunityApplication.getContext().getPackageName() + ".UNFOLLOW_USER");
                            LocalBroadcastManager.getInstance(CommunityApplication.getContext()).sendBroadcast(followBroadcast);
                        } else {
                            Intent followBroadcast = new Intent();
                            followBroadcast.putExtra("userUid", profileViewModel.getUserModel().getUid());
                            followBroadcast.setAction(CommunityApplication.getContext().getPackageName() + ".FOLLOW_USER");
                            LocalBroadcastManager.getInstance(CommunityApplication.getContext()).sendBroadcast(followBroadcast);
                        }
                    }

                    @Override
                    public void error(ErrorModel errorModel) throws IOException {
                        // reset toggle button
                        // invert value because we are resetting this on failure
                        profileViewModel.setFollowed(!followed);
                    }
                };

                // Unfollowing sends a DELETE and following sends a POST, both to FOLLOW/<uid> with
                // an empty post body.
                if (!followed) {
                    // unfollowing
                    try {
                        CommunityApplication.api().delete(ApiRequest.Builder.buildUrl(
                                ApiRequest.Endpoints.FOLLOW + "/" + profileViewModel.getUserModel().getUid(), null),
                                ApiRequest.Builder.getPostBody(null), callback, true);
                    } catch (IOException e) {
                        Crashlytics.logException(e);
                        e.printStackTrace();
                        // The server did not confirm, so the toggle is reverted as on an error.
                        profileViewModel.setFollowed(!followed);
                    }
                } else {
                    // following
                    try {
                        CommunityApplication.api().post(ApiRequest.Builder.buildUrl(
                                ApiRequest.Endpoints.FOLLOW + "/" + profileViewModel.getUserModel().getUid(), null),
                                ApiRequest.Builder.getPostBody(null), callback, true);
                    } catch (IOException e) {
                        Crashlytics.logException(e);
                        e.printStackTrace();
                        // The server did not confirm, so the toggle is reverted as on an error.
                        profileViewModel.setFollowed(!followed);
                    }
                }
            }

            // The task produces no result, and the UI is updated only through the callbacks.
            return null;
        }
    }

}
