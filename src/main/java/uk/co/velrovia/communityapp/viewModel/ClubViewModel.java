/*
 * Backs the club screen's asset list. It gives data binding a title, a typeface, an adapter and a
 * linear layout manager with its own smooth-scroll speed, and it fetches pages of assets from the
 * contributors endpoint into its own list. Page 1 replaces that list and later pages append to it.
 * On pause the list and the scroll position are copied into a ClubState, and onResume restores the
 * position from there. Every other method relies on the fragment, state, adapter and layout
 * manager that the constructor sets up.
 */
package uk.co.velrovia.communityapp.viewModel;

import android.databinding.Bindable;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;

import com.crashlytics.android.Crashlytics;

import java.io.IOException;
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
import uk.co.velrovia.communityapp.model.UserModel;
import uk.co.velrovia.communityapp.state.ClubState;
import uk.co.velrovia.communityapp.util.ApiRequest;
import uk.co.velrovia.communityapp.util.FontManager;
import uk.co.velrovia.communityapp.view.AssetsListAdapter;
import uk.co.velrovia.communityapp.view.activity.NavigationActivity;
import uk.co.velrovia.communityapp.view.fragment.ClubFragment;

public class ClubViewModel extends ViewModel {

    private static final String TAG = "ClubViewModel";
    /**
     * Key for the layout manager's saved Parcelable inside the Bundle handed to ClubState; onPause
     * writes under it and onResume reads it back, so both sides must use this same key.
     */
    private final String LAYOUT_MANAGER_STATE_KEY = "assets_recycler_state";

    private ClubFragment fragment;
    public ClubState state;
    private AssetsListAdapter assetsAdapter;
    LinearLayoutManager layoutManager;
    /**
     * The list that loadPage fills and onPause copies into the state; it starts as a separate list
     * from the one the adapter is built on.
     */
    private List<AssetModel> assetModelList = new ArrayList<>();
    /**
     * Static, so one Bundle is shared by every instance; onPause replaces it each time before
     * handing it to the state.
     */
    private static Bundle layoutManagerState;


    public ClubViewModel(ClubFragment fragment, @Nullable State state) {
        super(state);
        this.fragment = fragment;
        // The state is always built fresh from the fragment; the State passed in goes only to the
        // superclass.
        this.state = new ClubState(fragment);
        // The adapter is bound to the state's asset list, not to assetModelList.
        assetsAdapter = new AssetsListAdapter(fragment, this.state.getAssetModelList());
        layoutManager = new LinearLayoutManager(this.fragment.getContext()) {
            @Override
            public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, final int position) {


                // Each smooth scroll gets its own scroller, whose speed is set from the screen
                // density rather than the library default.
                LinearSmoothScroller smoothScroller = new LinearSmoothScroller(fragment.getContext()) {

                    private static final float SPEED = 300f;

                    @Override
                    protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                        // Milliseconds per pixel, 300 divided by the density: at 480 dpi each
                        // pixel takes 0.625 ms, so a 1000-pixel scroll lasts about 625 ms; a
                        // larger SPEED gives slower scrolls.
                        return SPEED / displayMetrics.densityDpi;
                    }

                };

                smoothScroller.setTargetPosition(position);
                startSmoothScroll(smoothScroller);
                Log.i("POSITION: ", Integer.toString(position));

            }
        };

    }

    public List<AssetModel> getAssetModelList() {
        return assetModelList;
    }

    public void setAssetModelList(List<AssetModel> assetModelList) {
        this.assetModelList = assetModelList;
    }

    @Override
    public State getState() {
        // Returns a new, empty State on every call, and setState ignores its argument, so list and
        // scroll data travel only through the ClubState field.
        return new State();
    }

    @Override
    public void setState(State state) {

    }


    @Bindable
    public String getTitle() {
        return fragment.getResources().getString(R.string.app_name);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Saves the current scroll position so onResume can return to it; the asset list is copied
        // into the state only when it holds items, so an empty list never overwrites what the
        // state already has.
        layoutManagerState = new Bundle();
        Parcelable listState = layoutManager.onSaveInstanceState();
        layoutManagerState.putParcelable(LAYOUT_MANAGER_STATE_KEY, listState);
        state.setLayoutManagerState(layoutManagerState);
        if (!assetModelList.isEmpty()) state.setAssetModelList(assetModelList);
    }


    @Override
    public void onResume() {
        super.onResume();
        // Nothing is restored until an onPause has stored a Bundle in the state.
        if (state.getLayoutManagerState() != null) {
            Parcelable listState = state.getLayoutManagerState().getParcelable(LAYOUT_MANAGER_STATE_KEY);
            layoutManager.onRestoreInstanceState(listState);
        }
    }

    @Bindable
    public RecyclerView.LayoutManager getLayoutManager() {
        return layoutManager;
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        // The cast throws ClassCastException for any layout manager that is not a
        // LinearLayoutManager.
        this.layoutManager = (LinearLayoutManager) layoutManager;
        notifyPropertyChanged(BR.layoutManager);
    }

    @Bindable
    public RecyclerView.Adapter getAdapter() {
        return assetsAdapter;
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        // The cast throws ClassCastException for any adapter that is not an AssetsListAdapter.
        this.assetsAdapter = (AssetsListAdapter) adapter;
        notifyPropertyChanged(BR.adapter);
    }

    /**
     * Requests one page of assets, perPage at a time, with each asset's user expanded; the results
     * are handled in the callback below.
     */
    public void loadPage(final int page, final int perPage) {


        // Captured before the request, so the callback fills this list object even if
        // setAssetModelList swaps in another one meanwhile, and then makes it current again.
        final List<AssetModel> currentAssetList = getAssetModelList();


        try {

            CommunityApplication.api().get(ApiRequest.Builder.buildUrl(ApiRequest.Endpoints.ASSETS_CONTRIBUTORS, new HashMap<String, String>() {{
                put("page", Integer.toString(page));
                put("per-page", Integer.toString(perPage));
                put("expand", "user");
            }}), new ApiRequest.Callback() {
                @Override
                public void success(Request request, Response response) throws IOException {
                    String body = response.body().string();
                    Log.i(TAG, body);

                    AssetListModel assetListModel = AssetListModel.buildFromJson(body);


                    // A failed local save is only logged to Crashlytics, so the in-memory list
                    // still updates.
                    try {
                        assetListModel.save();
                    } catch (Exception e) {
                        Crashlytics.log(Log.ERROR, TAG, "Cannot save club models for user: " + UserModel.getLoggedInUserUid());
                        Crashlytics.logException(e);
                    }


                    // Pages with no items, or past the server's page count, leave the list and the
                    // current page unchanged; for example, with a page count of 3 a request for
                    // page 4 is ignored.
                    if (assetListModel.getItems().size() > 0 && assetListModel.getMeta().getPageCount() >= page) {

                        state.setCurrentPage(page);

                        // Page 1 acts as a refresh and replaces the list; any later page is
                        // appended after the items already loaded.
                        if (page == 1) {
                            currentAssetList.clear();
                        }

                        currentAssetList.addAll(assetListModel.getItems());
                        setAssetModelList(currentAssetList);

                    }

                }

                @Override
                public void error(ErrorModel errorModel) throws IOException {
                    // A server error surfaces as an exception thrown from the callback rather than
                    // being handled here.
                    throw new ErrorModel.Exception(errorModel);
                }

            }, true);

        } catch (IOException e) {

            // Failures thrown by the get call are logged to Crashlytics and otherwise swallowed,
            // which leaves the list unchanged.
            Crashlytics.logException(e);

            e.printStackTrace();
        }



    }


    @Bindable
    public Typeface getTypeFace(){
        return FontManager.getTypeFace(fragment.getContext(), FontManager.GENERIC);
    }


    public void presentDiscovery(){

        // Assumes the fragment is attached to a NavigationActivity; any other host activity makes
        // this cast throw ClassCastException.
        NavigationActivity activity = (NavigationActivity) fragment.getActivity();
        activity.presentDiscovery();

    }
}
