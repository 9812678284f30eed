/*
 * Drives the screen where a user either renames an asset already in the local Rush ORM store or
 * prepares a new photo or video for upload, and exposes bindable values for its layout. The edit
 * constructor loads the asset by uid, and the new-upload constructor reads a file path from the
 * fragment arguments; setEditAsset and setUploadAsset then fill the binding from whichever of
 * these is present. User search results live in a list owned by EditUploadAssetState and shared
 * with the search adapter, and the list's scroll position is saved on pause and restored on
 * resume. Saving goes through editAsset, which posts the new name, or through upload, which opens
 * an upload session, may attach it to a comment, names it, and then streams the file with a
 * progress notification.
 */
package uk.co.velrovia.communityapp.viewModel;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.databinding.Bindable;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.media.ExifInterface;
import android.media.ThumbnailUtils;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import co.uk.rushorm.core.RushSearch;

import com.crashlytics.android.Crashlytics;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.github.florent37.camerafragment.internal.utils.ImageLoader;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import net.gotev.uploadservice.BinaryUploadRequest;
import net.gotev.uploadservice.UploadNotificationConfig;

import okhttp3.Request;
import okhttp3.Response;

import uk.co.velrovia.communityapp.BR;
import uk.co.velrovia.communityapp.CommunityApplication;
import uk.co.velrovia.communityapp.R;
import uk.co.velrovia.communityapp.State;
import uk.co.velrovia.communityapp.ViewModel;
import uk.co.velrovia.communityapp.analytics.AnalyticsHelper;
import uk.co.velrovia.communityapp.databinding.FragmentEditUploadAssetBinding;
import uk.co.velrovia.communityapp.model.AssetDataModel;
import uk.co.velrovia.communityapp.model.AssetModel;
import uk.co.velrovia.communityapp.model.ErrorModel;
import uk.co.velrovia.communityapp.model.UserListModel;
import uk.co.velrovia.communityapp.model.UserModel;
import uk.co.velrovia.communityapp.model.enums.AssetType;
import uk.co.velrovia.communityapp.state.EditUploadAssetState;
import uk.co.velrovia.communityapp.util.ApiRequest;
import uk.co.velrovia.communityapp.util.Constants;
import uk.co.velrovia.communityapp.util.FontManager;
import uk.co.velrovia.communityapp.util.Util;
import uk.co.velrovia.communityapp.view.SearchListAdapter;
import uk.co.velrovia.communityapp.view.activity.ImagePreviewActivity;
import uk.co.velrovia.communityapp.view.activity.NavigationActivity;
import uk.co.velrovia.communityapp.view.activity.PreviewActivity;
import uk.co.velrovia.communityapp.view.activity.VideoPlayerActivity;
import uk.co.velrovia.communityapp.view.fragment.AlertFragment;

/**
 * Holds either an existing asset (edit mode) or a preview file path (upload mode), and isEditAsset
 * records which one. Most getters and actions branch on that flag or on which of assetUid and
 * previewFilePath is set.
 */
public class EditUploadAssetViewModel extends ViewModel {
    private Context context;
    /**
     * Set only by the edit constructor, so it is null in upload mode, which makes setEditAsset and
     * actionOpenAsset return early.
     */
    private String assetUid;
    private AssetModel model;
    private boolean isEditAsset;
    private Fragment fragment;
    private static String TAG = "EditUploadAssetViewModel";
    /**
     * Set only by the upload constructor, from the "previewFilePath" argument, so it is null in
     * edit mode.
     */
    private String previewFilePath;
    private List<AssetModel> assetModelList;
    private LinearLayoutManager searchLayoutManager;
    private RecyclerView.Adapter searchAdapter;
    /**
     * Static, so one bundle is shared by every instance, and each onPause replaces it with a new
     * bundle.
     */
    private static Bundle searchLayoutManagerState;
    private final String SEARCH_LAYOUT_MANAGER_STATE_KEY = "search_recycler_state";
    /**
     * Assigned only through setState and never left null, because setState falls back to a fresh
     * state.
     */
    private EditUploadAssetState state;

    /*
     * Constructor to catch edit asset model
     */
    public EditUploadAssetViewModel(Fragment fragment, String assetUid, @Nullable State state) {
        super(state);
        // setState must run before getState is used below, since getState only returns the field
        // it sets. The adapter receives the same list object that search later fills.
        setState(state);
        this.fragment = fragment;
        this.context = fragment.getContext();
        this.assetUid = assetUid;
        // Looks up every stored AssetModel whose uid column equals the given uid.
        assetModelList = new RushSearch().whereEqual("uid", assetUid).find(AssetModel.class);
        isEditAsset = true;
        // The first match becomes the model. An empty result makes get(0) throw
        // IndexOutOfBoundsException, so a stored asset with this uid must exist.
        setModel(assetModelList.get(0));
        searchLayoutManager = new LinearLayoutManager(context);
        searchAdapter = new SearchListAdapter(fragment, getState().getSearchUserModelList());
    }

    /*
     * Constructor to catch new asset model
     */
    public EditUploadAssetViewModel(Fragment fragment, @Nullable State state) {
        super(state);
        setState(state);
        this.fragment = fragment;
        this.context = fragment.getContext();
        isEditAsset = false;
        // getArguments() has to return a bundle here. If the key is absent, the path is null and
        // setUploadAsset does nothing.
        previewFilePath = fragment.getArguments().getString("previewFilePath");
        Log.i(TAG, "isEditAsset" + isEditAsset);
        // model stays null in upload mode. The paths that read getModel run only when isEditAsset
        // is true or assetUid is non-blank.
        setModel(null);
        searchLayoutManager = new LinearLayoutManager(context);
        searchAdapter = new SearchListAdapter(fragment, getState().getSearchUserModelList());
    }

    @Override
    public EditUploadAssetState getState() {
        return state;
    }

    /*
     * Hiding Bottom Navigation Bar
     */
    public void hideBottomBar() {
        ((NavigationActivity) fragment.getActivity()).bottomNavigation.setVisibility(View.GONE);
    }

    @Override
    public void onPause() {
        super.onPause();
        // save RecyclerView state
        searchLayoutManagerState = new Bundle();
        Parcelable listState = searchLayoutManager.onSaveInstanceState();
        searchLayoutManagerState.putParcelable(SEARCH_LAYOUT_MANAGER_STATE_KEY, listState);
        // The same bundle is also kept in the state, which is where onResume reads it back.
        getState().setSearchLayoutManagerState(searchLayoutManagerState);
    }

    @Override
    public void setState(@Nullable State state) {
        // A null or differently typed State yields a fresh EditUploadAssetState, so any earlier
        // search list and saved scroll position are dropped.
        if (state instanceof EditUploadAssetState)
            this.state = (EditUploadAssetState) state;
        else
            this.state = new EditUploadAssetState();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Before the first pause nothing has been saved, so there is nothing to restore.
        if (getState().getSearchLayoutManagerState() != null) {
            Parcelable listState = getState().getSearchLayoutManagerState().getParcelable(SEARCH_LAYOUT_MANAGER_STATE_KEY);
            getSearchLayoutManager().onRestoreInstanceState(listState);
        }
    }

    public void setEditAsset(FragmentEditUploadAssetBinding binding) {
        // In upload mode assetUid is null and the binding is left untouched.
        if (assetUid == null || assetUid.trim().length() == 0)
            return;

        // Set the title of asset
        if (getModel().getName() != null && getModel().getName().trim().length() != 0) {
            binding.editUploadAssetDescriptionEt.setText(getModel().getName());
        }

        // Set the thumbnail of asset
        if (getModel().getThumbnail() != null) {
            GenericDraweeHierarchy hierarchy = binding.editAssetView.getHierarchy();
            // The asset type string is compared with the IMAGE enum value; any other type gets the
            // video placeholder.
            hierarchy.setPlaceholderImage(getModel().getAssetType().equals(AssetType.IMAGE.getValue()) ? R.drawable.image_placeholder : R.drawable.video_placeholder);
            hierarchy.setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP);
            // The medium-size thumbnail URL is shown, not the asset itself.
            binding.editAssetView.setImageURI(getModel().getThumbnail().getMedium());
        }

    }

    public void setUploadAsset(FragmentEditUploadAssetBinding binding) {
        if (previewFilePath == null || previewFilePath.trim().length() == 0)
            return;

        String mimeType = Util.getMimeType(previewFilePath);
        // The MIME type picks the preview. A type containing neither "video" nor "image" leaves
        // the view empty.
        if (mimeType.contains("video")) {
            // A video gets a MINI_KIND frame thumbnail drawn directly, and its file on disk is not
            // changed.
            Bitmap thumbnail = ThumbnailUtils.createVideoThumbnail(previewFilePath, MediaStore.Images.Thumbnails.MINI_KIND);
            BitmapDrawable drawable = new BitmapDrawable(context.getResources(), thumbnail);
            binding.uploadVideoImageAssetView.setImageDrawable(drawable);
        } else if (mimeType.contains("image")) {
            showImagePreview(binding.uploadVideoImageAssetView);
        }
    }

    private void showImagePreview(ImageView imageView) {

        // The full image is decoded into memory before its file is replaced below.
        Bitmap bitmap = BitmapFactory.decodeFile(previewFilePath);
        ByteArrayOutputStream jpegBytes = new ByteArrayOutputStream();

        // enabled compression - Makes file smaller in size
        bitmap.compress(Bitmap.CompressFormat.JPEG, 70, jpegBytes);
        try {
            //retain exif
            ExifInterface exif = new ExifInterface(previewFilePath);
            // EXIF is read before the delete because the file it comes from is removed next, and
            // Bitmap.compress writes no EXIF into the new JPEG.
            Util.deleteFile(previewFilePath);
            // The compressed bytes go back to the same path, so the preview and any later upload
            // of this path use the smaller file. Each call compresses the file again.
            FileOutputStream output = new FileOutputStream(previewFilePath);
            jpegBytes.writeTo(output);
            output.close();
            jpegBytes.close();

            //Add exif
            Util.copyExif(exif, previewFilePath);

            // Loads the rewritten file, with its EXIF restored, into the view.
            ImageLoader imageLoader = new ImageLoader.Builder(context)
                    .load(previewFilePath).build();
            imageLoader.into(imageView);
        } catch (IOException e) {
            // On an IOException the exception is logged and the view is not loaded.
            Crashlytics.logException(e);
            e.printStackTrace();
        }
    }

    /*
    * Data binder variables
    */
    @Bindable
    public RecyclerView.LayoutManager getSearchLayoutManager() {
        return searchLayoutManager;
    }

    public void setSearchLayoutManager(RecyclerView.LayoutManager searchLayoutManager) {
        // The cast means only a LinearLayoutManager, or a subclass of it, can be set; any other
        // type throws ClassCastException.
        this.searchLayoutManager = (LinearLayoutManager) searchLayoutManager;
        // The binding property notified is layoutManager, which is the name the layout observes.
        notifyPropertyChanged(BR.layoutManager);
    }

    @Bindable
    public RecyclerView.Adapter getSearchAdapter() {
        return searchAdapter;
    }

    public void setSearchAdapter(RecyclerView.Adapter searchAdapter) {
        this.searchAdapter = searchAdapter;
        notifyPropertyChanged(BR.adapter);
    }
    /*
    * Data binder variables
    */
    @Bindable
    public int getSelectedChildId() {
        // Kept in the state object rather than a field, so it lasts as long as that state does.
        return getState().getSelectedChildId();
    }

    public void setSelectedChildId(int selectedChildId) {
        getState().setSelectedChildId(selectedChildId);
        notifyPropertyChanged(BR.selectedChildId);
    }

    /**
     * Hands the adapter the current search list. search fills that list but never touches the
     * adapter, so call this afterwards to show the results.
     */
    public void setSearchData() {
        ((SearchListAdapter) getSearchAdapter()).setModels(getState().getSearchUserModelList());
    }

    @Bindable
    public AssetModel getModel() {
        return model;
    }

    public void setModel(AssetModel model) {
        this.model = model;
    }

    /*
     * Data binder variables
     */
    @Bindable
    public Typeface getTypeFace() {
        // The font is fetched from FontManager on every call.
        return FontManager.getTypeFace(context, FontManager.GENERIC);
    }

    /*
        * Data binder variables
        */
    @Bindable
    public int getPlayButtonVisibility() {
        // Edit mode decides by the stored asset type. Upload mode decides by the preview file's
        // MIME type. INVISIBLE keeps the icon's layout space.
        if (isEditAsset)
            if (getModel().getAssetType().equals(AssetType.VIDEO.getValue()))
                return View.VISIBLE;
            else
                return View.INVISIBLE;
        else
            // set play icon
            return Util.getMimeType(previewFilePath).contains("video") ? View.VISIBLE : View.INVISIBLE;
    }

    /*
     * Open the asset for watching
     */
    public void actionOpenAsset() {

        // Upload mode has no stored asset, so this returns early.
        if (assetUid == null || assetUid.trim().length() == 0)
            return;

        // The two type checks are independent. A type equal to neither VIDEO nor IMAGE opens
        // nothing and tracks nothing.
        if (getModel().getAssetType().equals(AssetType.VIDEO.getValue())) {
            // Track this event
            AnalyticsHelper.getInstance().trackPlayVideo(getModel());
            // A video records two analytics events before the player starts.
            AnalyticsHelper.getInstance().trackVideoResponseClick(getModel());

            Intent intent = new Intent(context, VideoPlayerActivity.class);
            intent.putExtra("videoUrl", getModel().getUrl());
            intent.putExtra("videoUid", getModel().getUid());
            context.startActivity(intent);
        }

        if (getModel().getAssetType().equals(AssetType.IMAGE.getValue())) {
            // Track this event
            AnalyticsHelper.getInstance().trackShowImage(getModel());

            Intent intent = new Intent(context, ImagePreviewActivity.class);
            // An image opens on its large thumbnail URL, not on the asset URL.
            intent.putExtra("imageUrl", getModel().getThumbnail().getLarge());
            intent.putExtra("imageUid", getModel().getUid());
            context.startActivity(intent);
        }
    }

    /*
     * Open the asset for watching
     */
    public void actionOpenUploadAsset() {
        // Any MIME type not containing "video" is sent as a photo.
        String mediaType = Util.getMimeType(previewFilePath).contains("video") ?
                Constants.MEDIA_VIDEO : Constants.MEDIA_PHOTO;

        Intent intent = new Intent(context, PreviewActivity.class);
        intent.putExtra(Constants.MEDIA_TYPE, mediaType);
        intent.putExtra(Constants.MEDIA_PATH, previewFilePath);
        // Marks the preview as opened from this upload screen.
        intent.putExtra(Constants.IS_FROM_UPLOAD_DETAIL, true);
        context.startActivity(intent);
    }

    /*
    * Get AssetModel list.
    */
    public List<AssetModel> getAssetModelList() {
        return assetModelList;
    }

    /*
    * Set AssetModel list.
    */
    public void setAssetModelList(List<AssetModel> assetModelList) {
        this.assetModelList = assetModelList;
    }

    /*
    * Clear searched user names.
    */
    public void clearSearchUser() {
        // Empties the shared list in place, so the adapter holds the same, now empty, object;
        // setSearchData makes it refresh.
        getState().getSearchUserModelList().clear();
    }

    /*
    * To identify activity is for new upload or for update existing upload
    */
    @Bindable
    public boolean getIsEditAsset() {
        // Bindable flag fixed by the constructor that was used: true for an edit, false for a new
        // upload.
        return isEditAsset;
    }

    /*
    * Open Discovery page
    */
    public void presentDiscovery() {
        ((NavigationActivity) fragment.getActivity())
                .presentDiscovery();
    }

    /*
     * Search user by name in network
     */
    public void search(String text) {

        Log.i(TAG, text);
        // Need to at least have length of 2
        if (text.length() < 2) {
            // For example, "a" clears earlier results and sends no request.
            getState().getSearchUserModelList().clear();
            return;
        }
        try {
            // The typed text is appended unchanged as the last path segment of the search URL.
            CommunityApplication.api().get(ApiRequest.Builder.buildUrl(ApiRequest.Endpoints.SEARCH_USERS + "/" + text, null), new ApiRequest.Callback() {
                @Override
                public void success(Request request, Response response) throws IOException {

                    //On success get response
                    final String responseString = response.body().string();
                    Log.i(TAG, responseString);

                    UserListModel searchedUsers = UserListModel.buildFromJson(responseString);
                    //Save users in users list
                    getState().getSearchUserModelList().clear();
                    for (UserModel user : searchedUsers.getItems()) {
                        getState().getSearchUserModelList().add(user);
                    }
                }

                @Override
                public void error(ErrorModel error) throws IOException {
                    // A server error is rethrown as an exception. Only an IOException reaching the
                    // catch below is logged.
                    throw new ErrorModel.Exception(error);
                }
            }, true);
        } catch (IOException e) {
            // Network failures are only logged; the result list keeps whatever it held.
            Crashlytics.logException(e);
            e.printStackTrace();
        }
    }


    /*
     * Update action performed when user update the asset.
     */
    public void editAsset(final AssetModel assetModel, final String assetDescription) {

        // The progress dialog is shown before the background task starts. It is dismissed on
        // success or in either catch branch.
        final AlertFragment progress = AlertFragment.newInstance(AlertFragment.Type.EDIT_DELETE_ASSET_PROGRESS, new HashMap<String, String>() {{
            put("content", context.getString(R.string.please_wait));
        }});
        progress.show(fragment.getActivity().getSupportFragmentManager(), "edit_delete_asset");

        // The request runs in doInBackground, off the calling thread.
        AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                try {
                    // Only the name field is posted, to the asset endpoint for this asset's uid.
                    CommunityApplication.api().post(ApiRequest.Builder.buildUrl(ApiRequest.Endpoints.ASSET + "/" + assetModel.getUid(), null),
                            ApiRequest.Builder.getPostBody(new HashMap<String, String>() {{
                                put("name", assetDescription);
                            }}),
                            new ApiRequest.Callback() {
                                @Override
                                public void success(Request request, Response response) throws IOException {

                                    Log.i(TAG, "response.message()" + response.message());
                                    // On success the dialog closes and the activity goes back,
                                    // leaving the edit screen.
                                    progress.dismiss();
                                    ((NavigationActivity) fragment.getActivity()).onBackPressed();
                                }

                                @Override
                                public void error(ErrorModel error) throws IOException {
                                    // Converts a server error into an ErrorModel.Exception, which
                                    // the catch below turns into an alert with the server's title
                                    // and message.
                                    throw new ErrorModel.Exception(error);
                                }
                            }, true);

                } catch (ErrorModel.Exception error) {
                    progress.dismiss();
                    // Show error message to user
                    AlertFragment alert = AlertFragment.newInstance(AlertFragment.Type.ERROR, new HashMap<String, String>() {{
                        put("title", error.getErrorModel().getName());
                        put("content", error.getErrorModel().getMessage());
                    }});
                    alert.show(fragment.getActivity().getSupportFragmentManager(), "error");
                } catch (IOException e) {
                    Crashlytics.logException(e);
                    e.printStackTrace();
                    // A network failure closes the progress dialog too, and says so.
                    progress.dismiss();
                    AlertFragment.newInstance(AlertFragment.Type.ERROR, new HashMap<String, String>() {{
                        put("title", "Error");
                        put("content", context.getString(R.string.somethingWrong));
                    }}).show(fragment.getActivity().getSupportFragmentManager(), "error");
                }
                return null;
            }
        };
        task.execute();
    }

    /*
    * This method initiates the asset upload process on background thread
    */
    public void upload(final String commentOnUrl, final String filePath, final String assetDescription) {

        // Both values stay "" when the MIME type contains neither "video" nor "image".
        String uploadType = "", uploadNotificationTitle = "";
        if (Util.getMimeType(filePath).contains("video")) {
            uploadType = "video";
            uploadNotificationTitle = context.getResources().getString(R.string.videoUpload);
        }
        // This check runs after the video check, so a type matching both ends up as image.
        if (Util.getMimeType(filePath).contains("image")) {
            uploadType = "image";
            uploadNotificationTitle = context.getResources().getString(R.string.imageUpload);
        }
        // The screen is left right after this toast, before any network work begins, and the task
        // below continues on its own.
        Toast.makeText(context, R.string.upload_is_starting, Toast.LENGTH_LONG).show();

        //Track this event
        AnalyticsHelper.getInstance().trackUploadStart(uploadType);

        // Hide Keyboard
        ((NavigationActivity) fragment.getActivity()).hideKeyboard();

        ((NavigationActivity) fragment.getActivity()).onBackPressed();

        // Start the upload
        new AsyncTask<String, Void, Void>() {
            // These fields hide the outer locals. Their defaults are overwritten from params once
            // doInBackground runs.
            String uploadType = "";
            String uploadNotificationTitle = "File Upload";
            AssetDataModel assetDataModel;
            String localUrl = context.getResources().getString(R.string.local_url_scheme) + "://profile/?profileid=" +
                    context.getSharedPreferences(Constants.LOGIN_SP, Context.MODE_PRIVATE).getString("uid", "");

            @Override
            protected Void doInBackground(String... params) {

                try {

                    // params follow the execute arguments: index 0 is the type, index 1 the
                    // comment URL (read here from the captured commentOnUrl instead), and index 2
                    // the title.
                    uploadType = params[0];
                    uploadNotificationTitle = params[2];

                    // Initialize the asset upload
                    CommunityApplication.api().post(ApiRequest.Builder.buildUrl(ApiRequest.Endpoints.UPLOAD_INIT, null),
                            ApiRequest.Builder.getPostBody(new HashMap<String, String>() {{
                                // The init request tells the server whether an image or a video
                                // session is wanted.
                                put("uploadType", uploadType);
                            }}),
                            new ApiRequest.Callback() {
                                @Override
                                public void success(Request request, Response response) throws IOException {

                                    final String responseString = response.body().string();
                                    Log.i(TAG, responseString);

                                    // The parsed session is what onPostExecute needs. While it
                                    // stays null, no file upload starts.
                                    assetDataModel = AssetDataModel.buildFromJson(responseString);

                                    if (commentOnUrl != null) {
                                        final String attachmentUid = assetDataModel.getData().getUid();
                                        try {
                                            URI commentOnUri = new URI(commentOnUrl);
                                            // Only a URL using the app's own scheme (compared
                                            // ignoring case) is treated as a comment to attach to.
                                            // Other schemes skip the attach step.
                                            if (commentOnUri.getScheme() != null && commentOnUri.getScheme().equalsIgnoreCase(context.getResources().getString(R.string.local_url_scheme))) {
                                                // The comment id is the part after the first "=" in
                                                // the query. For example, "id=42" gives "42", and
                                                // "a=b=c" gives "b".
                                                final String commentId = commentOnUri.getQuery().split("=")[1];
                                                CommunityApplication.api().post(ApiRequest.Builder.buildUrl(ApiRequest.Endpoints.COMMENTS + "/" + commentId, null),
                                                        ApiRequest.Builder.getPostBody(new HashMap<String, String>() {{
                                                            put("attachmentUid", attachmentUid);
                                                        }}),
                                                        new ApiRequest.Callback() {
                                                            @Override
                                                            public void success(Request request, Response response) throws IOException {
                                                                // The notification opens the commented item
                                                                localUrl = commentOnUrl;
                                                            }

                                                            // A failed attach is ignored, and localUrl keeps the
                                                            // profile link.
                                                            @Override
                                                            public void error(ErrorModel error) throws IOException {
                                                            }
                                                        }, true);
                                            }
                                        } catch (URISyntaxException e) {
                                            Crashlytics.logException(e);
                                            e.printStackTrace();
                                        }
                                    }

                                    // Set asset Title
                                    if (assetDescription != null && assetDescription.trim().length() != 0)
                                        CommunityApplication.api().post(ApiRequest.Builder.buildUrl(ApiRequest.Endpoints.ASSET + "/" + assetDataModel.getData().getUid(), null),
                                                ApiRequest.Builder.getPostBody(new HashMap<String, String>() {{
                                                    put("name", assetDescription);
                                                }}),
                                                new ApiRequest.Callback() {
                                                    // The title update's response is only logged. The
                                                    // upload goes on whether or not the name was set.
                                                    @Override
                                                    public void success(Request request, Response response) throws IOException {

                                                        final String responseString = response.body().string();
                                                        Log.i(TAG, "responseString in title" + responseString);
                                                    }

                                                    // A failed title update is ignored, and the file is
                                                    // still uploaded without the title.
                                                    @Override
                                                    public void error(ErrorModel error) throws IOException {

                                                    }
                                                }, true);

                                }

                                @Override
                                public void error(ErrorModel error) throws IOException {
                                    // An init error becomes an exception that the generic catch
                                    // below logs, and assetDataModel stays null.
                                    throw new ErrorModel.Exception(error);
                                }
                            }, true);
                } catch (Exception e) {
                    // Any failure here, including the init error, is only logged. onPostExecute
                    // then sees no session and shows the error toast.
                    Crashlytics.logException(e);
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                // Without an initialised asset there is nothing to upload to.
                if (assetDataModel == null) {
                    Toast.makeText(context, R.string.somethingWrong, Toast.LENGTH_LONG).show();
                    return;
                }
                try {
                    // Notify the user about the upload
                    final UploadNotificationConfig config = new UploadNotificationConfig();
                    // The title chosen from the MIME type is used for the progress, completed and
                    // error states alike.
                    config.setTitleForAllStatuses(uploadNotificationTitle);
                    config.setLargeIconForAllStatuses(BitmapFactory.decodeResource(context.getResources(),
                            R.mipmap.ic_launcher));
                    // Tapping the notification starts NavigationActivity in a fresh task and
                    // passes it localUrl to open.
                    Intent intent = new Intent(context, NavigationActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    intent.putExtra("notificationUrl", localUrl);
                    // The request code comes from the url, so uploads with different urls get
                    // their own PendingIntent and each notification opens its own link.
                    PendingIntent pendingIntent = PendingIntent.getActivity(context, localUrl.hashCode(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
                    config.setClickIntentForAllStatuses(pendingIntent);

                    // A random id distinguishes this upload within the upload service.
                    String uploadId = UUID.randomUUID().toString();
                    // Any type other than "video" goes to the image endpoint. The Session-ID
                    // header ties the bytes to the asset created by the init call.
                    new BinaryUploadRequest(context, uploadId, ApiRequest.Builder.buildUrl(uploadType.equals("video") ? ApiRequest.Endpoints.UPLOAD_VIDEO : ApiRequest.Endpoints.UPLOAD_IMAGE, null).toString())
                            .addHeader("CommAccessToken", context.getSharedPreferences(Constants.LOGIN_SP, Context.MODE_PRIVATE).getString("token", ""))
                            .addHeader("Content-Type", "application/octet-stream")
                            .addHeader("Session-ID", assetDataModel.getData().getUid())
                            .setFileToUpload(filePath)
                            .setChunkUpload(uploadType.equals("video"))
                            .setMaxRetries(3)
                            .setAutoDeleteFilesAfterSuccessfulUpload(true)
                            .setNotificationConfig(config).startUpload();
                } catch (Exception e) {
                    // Failures while building or starting the upload are only printed, and the
                    // user sees no message.
                    e.printStackTrace();
                }
            }
        }.execute(uploadType, commentOnUrl, uploadNotificationTitle);
    }
}
