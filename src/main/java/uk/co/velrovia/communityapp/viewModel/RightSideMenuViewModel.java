/*
 * Backs the right-side menu, which shows a vertical list of labels and holds the logged-in user's
 * model. The user is looked up in the local RushORM store by the uid saved in the login shared
 * preferences. loadLabels fetches the labels, saves them and refills the state's menu list in
 * place. onPause and onResume save and restore the list's scroll position through the state.
 */
package uk.co.velrovia.communityapp.viewModel;

import android.content.Context;
import android.databinding.Bindable;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;

import co.uk.rushorm.core.RushSearch;

import com.crashlytics.android.Crashlytics;

import java.io.IOException;
import java.util.List;

import okhttp3.Request;
import okhttp3.Response;

import uk.co.velrovia.communityapp.BR;
import uk.co.velrovia.communityapp.CommunityApplication;
import uk.co.velrovia.communityapp.State;
import uk.co.velrovia.communityapp.ViewModel;
import uk.co.velrovia.communityapp.model.ErrorModel;
import uk.co.velrovia.communityapp.model.LabelListModel;
import uk.co.velrovia.communityapp.model.UserModel;
import uk.co.velrovia.communityapp.state.RightSideMenuState;
import uk.co.velrovia.communityapp.util.ApiRequest;
import uk.co.velrovia.communityapp.util.Constants;
import uk.co.velrovia.communityapp.util.FontManager;
import uk.co.velrovia.communityapp.view.RightSideMenuListAdapter;

public class RightSideMenuViewModel extends ViewModel {
    public static String TAG = "RightSideMenuViewModel";
    private RightSideMenuState state;
    private Fragment fragment;
    LinearLayoutManager layoutManager;
    private RightSideMenuListAdapter adapter;
    private UserModel userModel;
    /**
     * Static, so the bundle is shared by all instances and replaced on each pause.
     */
    private static Bundle layoutManagerState;
    private final String LAYOUT_MANAGER_STATE_KEY = "right_side_menu_recycler_state";

    public RightSideMenuViewModel(Fragment fragment, @Nullable State state) {
        super(state);

        this.fragment = fragment;
        setState(state);
        // The adapter is built over the state's menu list, and loadLabels later refills that same
        // list object.
        setAdapter(new RightSideMenuListAdapter(fragment.getActivity(), getState().getRightSideMenuList()));
        layoutManager = new LinearLayoutManager(fragment.getContext());

        // load user model
        String loginUid = CommunityApplication.getContext().getSharedPreferences(Constants.LOGIN_SP, Context.MODE_PRIVATE).getString("uid", null);

        UserModel model = new RushSearch()
                .whereEqual("uid", loginUid)
                .findSingle(UserModel.class);

        // Unlike the other setters, setUserModel sends no binding notification.
        setUserModel(model);
    }

    @Override
    public void setState(@Nullable State state) {
        // Null or any other State type is replaced by a new, empty RightSideMenuState.
        if (state instanceof RightSideMenuState) {
            this.state = (RightSideMenuState) state;
        } else {
            this.state = new RightSideMenuState();
        }
    }

    @Override
    public RightSideMenuState getState() {
        return state;
    }

    @Override
    public void onPause() {
        super.onPause();

        // Save list state
        layoutManagerState = new Bundle();
        // Saves the scroll position under this view model's own key, separate from the profile
        // screen's key.
        Parcelable listState = getLayoutManager().onSaveInstanceState();
        layoutManagerState.putParcelable(LAYOUT_MANAGER_STATE_KEY, listState);
        getState().setLayoutManagerState(layoutManagerState);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Restore list state
        if (getState().getLayoutManagerState() != null) {
            // Restores the position only if a bundle was saved in the state.
            Parcelable listState = getState().getLayoutManagerState().getParcelable(LAYOUT_MANAGER_STATE_KEY);
            getLayoutManager().onRestoreInstanceState(listState);
        }
    }

    @Bindable
    public RecyclerView.LayoutManager getLayoutManager() {
        return layoutManager;
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        // The argument must be a LinearLayoutManager, or the cast throws.
        this.layoutManager = (LinearLayoutManager) layoutManager;
        notifyPropertyChanged(BR.layoutManager);
    }

    @Bindable
    public RecyclerView.Adapter getAdapter() {
        return adapter;
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        // Only a RightSideMenuListAdapter is accepted, because of the cast.
        this.adapter = (RightSideMenuListAdapter) adapter;
        notifyPropertyChanged(BR.adapter);
    }

    @Bindable
    public UserModel getUserModel() {
        return userModel;
    }

    public void setUserModel(UserModel userModel) {
        this.userModel = userModel;
    }

    /**
     * API
     */

    public void loadLabels() {
        // A raw List is used because the callback adds the label items to it unchecked.
        final List menuList = getState().getRightSideMenuList();

        try {
            CommunityApplication.api().get(ApiRequest.Builder.buildUrl(
                    ApiRequest.Endpoints.LABELS, null),
                    new ApiRequest.Callback() {

                        @Override
                        public void success(Request request, Response response) throws IOException {
                            String json = response.body().string();
                            Log.i(TAG, json);

                            LabelListModel model = LabelListModel.buildFromJson(json);
                            // The labels are saved locally before the menu list is changed.
                            model.save();
                            // Clearing first makes the response replace the old labels instead of
                            // adding to them.
                            menuList.clear();
                            menuList.addAll(model.getItems());
                            getState().setRightSideMenuList(menuList);
                        }

                        @Override
                        public void error(ErrorModel errorModel) throws IOException {
                            // Turns the API error into an exception rather than keeping or
                            // changing the current labels.
                            throw new ErrorModel.Exception(errorModel);
                        }
                    }, true);
        } catch (IOException e) {
            // A failure to start the request is reported to Crashlytics and printed.
            Crashlytics.logException(e);
            e.printStackTrace();
        }
    }

    @Bindable
    public Typeface getTypeFace() {
        // Uses the FONTAWESOME face from FontManager, where the profile screen uses GENERIC.
        return FontManager.getTypeFace(fragment.getContext(), FontManager.FONTAWESOME);
    }

}
