/*
 * Drives the comments list for one asset, hosted by either a fragment or an activity. The asset's
 * uid and title come from a passed CommentsState, or otherwise from the host's intent extras or
 * fragment arguments. Loading a page and posting a comment both call the comments endpoint for
 * that uid, and both write the returned comments straight into the state's list that the adapter
 * was built on. The layout manager lays items out in reverse, and its scroll position is saved
 * into the state on pause and restored on resume.
 */
package uk.co.velrovia.communityapp.viewModel;

import android.app.Activity;
import android.content.Intent;
import android.databinding.Bindable;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;

import com.crashlytics.android.Crashlytics;

import java.io.IOException;
import java.util.HashMap;

import okhttp3.Request;
import okhttp3.Response;

import uk.co.velrovia.communityapp.BR;
import uk.co.velrovia.communityapp.CommunityApplication;
import uk.co.velrovia.communityapp.State;
import uk.co.velrovia.communityapp.ViewModel;
import uk.co.velrovia.communityapp.analytics.AnalyticsHelper;
import uk.co.velrovia.communityapp.model.CommentListModel;
import uk.co.velrovia.communityapp.model.CommentModel;
import uk.co.velrovia.communityapp.model.ErrorModel;
import uk.co.velrovia.communityapp.state.CommentsState;
import uk.co.velrovia.communityapp.util.ApiRequest;
import uk.co.velrovia.communityapp.view.CommentsListAdapter;

public class CommentsViewModel extends ViewModel {

    private static final String TAG = "CommentsViewModel";
    private final String LAYOUT_MANAGER_STATE_KEY = "comments_recycler_state";



    /**
     * Holds the asset uid and title, the comment list, the current page and the saved scroll
     * position.
     */
    private CommentsState state;

    private LinearLayoutManager layoutManager;
    private CommentsListAdapter adapter;

    /**
     * Static, so a single Bundle is shared by all instances; onPause replaces it each time.
     */
    private static Bundle layoutManagerState;
    private Fragment fragment;
    private Activity activity;


    public CommentsViewModel(Fragment fragment, @Nullable State state) {
        super(state);
        // The fragment must be stored before setState, whose fallback reads the fragment's
        // arguments when no state is given.
        this.fragment = fragment;
        setState(state);

        // The third argument reverses the layout so the first item sits at the bottom; with
        // comments sorted newest first, the newest comment appears at the bottom of the list.
        layoutManager = new LinearLayoutManager(this.fragment.getActivity().getApplicationContext(), LinearLayoutManager.VERTICAL, true);
        // The adapter gets the state's comment list, the same list that loadPage and postComment
        // fill.
        adapter = new CommentsListAdapter(this.fragment.getActivity(), getState().getCommentModelList());
    }

    public CommentsViewModel(Activity activity, @Nullable State state) {
        super(state);
        this.activity = activity;
        // The activity is stored first so that setState can read the asset extras from its intent.
        setState(state);

        layoutManager = new LinearLayoutManager(this.activity.getApplicationContext(), LinearLayoutManager.VERTICAL, true);
        adapter = new CommentsListAdapter(this.activity, getState().getCommentModelList());
    }

    @Override
    public CommentsState getState() {
        return state;
    }


    @Override
    public void setState(State state) {

         // A non-null state must be a CommentsState, or the cast throws ClassCastException.
         if (state != null) {
            this.state = (CommentsState) state;
        } else {

             // With no state, the uid and title come from the host: intent extras when built with
             // an activity, fragment arguments otherwise.
             if (activity != null) {
                 Intent intent = this.activity.getIntent();
                 this.state = new CommentsState(intent.getStringExtra("assetUid"), intent.getStringExtra("assetTitle"));
             }
             else {

                 this.state = new CommentsState(fragment.getArguments().getString("assetUid"), fragment.getArguments().getString("assetTitle"));
             }
        }


    }

    @Override
    public void onPause() {
        super.onPause();
        // Saves the scroll position into the state so onResume can bring it back.
        layoutManagerState = new Bundle();
        Parcelable listState = layoutManager.onSaveInstanceState();
        layoutManagerState.putParcelable(LAYOUT_MANAGER_STATE_KEY, listState);
        getState().setLayoutManagerState(layoutManagerState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Nothing is restored until an onPause has stored a Bundle in the state.
        if (getState().getLayoutManagerState() != null) {
            Parcelable listState = getState().getLayoutManagerState().getParcelable(LAYOUT_MANAGER_STATE_KEY);
            layoutManager.onRestoreInstanceState(listState);
        }
    }

    @Bindable
    public String getAssetTitle() {
        return getState().getAssetTitle();
    }

    public void setAssetTitle(String assetTitle) {
        getState().setAssetTitle(assetTitle);
    }

    @Bindable
    public RecyclerView.Adapter getAdapter() {
        return adapter;
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        this.adapter = (CommentsListAdapter) adapter;
        notifyPropertyChanged(BR.adapter);
    }

    @Bindable
    public LinearLayoutManager getLayoutManager() {
        return layoutManager;
    }

    public void setLayoutManager(LinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
        notifyPropertyChanged(BR.layoutManager);
    }


    /**
     * Fetches one page of comments for the current asset, newest first, with each comment's user
     * expanded; the result is handled in the callback.
     */
    public void loadPage(final int pageNumber) {

        try {

            CommunityApplication.api().get(ApiRequest.Builder.buildUrl(ApiRequest.Endpoints.COMMENTS + "/" + getState().getAssetUid(), new HashMap<String, String>() {{
                put("page", Integer.toString(pageNumber));
                put("expand", "user");
                put("sort", "-created");
            }}), new ApiRequest.Callback() {
                @Override
                public void success(Request request, Response response) throws IOException {
                    String body = response.body().string();
                    Log.i(TAG, body);

                    CommentListModel commentListModel = CommentListModel.buildFromJson(body);

                    // A failed save is not caught here, so it ends this callback before the list
                    // is touched.
                    commentListModel.save(getState().getAssetUid());



                    // Empty pages and page numbers beyond the server's page count are ignored; for
                    // example, with 2 pages, loadPage(3) changes nothing.
                    if (commentListModel.getItems().size() > 0 && commentListModel.getMeta().getPageCount() >= pageNumber) {

                        getState().setCurrentPage(pageNumber);

                        // Page 1 replaces the list; later pages are appended, so with the reversed
                        // layout the older comments extend the list upwards.
                        if (pageNumber == 1) {
                            getState().getCommentModelList().clear();
                        }

                        for (final CommentModel commentModel : commentListModel.getItems()) {
                            getState().getCommentModelList().add(commentModel);
                        }

                    }
                }

                @Override
                public void error(ErrorModel errorModel) throws IOException {
                    throw new ErrorModel.Exception(errorModel);
                }

            }, true);

        } catch (IOException e) {

            Crashlytics.logException(e);

            e.printStackTrace();
        }



    }

    /**
     * Posts the text as a new comment on the current asset; the query asks for users expanded and
     * newest first, and the response body is read as a comment list.
     */
    public void postComment(final String commentString) {

        try {

            CommunityApplication.api().post( ApiRequest.Builder.buildUrl(ApiRequest.Endpoints.COMMENTS + "/" + getState().getAssetUid(), new HashMap<String, String>() {{
                put("expand", "user");
                put("sort", "-created");

            }}), ApiRequest.Builder.getPostBody( new HashMap<String, String>() {{
                put("text", commentString);

            }}) , new ApiRequest.Callback() {

                @Override
                public void success(Request request, Response response) throws IOException {
                    String body = response.body().string();
                    Log.i(TAG, body);

                    CommentListModel commentListModel = CommentListModel.buildFromJson(body);
                    commentListModel.save(getState().getAssetUid());
                    // Records the addition for analytics, using the uid of the returned comment
                    // list.
                    AnalyticsHelper.getInstance().trackAddComment(commentListModel.getUid());

                    // The list is cleared before the check, so a response with no items leaves it
                    // empty; otherwise the returned comments replace it, and the current page
                    // stays as it was.
                    getState().getCommentModelList().clear();

                    if (commentListModel.getItems().size() > 0) {

                        for (final CommentModel commentModel : commentListModel.getItems()) {
                            getState().getCommentModelList().add(commentModel);
                        }
                    }
                }

                @Override
                public void error(ErrorModel errorModel) throws IOException {
                    // A server error is rethrown as an exception from the callback.
                    throw new ErrorModel.Exception(errorModel);
                }

            }, true);

        } catch (IOException e) {

            // Failures thrown by the post call are logged and swallowed, and the list keeps its
            // current comments.
            Crashlytics.logException(e);

            e.printStackTrace();

        }

    }

    @Override
    public void onStop() {
        super.onStop();


    }

    @Bindable
    public String getTitle() {
        // A fixed title; unlike the asset title, it does not come from the state.
        return "Comments";
    }


}
