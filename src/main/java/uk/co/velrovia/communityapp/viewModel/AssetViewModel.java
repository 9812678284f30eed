/*
 * Supplies data-bound properties and user actions for one asset (an image or a video) shown as a
 * full screen, a list item or a grid cell. Each use has its own constructor: the full-screen one
 * looks the asset up in the local Rush store by uid and can refresh it from the server through
 * loadPage. The list-item one fills an ItemAssetBinding with the image, title, up to three
 * comments and button visibility. The grid one only sets the image. Like, follow, flag and delete
 * actions call CommunityApplication.api() inside AsyncTasks. Like and follow flip the bound state
 * first and flip it back if the request fails, and the layouts read that shared state through the
 * @Bindable getters and property-change notifications.
 */
package uk.co.velrovia.communityapp.viewModel;

import android.content.Context;
import android.content.Intent;
import android.databinding.Bindable;
import android.databinding.DataBindingUtil;
import android.graphics.PointF;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;

import co.uk.rushorm.core.RushSearch;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.GravityEnum;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.StackingBehavior;
import com.afollestad.materialdialogs.Theme;
import com.cocosw.bottomsheet.BottomSheet;
import com.crashlytics.android.Crashlytics;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;

import okhttp3.Request;
import okhttp3.Response;

import uk.co.velrovia.communityapp.BR;
import uk.co.velrovia.communityapp.CommunityApplication;
import uk.co.velrovia.communityapp.R;
import uk.co.velrovia.communityapp.State;
import uk.co.velrovia.communityapp.ViewModel;
import uk.co.velrovia.communityapp.analytics.AnalyticsHelper;
import uk.co.velrovia.communityapp.databinding.ItemAssetBinding;
import uk.co.velrovia.communityapp.databinding.ItemAssetGridBinding;
import uk.co.velrovia.communityapp.databinding.ItemCommentBinding;
import uk.co.velrovia.communityapp.model.AssetDataModel;
import uk.co.velrovia.communityapp.model.AssetModel;
import uk.co.velrovia.communityapp.model.CommentModel;
import uk.co.velrovia.communityapp.model.ErrorModel;
import uk.co.velrovia.communityapp.model.FlagModel;
import uk.co.velrovia.communityapp.model.FlagsListModel;
import uk.co.velrovia.communityapp.model.UserModel;
import uk.co.velrovia.communityapp.model.enums.AssetType;
import uk.co.velrovia.communityapp.state.AssetState;
import uk.co.velrovia.communityapp.util.ApiRequest;
import uk.co.velrovia.communityapp.util.Constants;
import uk.co.velrovia.communityapp.util.FontManager;
import uk.co.velrovia.communityapp.util.Util;
import uk.co.velrovia.communityapp.view.AssetsListAdapter;
import uk.co.velrovia.communityapp.view.activity.CameraActivity;
import uk.co.velrovia.communityapp.view.activity.ImagePreviewActivity;
import uk.co.velrovia.communityapp.view.activity.NavigationActivity;
import uk.co.velrovia.communityapp.view.activity.VideoPlayerActivity;
import uk.co.velrovia.communityapp.view.fragment.AlertFragment;
import uk.co.velrovia.communityapp.view.fragment.ProfileFragment;

public class AssetViewModel extends ViewModel {

    /**
     * Log and Crashlytics tag for messages from this view model.
     */
    private static String TAG = "AssetViewModel";
    /**
     * Always non-null after setState, because any state that is not an AssetState, null included,
     * is replaced with a new AssetState.
     */
    private AssetState state;
    private Fragment fragment;
    private FragmentActivity activity;
    private Context context;
    /**
     * The asset every getter and action reads. Constructors two and three receive it directly; in
     * the full-screen constructor it stays unset until loadPage succeeds.
     */
    private AssetModel model;
    /**
     * Display text for the like count, built by Util.generateLikesString. It is changed only after
     * the server confirms a like or unlike.
     */
    private String likes;
    /**
     * Icon string for the heart, either the filled or the empty glyph resource. It follows
     * model.isLiked() immediately after a tap.
     */
    private String liked;
    private String assetUid;
    private AssetsListAdapter assetsAdapter;
    /**
     * The same list object is handed to the adapter in the full-screen constructor. That is why
     * loadPage clears and refills it instead of assigning a new list.
     */
    private List<AssetModel> assetModelList;
    private LinearLayoutManager layoutManager;
    private String backTitle;
    /**
     * Boxed value read by the unboxing getter getFollowed, so it must never be set to null.
     */
    private Boolean followed=false;

    /**
     * Full-screen constructor: it sets fragment, context, assetUid, the list, adapter, layout
     * manager and back title, but not activity or model. The fragment must carry an arguments
     * bundle, otherwise reading backTitle throws a NullPointerException.
     */
    public AssetViewModel(Fragment fragment, String assetUid, @Nullable State state) {
        super(state);
        this.fragment = fragment;
        this.context = fragment.getContext();
        this.assetUid = assetUid;
        // Seeds the list from the local database with every stored AssetModel whose uid column
        // equals assetUid. With nothing cached the list is empty until loadPage fills it.
        assetModelList = new RushSearch()
                .whereEqual("uid", assetUid)
                .find(AssetModel.class);
        assetsAdapter = new AssetsListAdapter(fragment, getAssetModelList());
        layoutManager = new LinearLayoutManager(fragment.getContext());
        backTitle = fragment.getArguments().getString("backTitle");
    }

    /**
     * List-item constructor: it binds one asset row and sets model, fragment, activity and
     * context. The row's views are configured here once, not through data binding.
     */
    public AssetViewModel(Fragment fragment, ItemAssetBinding binding, AssetModel model, @Nullable State state) {
        super(state);

        this.setModel(model);
        this.fragment = fragment;
        this.activity = fragment.getActivity();
        this.context = binding.getRoot().getContext();


        // The like text is built from the model's count at bind time. Later changes come only
        // through setLikes in actionLike.
        this.setLikes(Util.generateLikesString(this.getModel().getLikeCount()));

        if (this.getModel().isLiked()) {
            this.setLiked(context.getResources().getString(R.string.icon_heart_filled));
        } else {
            this.setLiked(context.getResources().getString(R.string.icon_heart_empty));
        }


        // Without a thumbnail the drawee keeps whatever it already shows; no placeholder or image
        // is set.
        if (this.getModel().getThumbnail() != null) {
            GenericDraweeHierarchy hierarchy = binding.assetImage.getHierarchy();
            // With FOCUS_CROP the crop is centred horizontally and 40% down the image. A portrait
            // photo cropped into a wide frame therefore keeps slightly more of its upper part.
            hierarchy.setActualImageFocusPoint(new PointF(0.5f, 0.4f));
            // Only the IMAGE type gets the image placeholder; any other asset type string gets the
            // video placeholder.
            hierarchy.
                    setPlaceholderImage(
                            this.getModel().getAssetType().equals(AssetType.IMAGE.getValue()) ?
                                    R.drawable.image_placeholder :
                                    R.drawable.video_placeholder);
            hierarchy.setActualImageScaleType(ScalingUtils.ScaleType.FOCUS_CROP);
            binding.assetImage.setImageURI(this.getModel().getThumbnail().getMedium());
        }

        // The title container is shown only when the name is non-null, so an asset without a name
        // takes no vertical space.
        if (this.getModel().getName() != null) {
            Util.setSocialText(context, binding.assetTitle, this.getModel().getName() != null ? this.getModel().getName() : "");
            binding.assetTitleContainer.setVisibility(View.VISIBLE);
        } else {
            binding.assetTitleContainer.setVisibility(View.GONE);
        }

        // Load comment views (at most three)
        binding.commentsContainer.removeAllViews();
        if (this.getModel().getComments() != null) {
            // i counts only comments that were actually added. Comments without a user are
            // skipped, logged, and do not use up one of the three slots.
            int i = 0;
            for (CommentModel commentModel : this.getModel().getComments()) {
                if (commentModel.getUser() != null) {
                    // The check comes before inflating, so a fourth valid comment stops the loop.
                    // Example: with comments A, B(no user), C, D, E the row shows A, C and D, logs
                    // B, and breaks when it reaches E with i = 3.
                    if (i > 2) break;
                    // The view is inflated without a parent and then added to commentsContainer.
                    // Each comment gets its own binding and CommentViewModel.
                    View view = activity.getLayoutInflater().inflate(R.layout.item_comment, null);
                    ItemCommentBinding commentBinding = DataBindingUtil.bind(view);
                    commentBinding.setViewModel(new CommentViewModel(context, commentBinding, commentModel));
                    binding.commentsContainer.addView(view);
                    i++;
                } else {
                    Crashlytics.log(
                            Log.ERROR,
                            TAG,
                            "comment without user detected on user: " + UserModel.getLoggedInUserUid()
                    );
                }
            }
        }

        // Show/Hide Flag asset button
        if (this.getModel().getUser() != null && !this.getModel().getUser().isContributor() &&
                !this.getModel().getUser().isCurrentUser()) {
            binding.buttonFlagAsset.setVisibility(View.VISIBLE);
        } else {
            binding.buttonFlagAsset.setVisibility(View.GONE);
        }



        // Show/Hide Edit asset button
        if (this.getModel().getUser() != null && this.getModel().getUser().isCurrentUser()) {
            binding.buttonEditAsset.setVisibility(View.VISIBLE);
        } else {
            binding.buttonEditAsset.setVisibility(View.GONE);
        }

        // load followed state
        if (this.getModel().getUser() != null) {
            this.setFollowed(this.getModel().getUser().isFollowed());
        }

        // The video-reply button opens the camera for a result and passes the asset's mobile URL
        // as the target of the reply. The hosting activity receives the outcome under the
        // CAMERA_ACTIVITY request code.
        binding.buttonVideoComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AnalyticsHelper.getInstance().trackVideoResponseClick(getModel());
                Intent intent = new Intent(activity.getApplicationContext(), CameraActivity.class);
                intent.putExtra(Constants.COMMENT_ON_URL, getModel().getMobileUrl());
                activity.startActivityForResult(intent, Constants.CAMERA_ACTIVITY);
                activity.overridePendingTransition(R.anim.enter_right_to_left, R.anim.exit_right_to_left);
            }
        });
    }

    /**
     * Grid-cell constructor: it sets model, assetUid, activity and context, and nothing else. It
     * is only for showing the thumbnail.
     */
    public AssetViewModel(FragmentActivity activity, ItemAssetGridBinding binding, AssetModel model, @Nullable State state) {
        super(state);
        this.setModel(model);
        this.assetUid = model.getUid();
        this.activity = activity;

        this.context = binding.getRoot().getContext();

        // Unlike the list item, the placeholder and CENTER_CROP are set even when there is no
        // thumbnail, so an empty cell shows the type-specific placeholder.
        GenericDraweeHierarchy hierarchy = binding.assetImage.getHierarchy();
        hierarchy.
                setPlaceholderImage(
                        this.getModel().getAssetType().equals(AssetType.IMAGE.getValue()) ?
                                R.drawable.image_placeholder :
                                R.drawable.video_placeholder);
        hierarchy.setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP);

        if (this.getModel().getThumbnail() != null) {
            binding.assetImage.setImageURI(this.getModel().getThumbnail().getMedium());
        }
    }

    @Override
    public AssetState getState() {
        return state;
    }

    @Override
    public void setState(@Nullable State state) {
        // The instanceof check also rejects null, so a missing or foreign state always yields a
        // fresh AssetState.
        if (state instanceof AssetState) {
            this.state = (AssetState) state;
        } else {
            this.state = new AssetState();
        }
    }

    @Bindable
    public AssetModel getModel() {
        return model;
    }

    public void setModel(AssetModel model) {
        this.model = model;
    }

    /**
     * Typeface for the icon glyphs held in liked, taken from FontManager on each call.
     */
    @Bindable
    public Typeface getTypeFace() {
        return FontManager.getTypeFace(context, FontManager.GENERIC);
    }

    /**
     * INVISIBLE rather than GONE keeps the play button's space in the layout for images too. Only
     * the VIDEO type string shows it.
     */
    @Bindable
    public int getPlayButtonVisibility() {
        if (this.getModel().getAssetType().equals(AssetType.VIDEO.getValue())) return View.VISIBLE;
        return View.INVISIBLE;
    }

    @Bindable
    public String getLiked() {
        return this.liked;
    }

    public void setLiked(String liked) {
        this.liked = liked;
    }

    @Bindable
    public String getLikes() {
        return this.likes;
    }

    /**
     * Notifies BR.likes itself, so callers on the UI thread need no extra notifyChange to update
     * the count text.
     */
    public void setLikes(String likes) {
        this.likes = likes;
        this.notifyPropertyChanged(BR.likes);
    }

    /**
     * Comment count text formatted by Util. getCommentsText builds a different form of it from the
     * comments_string resource.
     */
    @Bindable
    public String getComments() {
        return Util.generateCommentsString(this.getModel().getCommentCount());
    }

    /**
     * Toggles the like at once in the model and the icon, then confirms it with the server. A POST
     * to LIKE/uid likes, a DELETE to the same path unlikes. Example: an unliked asset with 10
     * likes shows the filled heart right away; on success the count becomes 11, and on failure the
     * heart reverts to empty and the count stays 10.
     */
    public void actionLike() {
        this.getModel().setLiked(!this.getModel().isLiked());

        this.setLiked(
                this.getModel().isLiked() ?
                        context.getResources().getString(R.string.icon_heart_filled) :
                        context.getResources().getString(R.string.icon_heart_empty)
        );

        // setLiked does not notify, so notifyChange is needed here to refresh the heart before the
        // request starts.
        this.notifyChange();

        // The branch is chosen from the state after the toggle. true means the user has just liked
        // the asset.
        if (this.getModel().isLiked()) {
            new AsyncTask<Void, Void, Boolean>() {
                @Override
                protected Boolean doInBackground(Void... params) {
                    try {
                        CommunityApplication.api().post(
                                ApiRequest.Builder.buildUrl(
                                        ApiRequest.Endpoints.LIKE + "/" + getModel().getUid(),
                                        null
                                ),
                                ApiRequest.Builder.getPostBody(null),
                                new ApiRequest.Callback() {
                                    @Override
                                    public void success(Request request, Response response) throws IOException {
                                        trackLikeUnLike(true);
                                    }

                                    @Override
                                    public void error(ErrorModel error) throws IOException {
                                        // The server error is rethrown as ErrorModel.Exception so
                                        // that it reaches the catch clauses below. The task then
                                        // returns false and the toggle is undone.
                                        throw new ErrorModel.Exception(error);
                                    }
                                },
                                true
                        );
                        // true is reached only when post returned without throwing. Only that case
                        // changes the like count in onPostExecute.
                        return true;
                    } catch (final ErrorModel.Exception e) {
                        AlertFragment.newInstance(AlertFragment.Type.ERROR, new HashMap<String, String>() {{
                            put("title", e.getErrorModel().getName());
                            put("content", e.getErrorModel().getMessage());
                        }}).show(activity.getSupportFragmentManager(), "error");
                    } catch (final IOException e) {
                        AlertFragment.newInstance(AlertFragment.Type.ERROR, new HashMap<String, String>() {{
                            put("title", "Error");
                            put("content", e.getLocalizedMessage());
                        }}).show(activity.getSupportFragmentManager(), "error");
                        e.printStackTrace();
                    }
                    // Reached after either catch. onPostExecute then flips the like back.
                    return false;
                }

                @Override
                protected void onPostExecute(Boolean success) {
                    super.onPostExecute(success);
                    if (!success) {
                        // Undoes the optimistic toggle. Flipping again restores the value from
                        // before the tap, since the tap flipped it exactly once.
                        getModel().setLiked(!getModel().isLiked());
                        setLiked(
                                getModel().isLiked() ?
                                        context.getResources().getString(R.string.icon_heart_filled) :
                                        context.getResources().getString(R.string.icon_heart_empty)
                        );
                        notifyChange();
                    } else {
                        // The count moves by one only after confirmation, so a failed like never
                        // inflates it.
                        getModel().setLikeCount(getModel().getLikeCount() + 1);
                        setLikes(Util.generateLikesString(getModel().getLikeCount()));
                    }
                }
            }.execute();
        } else {
            // Unlike path: the same sequence as the like path above, but it uses DELETE and
            // decrements the count on success.
            new AsyncTask<Void, Void, Boolean>() {
                @Override
                protected Boolean doInBackground(Void... params) {
                    try {
                        CommunityApplication.api().delete(
                                ApiRequest.Builder.buildUrl(
                                        ApiRequest.Endpoints.LIKE + "/" + getModel().getUid(),
                                        null
                                ),
                                ApiRequest.Builder.getPostBody(null),
                                new ApiRequest.Callback() {
                                    @Override
                                    public void success(Request request, Response response) throws IOException {
                                        trackLikeUnLike(false);
                                    }

                                    @Override
                                    public void error(ErrorModel error) throws IOException {
                                        throw new ErrorModel.Exception(error);
                                    }
                                },
                                true
                        );
                        return true;
                    } catch (final ErrorModel.Exception e) {
                        AlertFragment.newInstance(AlertFragment.Type.ERROR, new HashMap<String, String>() {{
                            put("title", e.getErrorModel().getName());
                            put("content", e.getErrorModel().getMessage());
                        }}).show(activity.getSupportFragmentManager(), "error");
                    } catch (final IOException e) {
                        AlertFragment.newInstance(AlertFragment.Type.ERROR, new HashMap<String, String>() {{
                            put("title", "Error");
                            put("content", e.getLocalizedMessage());
                        }}).show(activity.getSupportFragmentManager(), "error");
                        e.printStackTrace();
                    }
                    return false;
                }

                @Override
                protected void onPostExecute(Boolean success) {
                    super.onPostExecute(success);
                    if (!success) {
                        getModel().setLiked(!getModel().isLiked());
                        setLiked(
                                getModel().isLiked() ?
                                        context.getResources().getString(R.string.icon_heart_filled) :
                                        context.getResources().getString(R.string.icon_heart_empty)
                        );
                        notifyChange();
                    } else {
                        // Example: 11 likes and a confirmed unlike give 10, and setLikes refreshes
                        // the text through BR.likes.
                        getModel().setLikeCount(getModel().getLikeCount() - 1);
                        setLikes(Util.generateLikesString(getModel().getLikeCount()));
                    }
                }
            }.execute();
        }
    }

    /**
     * Called only from the like and unlike success callbacks, so analytics records confirmed
     * changes only.
     */
    private void trackLikeUnLike(boolean liked) {
        if (liked) {
            AnalyticsHelper.getInstance().trackLike(this.getModel());
        } else {
            AnalyticsHelper.getInstance().trackUnLike(this.getModel());
        }
    }

    /**
     * The two checks are independent. A type that is neither VIDEO nor IMAGE opens nothing, and
     * for each of the two types only its own branch runs.
     */
    public void actionOpenAsset() {
        if (this.getModel().getAssetType().equals(AssetType.VIDEO.getValue())) {
            AnalyticsHelper.getInstance().trackPlayVideo(this.getModel());
            Intent intent = new Intent(activity.getApplicationContext(), VideoPlayerActivity.class);
            // Videos are played from the model's full URL; the uid goes along under videoUid.
            intent.putExtra("videoUrl", this.getModel().getUrl());
            intent.putExtra("videoUid", this.getModel().getUid());
            activity.startActivity(intent);
        }

        if (this.getModel().getAssetType().equals(AssetType.IMAGE.getValue())) {
            AnalyticsHelper.getInstance().trackShowImage(this.getModel());
            Intent intent = new Intent(activity.getApplicationContext(), ImagePreviewActivity.class);
            // Images are previewed from the large thumbnail, not from the asset URL. The thumbnail
            // must be non-null here.
            intent.putExtra("imageUrl", this.getModel().getThumbnail().getLarge());
            intent.putExtra("imageUid", this.getModel().getUid());
            activity.startActivity(intent);
        }
    }

    @Bindable
    public String getCommentsText() {
        return String.format(context.getResources().getString(R.string.comments_string), this.getModel().getCommentCount());
    }

    /**
     * This action and the next two cast activity to NavigationActivity, so the host must be one or
     * a ClassCastException is thrown.
     */
    public void actionComments() {
        ((NavigationActivity) activity).presentNewCommentsFragment(this.getModel());
    }

    public void actionUserProfile() {
        ((NavigationActivity) activity).presentNewUserProfileFragment(this.getModel().getUser());
    }

    public void actionAssetView() {
        ((NavigationActivity) activity).presentNewAssetViewFragment(this.getModel());
    }

    /**
     * Fetches the asset by assetUid with its user expanded, stores it locally and makes it the
     * current model. It is the only way the full-screen constructor gets a model.
     */
    public void loadPage() {
        Log.i("loadPage", "loadPage");
        try {
            CommunityApplication.api().get(
                    ApiRequest.Builder.buildUrl(
                            ApiRequest.Endpoints.ASSET + "/" + this.assetUid,
                            new HashMap<String, String>() {{
                                // expand=user asks the server to embed the owner, which the follow
                                // and flag logic needs through getModel().getUser().
                                put("expand", "user");
                            }}
                    ),
                    new ApiRequest.Callback() {
                        @Override
                        public void success(Request request, Response response) throws IOException {
                            // Create AssetModel from fetched Asset
                            String responseString = response.body().string();
                            Log.i(TAG, responseString);
                            AssetDataModel assetDataModel = AssetDataModel.buildFromJson(responseString);
                            // Saving writes the fetched data to the local store, so the RushSearch
                            // in the full-screen constructor can find it on a later visit.
                            assetDataModel.save();

                            setModel(assetDataModel.getData());
                            // Clearing and adding keeps the single fetched asset as the list's
                            // only entry. The list is changed in place because the adapter was
                            // built with this same object.
                            getAssetModelList().clear();
                            getAssetModelList().add(getModel());
                        }

                        @Override
                        public void error(ErrorModel error) throws IOException {
                            throw new ErrorModel.Exception(error);
                        }
                    },
                    true
            );
        } catch (IOException e) {
            Crashlytics.logException(e);
            e.printStackTrace();
        }
    }

    public List<AssetModel> getAssetModelList() {
        return assetModelList;
    }

    public void setAssetModelList(List<AssetModel> assetModelList) {
        this.assetModelList = assetModelList;
    }

    @Bindable
    public RecyclerView.LayoutManager getLayoutManager() {
        return layoutManager;
    }

    /**
     * The argument is cast to LinearLayoutManager, so passing any other layout manager throws a
     * ClassCastException.
     */
    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        this.layoutManager = (LinearLayoutManager) layoutManager;
        this.notifyPropertyChanged(BR.layoutManager);
    }

    @Bindable
    public RecyclerView.Adapter getAdapter() {
        return assetsAdapter;
    }

    /**
     * The argument is cast to AssetsListAdapter; other adapter types throw a ClassCastException.
     */
    public void setAdapter(RecyclerView.Adapter adapter) {
        this.assetsAdapter = (AssetsListAdapter) adapter;
        this.notifyPropertyChanged(BR.adapter);
    }

    /**
     * The bound title is always empty for this view model.
     */
    @Bindable
    public String getTitle() {
        return "";
    }

    public String getBackTitle() {
        return backTitle;
    }

    public void setBackTitle(String backTitle) {
        this.backTitle = backTitle;
    }



    /**
     * Unboxes followed, which throws a NullPointerException if setFollowed was ever given null.
     */
    @Bindable
    public boolean getFollowed() {
        return this.followed;
    }

    public void setFollowed(Boolean followed) {
        this.followed = followed;
        this.notifyPropertyChanged(BR.followed);
    }

    /**
     * Flips followed at once, then sends the new value to the server. The asset must have a user,
     * whose uid forms the FOLLOW path. Example: not followed, tap gives followed = true and a POST
     * to FOLLOW/uid; a server error or IOException sets it back to false.
     */
    public void actionFollow() {
        if (this.getFollowed()) {
            this.setFollowed(false);
        } else {
            this.setFollowed(true);
        }

        new AsyncTask<Boolean, Void, Void>() {

            @Override
            protected Void doInBackground(final Boolean... params) {
                // The value is taken from the execute argument, which is captured at tap time.
                // Later toggles cannot change which request this task sends.
                final boolean followed = params[0];

                ApiRequest.Callback callback = new ApiRequest.Callback() {
                    @Override
                    public void success(Request request, Response response) throws IOException {
                        // The user model is updated only on confirmation, while followed was
                        // already flipped for the button.
                        getModel().getUser().setFollowed(followed);
                        if (!followed) {
                            trackFollowUnFollow(false);
                            // A local broadcast carries the user's uid under FOLLOW_USER or
                            // UNFOLLOW_USER, prefixed with the package name, so other screens
                            // showing that user can update. It needs both fragment and activity to
                            // be set.
                            LocalBroadcastManager.getInstance(fragment.getContext()).sendBroadcast(
                                    new Intent()
                                            .putExtra("userUid", getModel().getUser().getUid())
                                            .setAction(activity.getPackageName() + ".UNFOLLOW_USER")
                            );
                        } else {
                            trackFollowUnFollow(true);
                            LocalBroadcastManager.getInstance(fragment.getContext()).sendBroadcast(
                                    new Intent()
                                            .putExtra("userUid", getModel().getUser().getUid())
                                            .setAction(activity.getPackageName() + ".FOLLOW_USER")
                            );

                        }
                    }

                    @Override
                    public void error(ErrorModel error) throws IOException {
                        // Reverts the optimistic flip. setFollowed also notifies BR.followed so
                        // the button redraws.
                        setFollowed(!followed);
                    }
                };

                // Unfollow sends DELETE and follow sends POST to the same FOLLOW/uid path. Both
                // share the callback above.
                if (!followed) {
                    try {
                        CommunityApplication.api().delete(
                                ApiRequest.Builder.buildUrl(
                                        ApiRequest.Endpoints.FOLLOW + "/" + getModel().getUser().getUid(),
                                        null
                                ),
                                ApiRequest.Builder.getPostBody(null),
                                callback,
                                true
                        );
                    } catch (IOException e) {
                        Crashlytics.logException(e);
                        e.printStackTrace();
                        // The server did not confirm, so the toggle is reverted as on an error.
                        setFollowed(!followed);
                    }
                } else {
                    try {
                        CommunityApplication.api().post(
                                ApiRequest.Builder.buildUrl(
                                        ApiRequest.Endpoints.FOLLOW + "/" + getModel().getUser().getUid(),
                                        null
                                ),
                                ApiRequest.Builder.getPostBody(null),
                                callback,
                                true
                        );
                    } catch (IOException e) {
                        Crashlytics.logException(e);
                        e.printStackTrace();
                        // The server did not confirm, so the toggle is reverted as on an error.
                        setFollowed(!followed);
                    }
                }

                return null;
            }
        }.execute(getFollowed());
    }

    /**
     * Reads the owner's username and uid for analytics. It is called only from the follow success
     * callback, where the user is known to be non-null.
     */
    private void trackFollowUnFollow(boolean follow) {
        String name = getModel().getUser().getUsername();
        String uid = getModel().getUser().getUid();
        if (follow) {
            AnalyticsHelper.getInstance().trackFollow(uid, name);
        } else {
            AnalyticsHelper.getInstance().trackUnFollow(uid, name);
        }

    }

    /**
     * Same rule as the flag button: the follow button is shown only for a known owner who is
     * neither a contributor nor the current user.
     */
    @Bindable
    public int getFollowButtonVisibility() {
        if (getModel().getUser() != null && !getModel().getUser().isContributor() && !getModel().getUser().isCurrentUser()) {
            return View.VISIBLE;
        } else {
            return View.GONE;
        }
    }

    public void presentDiscovery() {
        ((NavigationActivity) fragment.getActivity()).presentDiscovery();
    }

    /**
     * Confirms before deleting. Only the positive button calls deleteAsset, and the negative
     * button just closes the dialog.
     */
    private void showDeleteAsset() {
        new MaterialDialog.Builder(context)
                .title(R.string.are_you_sure)
                .content(R.string.are_you_sure_you_would_like_to_delete_this)
                .stackingBehavior(StackingBehavior.ADAPTIVE)
                .positiveText(R.string.delete)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        deleteAsset(model);
                    }
                })
                .negativeText(R.string.cancel)
                .show();
    }

    /**
     * The position of the picked item decides the action. 0 asks to delete and 1 opens the
     * edit-upload screen, so the order of R.array.edit_asset must match; any other index does
     * nothing.
     */
    public void showEditAsset() {
        new MaterialDialog.Builder(context)
                .theme(Theme.LIGHT)
                .contentGravity(GravityEnum.CENTER)
                .items(R.array.edit_asset)
                .itemsCallback(new MaterialDialog.ListCallback() {
                    @Override
                    public void onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                        if (which == 0) {
                            showDeleteAsset();
                        } else if (which == 1) {
                            ((NavigationActivity) fragment.getActivity()).openEditUploadAssetFragment(model);
                        }
                    }
                }).show();
    }

    /**
     * Two steps: the first sheet offers "flag". Choosing it fetches the flag reasons for the asset
     * type, then a second sheet lists them, and picking one calls actionFlag.
     */
    public void showFlagBottomSheet() {
        new BottomSheet.Builder(activity, R.style.BottomSheetTheme).sheet(R.menu.flag_menu).listener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (item.getItemId() == R.id.flag) {
                    new AsyncTask<Void, Void, Void>() {
                        // Set in doInBackground and read in onPostExecute. It stays null when the
                        // request fails.
                        FlagsListModel flagsListModel;
                        @Override
                        protected Void doInBackground(Void... params) {
                            try {
                                CommunityApplication.api().get(
                                        ApiRequest.Builder.buildUrl(
                                                (getModel().getAssetType().equals(AssetType.VIDEO.getValue())) ?
                                                        ApiRequest.Endpoints.VIDEO_FLAGS : ApiRequest.Endpoints.IMAGE_FLAGS,
                                                null
                                        ),
                                        new ApiRequest.Callback() {
                                            @Override
                                            public void success(Request request, Response response) throws IOException {

                                                String responseString = response.body().string();
                                                Log.i(TAG, responseString);
                                                flagsListModel = FlagsListModel.buildFromJson(responseString);
                                            }

                                            @Override
                                            public void error(ErrorModel error) throws IOException {
                                                throw new ErrorModel.Exception(error);
                                            }
                                        },
                                        true
                                );
                            } catch (final ErrorModel.Exception e) {
                                AlertFragment.newInstance(AlertFragment.Type.ERROR, new HashMap<String, String>() {{
                                    put("title", e.getErrorModel().getName());
                                    put("content", e.getErrorModel().getMessage());
                                }}).show(activity.getSupportFragmentManager(), "error");
                            } catch (IOException e) {
                                Crashlytics.logException(e);
                                e.printStackTrace();
                            }

                            return null;
                        }

                        @Override
                        protected void onPostExecute(Void aVoid) {
                            super.onPostExecute(aVoid);

                            // No second sheet appears when the fetch failed or returned no
                            // reasons.
                            if (flagsListModel != null && flagsListModel.getItems().size() > 0 ) {
                                BottomSheet bottomSheet = new BottomSheet.Builder(activity, R.style.BottomSheetTheme).sheet(R.menu.flags_menu).build();
                                for (final FlagModel flagModel : flagsListModel.getItems()) {
                                    // Each reason becomes a menu item whose id and order are the
                                    // flag id, with the reason's name as its title. Items are
                                    // therefore sorted by id, and the clicked item's id is the
                                    // flag_id that gets sent.
                                    bottomSheet.getMenu().add(0, flagModel.getId(), flagModel.getId(), flagModel.getName()).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                                        @Override
                                        public boolean onMenuItemClick(MenuItem menuItem) {
                                            actionFlag(menuItem.getItemId());
                                            return true;
                                        }
                                    });
                                }
                                bottomSheet.show();
                            }
                        }
                    }.execute();
                    new BottomSheet.Builder(activity, R.style.BottomSheetTheme).sheet(R.menu.flags_menu).build();
                }
                // Returning false reports the click as not consumed by this listener.
                return false;
            }
        }).show();
    }

    /**
     * Reports the asset with the chosen reason and shows a confirmation alert on success. The body
     * field flag_id is the id as a decimal string; for example, reason 3 is sent as "3".
     */
    public void actionFlag(final int flagId) {

        new AsyncTask<Void, Void, Void>() {

            @Override
            protected Void doInBackground(Void... params) {
                try {
                    CommunityApplication.api().post(
                            ApiRequest.Builder.buildUrl(
                                    ApiRequest.Endpoints.ASSET_FLAG + "/" + getModel().getUid(),
                                    null
                            ),
                            ApiRequest.Builder.getPostBody(new HashMap<String, String>() {{
                                put("flag_id", Integer.toString(flagId));
                            }}),
                            new ApiRequest.Callback() {
                                @Override
                                public void success(Request request, Response response) throws IOException {
                                    AlertFragment.newInstance(AlertFragment.Type.NORMAL, new HashMap<String, String>() {{
                                        put("title", activity.getResources().getString(R.string.contentFlagged));
                                        put("content", activity.getResources().getString(R.string.contentFlaggedSuccessfully));
                                    }}).show(activity.getSupportFragmentManager(), null);
                                }

                                @Override
                                public void error(ErrorModel error) throws IOException {
                                    throw new ErrorModel.Exception(error);
                                }
                            },
                            true
                    );
                } catch (final ErrorModel.Exception e) {
                    AlertFragment.newInstance(AlertFragment.Type.ERROR, new HashMap<String, String>() {{
                        put("title", e.getErrorModel().getName());
                        put("content", e.getErrorModel().getMessage());
                    }}).show(activity.getSupportFragmentManager(), "error");
                } catch (IOException e) {
                    Crashlytics.logException(e);
                    e.printStackTrace();
                }

                return null;
            }
        }.execute();
    }

    /**
     * Shows a progress dialog first, then deletes the asset on the server. On success it closes
     * the dialog, refreshes the profile tab and goes back, and on any failure it closes the dialog
     * and shows an error.
     */
    private void deleteAsset(final AssetModel assetModel) {
        // The dialog is kept in a final local so both the success callback and the catch clauses
        // can dismiss it.
        final AlertFragment deleteDialogue = AlertFragment.newInstance(AlertFragment.Type.EDIT_DELETE_ASSET_PROGRESS, new HashMap<String, String>() {{
            put("content", context.getString(R.string.please_wait));
        }});
        deleteDialogue.show(activity.getSupportFragmentManager(), "edit_delete_asset");

        new AsyncTask<Void, Void, Void>() {

            @Override
            protected Void doInBackground(Void... params) {
                try {
                    CommunityApplication.api().delete(
                            ApiRequest.Builder.buildUrl(ApiRequest.Endpoints.ASSET + "/" + assetModel.getUid(), null),
                            ApiRequest.Builder.getPostBody(null),
                            new ApiRequest.Callback() {
                                @Override
                                public void success(Request request, Response response) throws IOException {
                                    // The progress dialog is closed before navigating back, so it
                                    // does not outlive the screen it belongs to.
                                    deleteDialogue.dismiss();

                                    AnalyticsHelper.getInstance().trackDelete(assetModel);

                                    // The profile tab is found by its tag, built from the menu id.
                                    // It is refreshed only if it exists and is a ProfileFragment,
                                    // so the deleted asset drops out of the user's list.
                                    Fragment profileFragment = activity.getSupportFragmentManager().findFragmentByTag(
                                            "menuFragment_" + Integer.toString(R.id.profile)
                                    );
                                    if (profileFragment instanceof ProfileFragment) {
                                        ((ProfileFragment) profileFragment).refreshPage();
                                    }
                                    // Leaves the screen that showed the now-deleted asset.
                                    activity.onBackPressed();
                                }

                                @Override
                                public void error(ErrorModel error) throws IOException {
                                    throw new ErrorModel.Exception(error);
                                }
                            },
                            true
                    );
                } catch (final ErrorModel.Exception e) {
                    // The server refused the delete, so its own error name and message are shown
                    // instead of the generic text below.
                    deleteDialogue.dismiss();
                    AlertFragment.newInstance(AlertFragment.Type.ERROR, new HashMap<String, String>() {{
                        put("title", e.getErrorModel().getName());
                        put("content", e.getErrorModel().getMessage());
                    }}).show(activity.getSupportFragmentManager(), "error");
                } catch (IOException e) {
                    Crashlytics.logException(e);
                    e.printStackTrace();
                    // A network failure closes the progress dialog too, and says so.
                    deleteDialogue.dismiss();
                    AlertFragment.newInstance(AlertFragment.Type.ERROR, new HashMap<String, String>() {{
                        put("title", "Error");
                        put("content", context.getString(R.string.somethingWrong));
                    }}).show(activity.getSupportFragmentManager(), "error");
                }

                return null;
            }
        }.execute();
    }
}
