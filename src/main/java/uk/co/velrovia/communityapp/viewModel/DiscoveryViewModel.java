/*
 * Backs a discovery screen: it fetches a grid of discovery assets, a list of player users for a
 * special section, and search results for either assets or users, and keeps all of them in a
 * DiscoveryState. The constructor picks or creates that state and builds the grid and search
 * adapters on the state's lists, which the network callbacks later clear and refill in place.
 * onPause writes the scroll positions of both layout managers into the state, and onResume
 * restores only what the state already holds, such as what an earlier onPause wrote. Search type 0
 * means assets and 1 means users throughout.
 */
package uk.co.velrovia.communityapp.viewModel;

import android.databinding.Bindable;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import com.crashlytics.android.Crashlytics;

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
import uk.co.velrovia.communityapp.model.AssetListModel;
import uk.co.velrovia.communityapp.model.AssetModel;
import uk.co.velrovia.communityapp.model.ErrorModel;
import uk.co.velrovia.communityapp.model.UserListModel;
import uk.co.velrovia.communityapp.model.UserModel;
import uk.co.velrovia.communityapp.state.DiscoveryState;
import uk.co.velrovia.communityapp.util.ApiRequest;
import uk.co.velrovia.communityapp.util.FontManager;
import uk.co.velrovia.communityapp.view.AssetsGridAdapter;
import uk.co.velrovia.communityapp.view.SearchListAdapter;
import uk.co.velrovia.communityapp.view.activity.NavigationActivity;
import uk.co.velrovia.communityapp.view.fragment.DiscoveryFragment;

public class DiscoveryViewModel extends ViewModel
{
    private Fragment fragment;
    /**
     * Never null after construction, since setState replaces a null or foreign state with a new
     * DiscoveryState.
     */
    private DiscoveryState state;
    private RecyclerView.Adapter discoveryAssetsAdapter;
    /**
     * Typed as the base adapter, but setSelectedSearchType casts it to SearchListAdapter, so only
     * that type may be stored here.
     */
    private RecyclerView.Adapter searchAdapter;
    private LinearLayoutManager searchLayoutManager;
    /**
     * Kept as concrete types; the setters cast their argument, so passing another LayoutManager
     * subclass throws ClassCastException.
     */
    private GridLayoutManager discoveryAssetsLayoutManager;

    private static String TAG = "DiscoveryViewModel";

    /**
     * The same key writes the Bundle in onPause and reads it in onResume; changing it on one side
     * only loses the saved scroll position.
     */
    private final String DISCOVERY_LAYOUT_MANAGER_STATE_KEY = "discovery_recycler_state";
    private final String SEARCH_LAYOUT_MANAGER_STATE_KEY = "search_recycler_state";
    /**
     * Static, so shared by every instance and replaced on each onPause; onResume reads the bundles
     * back through the state, not from these fields.
     */
    private static Bundle discoveryAssetsLayoutManagerState;
    private static Bundle searchLayoutManagerState;

    /**
     * A plain field outside the state, so each new view model starts again from "Back".
     */
    private String backTitle = "Back";

    public DiscoveryViewModel(Fragment fragment, @Nullable State state)
    {
        // setState must run before the adapters are built, because getDiscoveryAssetModelList and
        // getState read the field it fills.
        super(state);
        this.fragment = fragment;
        this.setState(state);
        // The grid adapter is given the state's own discovery list; loadDiscovery clears and
        // refills that same list object rather than setting a new one.
        this.discoveryAssetsAdapter = new AssetsGridAdapter(this.fragment.getActivity(), getDiscoveryAssetModelList());
        this.discoveryAssetsLayoutManager = new GridLayoutManager(fragment.getContext(), 3);
        this.searchLayoutManager = new LinearLayoutManager(fragment.getContext());

        // 0 picks the asset results; any other value, not only 1, picks the user results.
        if (getState().getSelectedSearchType() == 0) {
            this.searchAdapter = new SearchListAdapter(fragment, getState().getSearchAssetModelList());
        } else {
            this.searchAdapter = new SearchListAdapter(fragment, getState().getSearchUserModelList());
        }
    }

    @Override
    public void onPause()
    {
        super.onPause();
        // Save discovery assets layout manager for later use
        discoveryAssetsLayoutManagerState = new Bundle();
        // Captures the grid's scroll position, which is wrapped in a fresh Bundle under its key so
        // onResume can pull it back out.
        Parcelable discoveryListState = getDiscoveryAssetsLayoutManager().onSaveInstanceState();
        discoveryAssetsLayoutManagerState.putParcelable(DISCOVERY_LAYOUT_MANAGER_STATE_KEY, discoveryListState);
        getState().setDiscoveryAssetsLayoutManagerState(discoveryAssetsLayoutManagerState);

        // Save search layout manager for later use
        searchLayoutManagerState = new Bundle();
        Parcelable searchListState = searchLayoutManager.onSaveInstanceState();
        searchLayoutManagerState.putParcelable(SEARCH_LAYOUT_MANAGER_STATE_KEY, searchListState);
        getState().setSearchLayoutManagerState(searchLayoutManagerState);

    }

    @Override
    public void setState(@Nullable State state) {
        // A null state and a state of another State subclass both end with an empty
        // DiscoveryState, dropping whatever the other state held.
        if (state instanceof DiscoveryState) {
            this.state = (DiscoveryState) state;
        } else {
            this.state = new DiscoveryState();
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Restore discovery assets layout manager to previous state
        if (getState().getDiscoveryAssetsLayoutManagerState() != null) {
            Parcelable discoveryListState = getState().getDiscoveryAssetsLayoutManagerState().getParcelable(DISCOVERY_LAYOUT_MANAGER_STATE_KEY);
            this.getDiscoveryAssetsLayoutManager().onRestoreInstanceState(discoveryListState);
        }

        // Restore search layout manager to previous state
        if (getState().getSearchLayoutManagerState() != null) {
            Parcelable searchListState = getState().getSearchLayoutManagerState().getParcelable(SEARCH_LAYOUT_MANAGER_STATE_KEY);
            this.getSearchLayoutManager().onRestoreInstanceState(searchListState);
        }
    }

    @Override
    public DiscoveryState getState() {
        return state;
    }

    @Bindable
    public Typeface getTypeFace() {
        // Looked up again on every call, always with the GENERIC font.
        return FontManager.getTypeFace(fragment.getContext(),FontManager.GENERIC);
    }

    public String getBackTitle() {
        return backTitle;
    }

    public void setBackTitle(String backTitle) {
        this.backTitle = backTitle;
    }

    public void cancelSearch()
    {
        ((DiscoveryFragment)fragment).cancelSearch();
    }

    public RecyclerView.LayoutManager getDiscoveryAssetsLayoutManager()
    {
        return discoveryAssetsLayoutManager;
    }

    public void setDiscoveryAssetsLayoutManager(RecyclerView.LayoutManager discoveryAssetsLayoutManager)
    {
        this.discoveryAssetsLayoutManager = (GridLayoutManager)discoveryAssetsLayoutManager;
        // Notifies the same BR.layoutManager id as setSearchLayoutManager, so a binding on that id
        // hears about either change.
        notifyPropertyChanged(BR.layoutManager);
    }

    public List<AssetModel> getDiscoveryAssetModelList() {
        return getState().getDiscoveryAssetModelList();
    }

    public void setDiscoveryAssetModelList(List<AssetModel> discoveryAssetModelList) {
        getState().setDiscoveryAssetModelList(discoveryAssetModelList);
    }

    public RecyclerView.Adapter getDiscoveryAssetsAdapter()
    {
        return discoveryAssetsAdapter;
    }

    public void setDiscoveryAssetsAdapter(RecyclerView.Adapter discoveryAssetsAdapter)
    {
        this.discoveryAssetsAdapter = discoveryAssetsAdapter;
        // Shares BR.adapter with setSearchAdapter, so either setter raises the same change.
        notifyPropertyChanged(BR.adapter);
    }

    public void loadSpecialSection()
    {
        try
        {
            // Get models
            CommunityApplication.api().get(ApiRequest.Builder.buildUrl(ApiRequest.Endpoints.USERS, new HashMap<String, String>() {{
                // Only users with the player role are requested.
                put("role", "player");
            }}), new ApiRequest.Callback()
            {
                public void success(Request request, Response response) throws IOException
                {
                    String responseBody = response.body().string();
                    Log.i(TAG, responseBody);
                    UserListModel users = UserListModel.buildFromJson(responseBody);
                    users.save();

                    // Add models to state
                    getState().setDiscoverySpecialList(users.getItems());
                    // Visibility is raised only for a non-empty answer and never lowered here, so
                    // an empty answer stores the empty list but leaves the section as it was.
                    if (users.getItems().size() > 0) {
                        setSpecialSectionVisibility(View.VISIBLE);
                    }
                }

                public void error(ErrorModel error) throws IOException
                {
                    throw new ErrorModel.Exception(error);
                }
            }, true);
        }
        catch (IOException e)
        {
            // Only IOExceptions thrown out of the api().get call land here; they are reported to
            // Crashlytics and swallowed, so the caller gets no signal.
            Crashlytics.logException(e);
            e.printStackTrace();
        }
    }

    public void loadDiscovery()
    {
        try
        {
            // Get models
            CommunityApplication.api().get(ApiRequest.Builder.buildUrl(ApiRequest.Endpoints.ASSETS_DISCOVERY, new HashMap<String, String>() {{
                // Asks for up to 100 assets, with each asset's user expanded in the same response.
                put("per-page", "100");
                put("expand", "user");
            }}), new ApiRequest.Callback()
            {
                public void success(Request request, Response response) throws IOException
                {
                    String responseBody = response.body().string();
                    Log.i(TAG, responseBody);
                    AssetListModel assets = AssetListModel.buildFromJson(responseBody);
                    assets.save();

                    // Add models to state
                    if (assets.getItems().size() > 0) {
                        getDiscoveryAssetModelList().clear();
                        for(AssetModel asset : assets.getItems()) {
                            getDiscoveryAssetModelList().add(asset);
                        }
                    }
                }

                public void error(ErrorModel error) throws IOException
                {
                    throw new ErrorModel.Exception(error);
                }
            }, true);
        }
        catch (IOException e)
        {
            // Reported and swallowed like in loadSpecialSection, leaving whatever the list held.
            Crashlytics.logException(e);
            e.printStackTrace();
        }
    }

    @Bindable
    public RecyclerView.LayoutManager getSearchLayoutManager()
    {
        return searchLayoutManager;
    }

    public void setSearchLayoutManager(RecyclerView.LayoutManager searchLayoutManager)
    {
        this.searchLayoutManager = (LinearLayoutManager)searchLayoutManager;
        notifyPropertyChanged(BR.layoutManager);
    }

    @Bindable
    public RecyclerView.Adapter getSearchAdapter()
    {
        return searchAdapter;
    }

    public void setSearchAdapter(RecyclerView.Adapter searchAdapter)
    {
        this.searchAdapter = searchAdapter;
        notifyPropertyChanged(BR.adapter);
    }

    @Bindable
    public int getSelectedChildId() {
        return getState().getSelectedChildId();
    }

    /**
     * The id is stored in the state, so it survives with the state rather than with this view
     * model.
     */
    public void setSelectedChildId(int selectedOption) {
        getState().setSelectedChildId(selectedOption);
        notifyPropertyChanged(BR.selectedChildId);
    }

    public void setSelectedSearchType(int type) {
        getState().setSelectedSearchType(type);
        // Types other than 0 and 1 are stored in the state but leave the adapter's models
        // unchanged.
        if (type == 0) {
            ((SearchListAdapter)getSearchAdapter()).setModels(getState().getSearchAssetModelList());
        }
        if (type == 1) {
            ((SearchListAdapter)getSearchAdapter()).setModels(getState().getSearchUserModelList());
        }
    }

    public void search(final String searchString)
    {
        Log.i(TAG, searchString);

        // Example: "a" has length 1, so the selected type's list is cleared and no request is
        // made; "ab" goes to the else branch. searchString must not be null, since its length is
        // read.
        if (searchString.length() < 2) {
            if (getState().getSelectedSearchType() == 0) {
                getState().getSearchAssetModelList().clear();
            }
            if (getState().getSelectedSearchType() == 1) {
                getState().getSearchUserModelList().clear();
            }

        } else {
            // The type the request is made for; its answer goes into that type's list.
            final int selectedSearchType = getState().getSelectedSearchType();
            try
            {
                // Get models
                CommunityApplication.api().get(ApiRequest.Builder.buildUrl((selectedSearchType == 0 ? ApiRequest.Endpoints.SEARCH_ASSETS : ApiRequest.Endpoints.SEARCH_USERS) + "/" + searchString, null), new ApiRequest.Callback()
                {
                    public void success(Request request, Response response) throws IOException
                    {
                        // The results go into the list of the type the request was made for, even
                        // if another type is selected by the time the response arrives.
                        String searchType = selectedSearchType == 0 ? "assets" : "users";
                        // Tracked on each successful answer, before the body is parsed.
                        AnalyticsHelper.getInstance().trackShowClickOnSearch(searchString, searchType);

                        String responseBody = response.body().string();
                        Log.i(TAG, responseBody);
                        if (selectedSearchType == 0) {
                            AssetListModel assets = AssetListModel.buildFromJson(responseBody);

                            // Add models to state
                            getState().getSearchAssetModelList().clear();
                            for(AssetModel asset : assets.getItems()) {
                                getState().getSearchAssetModelList().add(asset);
                            }
                        }
                        if (selectedSearchType == 1) {
                            UserListModel users = UserListModel.buildFromJson(responseBody);

                            // Add models to state
                            getState().getSearchUserModelList().clear();
                            for(UserModel user : users.getItems()) {
                                getState().getSearchUserModelList().add(user);
                            }
                        }
                    }

                    public void error(ErrorModel error) throws IOException
                    {
                        throw new ErrorModel.Exception(error);
                    }
                }, true);
            }
            catch (IOException e)
            {
                Crashlytics.logException(e);
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onStop()
    {
        // Adds nothing beyond the base class.
        super.onStop();
    }

    public void presentDiscovery()
    {
        ((NavigationActivity)this.fragment.getActivity()).presentDiscovery();
    }

    public List<UserModel> getDiscoverySpecialList() {
        // Returns the state's list itself, so changes made through it change the state.
        return getState().getDiscoverySpecialList();
    }

    @Bindable
    public int getSpecialSectionVisibility() {
        return getState().getSpecialSectionVisibility();
    }

    public void setSpecialSectionVisibility(int specialSectionVisibility) {
        getState().setSpecialSectionVisibility(specialSectionVisibility);
        // The value lives in the state, so a state handed to a new view model keeps the section
        // shown once it was shown.
        notifyPropertyChanged(BR.specialSectionVisibility);
    }

    public void presentSpecialSection()
    {
        // Records the analytics event first, then passes the localized section title and whatever
        // special list the state holds at that moment.
        AnalyticsHelper.getInstance().trackViewRecommendedUsers();
        ((NavigationActivity)this.fragment.getActivity()).presentSpecialSection(this.fragment.getResources().getString(R.string.discoverySpecialSectionTitle), getState().getDiscoverySpecialList());
    }
}
