/*
 * Backs a screen that lists the assets of one label. The label's uid comes from the fragment's
 * arguments, and the LabelModel for it is looked up in the local Rush database; its name is the
 * bound title. The asset list lives in the LabelState, so the adapter, loadLabel and the state all
 * work on that list. loadLabel fetches a page of the label's assets, saves it, and merges it into
 * the state's list, replacing the list on page 1. onPause stores the layout manager's scroll
 * position in the state, and onResume restores it.
 */
package uk.co.velrovia.communityapp.viewModel;

import android.databinding.Bindable;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;

import co.uk.rushorm.core.RushSearch;

import com.crashlytics.android.Crashlytics;

import java.io.IOException;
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
import uk.co.velrovia.communityapp.model.LabelModel;
import uk.co.velrovia.communityapp.state.LabelState;
import uk.co.velrovia.communityapp.util.ApiRequest;
import uk.co.velrovia.communityapp.util.FontManager;
import uk.co.velrovia.communityapp.view.AssetsListAdapter;

public class LabelViewModel extends ViewModel {
    /**
     * Static, so all LabelViewModel instances share one reference, and every onPause replaces it
     * with a fresh Bundle.
     */
    private static Bundle layoutManagerState;
    private static final String TAG = "LabelViewModel";

    private final String LAYOUT_MANAGER_STATE_KEY = "assets_recycler_state";
    private Fragment fragment;
    private LabelState state;
    private AssetsListAdapter assetsAdapter;
    LinearLayoutManager layoutManager;

    /**
     * Set once in the constructor; getTitle and loadLabel both rely on it having been found.
     */
    LabelModel model;

    public List<AssetModel> getAssetModelList() {
        // Reads from the state, so the list lives as long as the LabelState does, not just this
        // view model.
        return getState().getAssetModelList();
    }

    public void setAssetModelList(List<AssetModel> assetModelList) {
        getState().setAssetModelList(assetModelList);
    }


    public LabelViewModel(final Fragment fragment, @Nullable State state) {
        super(state);
        this.fragment = fragment;
        // This must run before the adapter is built, because getAssetModelList reads the state. A
        // null or non-LabelState argument gives a fresh LabelState.
        setState(state);
        assetsAdapter = new AssetsListAdapter(fragment, getAssetModelList());

        // The same slowed scroller: 300 divided by densityDpi milliseconds per pixel, for example
        // 0.75 ms per pixel at 400 dpi.
        layoutManager = new LinearLayoutManager(fragment.getContext()) {
            @Override
            public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state,
                                               final int position) {
                LinearSmoothScroller linearSmoothScroller =
                        new LinearSmoothScroller(fragment.getContext()) {
                            private static final float SPEED = 300f;

                            @Override
                            protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                                return SPEED / displayMetrics.densityDpi;
                            }
                        };
                linearSmoothScroller.setTargetPosition(position);
                startSmoothScroll(linearSmoothScroller);
                Log.i("POSITION: ", Integer.toString(position));

            }
        };
        // The fragment must have been given arguments holding "labelUid"; if getArguments()
        // returns null, this line throws.
        String labelUid = fragment.getArguments().getString("labelUid");
        // Looks up the stored LabelModel whose uid column equals the argument, taking a single
        // match.
        model = new RushSearch().whereEqual("uid", labelUid).findSingle(LabelModel.class);
    }

    public void loadLabel(final int page, final int perPage) {
        try {
            // page and perPage are sent. page also decides whether the result is applied, whether
            // the list is cleared, and what becomes the current page.
            final List<AssetModel> currentAssetList = getAssetModelList();
            // The label's uid is added to the endpoint path after a slash, and the query holds
            // page, per-page and expand=user.
            CommunityApplication.api().get(ApiRequest.Builder.buildUrl(
                    ApiRequest.Endpoints.ASSETS_LABEL + "/" + model.getUid(),new HashMap<String, String>() {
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
                            // The page is saved before the checks, so it is stored even when it is
                            // not applied to the list.
                            assetListModel.save();
                            // For example, page 1 returning 10 items with a page count of 4 clears
                            // the list, adds the 10 items and sets the current page to 1. Page 5
                            // against the same page count changes nothing.
                            if (assetListModel.getItems().size() > 0
                                    && assetListModel.getMeta().getPageCount() >= page) {
                                getState().setCurrentPage(page);
                                if (page == 1) {
                                    currentAssetList.clear();
                                }
                                currentAssetList.addAll(assetListModel.getItems());
                                setAssetModelList(currentAssetList);
                            }
                        }

                        @Override
                        public void error(ErrorModel error) throws IOException {
                            // An API error leaves the callback as an ErrorModel.Exception.
                            throw new ErrorModel.Exception(error);
                        }
                    }, true);
        } catch (IOException e) {
            // An IOException from the request is logged to Crashlytics and printed, and the
            // state's list is left unchanged.
            Crashlytics.logException(e);
            e.printStackTrace();
        }
    }

    @Override
    public void setState(State state) {
        // instanceof is false for null, so a null state also gets a new LabelState.
        if(state instanceof LabelState) {
            this.state = (LabelState) state;
        } else {
            this.state = new LabelState();
        }
    }

    @Override
    public LabelState getState() {
        return state;
    }

    @Bindable
    public String getTitle() {
        // Depends on the LabelModel found in the constructor.
        return model.getName();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Save list state
        layoutManagerState = new Bundle();
        Parcelable listState = layoutManager.onSaveInstanceState();

        layoutManagerState.putParcelable(LAYOUT_MANAGER_STATE_KEY, listState);
        getState().setLayoutManagerState(layoutManagerState);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Restores only when an earlier onPause has saved a Bundle into this same state object.
        if (getState().getLayoutManagerState() != null) {
            Parcelable listState = getState().getLayoutManagerState().getParcelable(LAYOUT_MANAGER_STATE_KEY);
            layoutManager.onRestoreInstanceState(listState);
        }

    }

    @Bindable
    public RecyclerView.LayoutManager getLayoutManager() {
        return layoutManager;
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        // Only a LinearLayoutManager or a subclass is accepted; anything else throws
        // ClassCastException when cast.
        this.layoutManager = (LinearLayoutManager) layoutManager;
        notifyPropertyChanged(BR.layoutManager);
    }

    @Bindable
    public RecyclerView.Adapter getAdapter() {
        // There is no lazy creation here; the constructor always sets the adapter.
        return assetsAdapter;
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        this.assetsAdapter = (AssetsListAdapter) adapter;
        notifyPropertyChanged(BR.adapter);
    }

    @Bindable
    public Typeface getTypeFace() {
        return FontManager.getTypeFace(fragment.getContext(), FontManager.GENERIC);
    }
}
