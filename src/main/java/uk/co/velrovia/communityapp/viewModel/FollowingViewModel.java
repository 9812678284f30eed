/*
 * Backs the Following screen by building a FollowingState for the fragment, an AssetsListAdapter
 * and a LinearLayoutManager with a slowed smooth scroll, and exposing them to data binding.
 * loadPage fetches one page of followed assets, saves the parsed list, and merges its items into
 * this view model's own list, replacing the list on page 1 and appending on later pages. onPause
 * writes the scroll position into the FollowingState, and the list too if it is non-empty, and
 * onResume reads the scroll position back into the layout manager. presentDiscovery hands
 * navigation over to the host NavigationActivity.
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
import uk.co.velrovia.communityapp.State;
import uk.co.velrovia.communityapp.ViewModel;
import uk.co.velrovia.communityapp.model.AssetListModel;
import uk.co.velrovia.communityapp.model.AssetModel;
import uk.co.velrovia.communityapp.model.ErrorModel;
import uk.co.velrovia.communityapp.state.FollowingState;
import uk.co.velrovia.communityapp.util.ApiRequest;
import uk.co.velrovia.communityapp.util.FontManager;
import uk.co.velrovia.communityapp.view.AssetsListAdapter;
import uk.co.velrovia.communityapp.view.activity.NavigationActivity;
import uk.co.velrovia.communityapp.view.fragment.FollowingFragment;

public class FollowingViewModel extends ViewModel {
    private static final String TAG = "FollowingViewModel";

    private FollowingFragment fragment;
    private AssetsListAdapter assetsAdapter;
    /**
     * loadPage fills this list and onPause copies it into the state, but the adapter built in the
     * constructor is given the state's list instead.
     */
    private List<AssetModel> assetModelList = new ArrayList<>();
    LinearLayoutManager layoutManager;
    public FollowingState state;
    /**
     * The Bundle key for the saved scroll position; onPause and onResume must use the same key.
     */
    private final String LAYOUT_MANAGER_STATE_KEY = "following_assets_recycler_state";
    /**
     * Static, so every FollowingViewModel instance shares one reference, and each onPause replaces
     * it with a fresh Bundle.
     */
    private static Bundle layoutManagerState;

    public List<AssetModel> getAssetModelList() {
        return assetModelList;
    }

    public void setAssetModelList(List<AssetModel> assetModelList) {
        this.assetModelList = assetModelList;
    }

    public FollowingViewModel(FollowingFragment fragment, @Nullable State state) {
        super(state);
        this.fragment = fragment;
        // The State passed in goes only to the superclass; this field always gets a new
        // FollowingState built from the fragment.
        this.state = new FollowingState(fragment);
        assetsAdapter = new AssetsListAdapter(fragment, this.state.getAssetModelList());

        // Overrides smoothScrollToPosition so that scrolls started from code use the custom-speed
        // scroller below.
        layoutManager = new LinearLayoutManager(fragment.getContext()) {
            @Override
            public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state,
                                               final int position) {
                LinearSmoothScroller linearSmoothScroller =
                        new LinearSmoothScroller(fragment.getContext()) {
                            private static final float SPEED = 300f;

                            @Override
                            protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                                // The result is milliseconds per pixel, so 300 is spread over the
                                // screen density: at 480 dpi each pixel takes 0.625 ms, and a
                                // 1,000-pixel scroll lasts about 625 ms.
                                return SPEED / displayMetrics.densityDpi;
                            }
                        };
                linearSmoothScroller.setTargetPosition(position);
                startSmoothScroll(linearSmoothScroller);
                Log.i("POSITION: ", Integer.toString(position));

            }
        };

    }

    @Override
    public void setState(State state) {

    }

    @Override
    public State getState() {
        // Returns a new plain State on every call rather than the FollowingState held in state.
        return new State();
    }

    @Override
    public void onPause() {
        super.onPause();

        // Save list state
        layoutManagerState = new Bundle();
        Parcelable listState = layoutManager.onSaveInstanceState();

        layoutManagerState.putParcelable(LAYOUT_MANAGER_STATE_KEY, listState);
        state.setLayoutManagerState(layoutManagerState);
        // An empty list is not written, so a pause before any page arrives leaves the state's list
        // as it was.
        if (!assetModelList.isEmpty()) {
            state.setAssetModelList(assetModelList);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // There is nothing to restore until an earlier onPause has stored a Bundle in this state.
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
        // The cast means only a LinearLayoutManager or a subclass can be passed; any other type
        // throws ClassCastException. The notify lets the bound RecyclerView pick up the new
        // manager.
        this.layoutManager = (LinearLayoutManager) layoutManager;
        notifyPropertyChanged(BR.layoutManager);
    }

    @Bindable
    public RecyclerView.Adapter getAdapter() {
        // The constructor always builds an adapter, so this branch runs only after
        // setAdapter(null); it rebuilds the adapter over the view model's own list.
        if (assetsAdapter == null)
            setAdapter(new AssetsListAdapter(this.fragment, getAssetModelList()));
        return assetsAdapter;
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        this.assetsAdapter = (AssetsListAdapter) adapter;
        notifyPropertyChanged(BR.adapter);
    }

    /**
     * The first page is 1. A reply is applied only if it has items and its page count is at least
     * page. For example, page 3 against a page count of 2 changes nothing and leaves the current
     * page as it was.
     */
    public void loadPage(final int page, final int perPage) {
        // This is captured before the request, so the callback adds to the list that was current
        // when the call was made.
        final List<AssetModel> currentAssetList = getAssetModelList();
        try {
            // The query map is an anonymous HashMap subclass filled in its initializer, with page,
            // per-page and expand=user.
            CommunityApplication.api().get(ApiRequest.Builder.buildUrl(
                    ApiRequest.Endpoints.ASSETS_FOLLOWING, new HashMap<String, String>() {
                                {
                                    put("page", Integer.toString(page));
                                    put("per-page", Integer.toString(perPage));
                                    put("expand", "user");
                                }
                            }
                    ), new ApiRequest.Callback() {
                        @Override
                        public void success(Request request, Response response) throws IOException {
                            String assetsString = response.body().string();
                            Log.i(TAG, assetsString);
                            AssetListModel assetListModel = AssetListModel.buildFromJson(assetsString);
                            // The parsed list is saved before the checks below, so a page that is
                            // not applied to the list is still saved.
                            assetListModel.save();
                            if (assetListModel.getItems().size() > 0
                                    && assetListModel.getMeta().getPageCount() >= page) {
                                state.setCurrentPage(page);
                                // Loading page 1 again drops the old items instead of appending
                                // duplicates after them.
                                if (page == 1) {
                                    currentAssetList.clear();
                                }
                                currentAssetList.addAll(assetListModel.getItems());
                                setAssetModelList(currentAssetList);
                            }
                        }

                        @Override
                        public void error(ErrorModel error) throws IOException {
                            // An API error is rethrown from the callback as an
                            // ErrorModel.Exception.
                            throw new ErrorModel.Exception(error);
                        }
                    }, true);
        } catch (IOException e) {
            // An IOException from the request is logged to Crashlytics and printed, and the list
            // is left unchanged.
            Crashlytics.logException(e);
            e.printStackTrace();
        }
    }

    @Bindable
    public String getTitle() {
        return "Following";
    }

    @Bindable
    public Typeface getTypeFace() {
        // The font is looked up on every call, using the fragment's context, so the fragment must
        // be attached.
        return FontManager.getTypeFace(fragment.getContext(), FontManager.GENERIC);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    public void presentDiscovery() {
        // The fragment must be attached to a NavigationActivity; otherwise the cast fails or
        // getActivity returns null.
        NavigationActivity activity = (NavigationActivity) fragment.getActivity();
        activity.presentDiscovery();
    }

}
