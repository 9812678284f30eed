/*
 * Backs the alerts list screen: it exposes a RecyclerView adapter and a linear layout manager to
 * data binding, loads notification pages from the API, and marks notifications read. The adapter
 * is built once, over the list held by the AlertsState, while loadPage fills the alertModelList
 * field, which onPause copies into the state when it is not empty. onPause also saves the layout
 * manager's scroll state, and onResume restores it from the state, so the list position is carried
 * across a pause and resume.
 */
package uk.co.velrovia.communityapp.viewModel;

import android.databinding.Bindable;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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
import uk.co.velrovia.communityapp.model.ErrorModel;
import uk.co.velrovia.communityapp.model.NotificationListModel;
import uk.co.velrovia.communityapp.model.NotificationModel;
import uk.co.velrovia.communityapp.state.AlertsState;
import uk.co.velrovia.communityapp.util.ApiRequest;
import uk.co.velrovia.communityapp.util.FontManager;
import uk.co.velrovia.communityapp.view.AlertsListAdapter;
import uk.co.velrovia.communityapp.view.activity.NavigationActivity;

public class AlertsViewModel extends ViewModel {

    private static final String TAG = "AlertsViewModel";
    private final String LAYOUT_MANAGER_STATE_KEY = "alerts_recycler_state";
    private AlertsState state;
    private AlertsListAdapter alertsListAdapter;
    private List<NotificationModel> alertModelList = new ArrayList<>();
    /**
     * Static, so every instance of this class shares the last saved Bundle; each onPause replaces
     * it with a new one.
     */
    private static Bundle layoutManagerState;
    private Fragment fragment;
    LinearLayoutManager layoutManager;

    public AlertsViewModel(Fragment fragment, @Nullable State state) {
        super(state);
        this.fragment = fragment;
        // setState runs before the adapter is built because the adapter takes its list from
        // getState(); a null or foreign state becomes a fresh AlertsState.
        setState(state);
        this.alertsListAdapter = new AlertsListAdapter(fragment.getActivity(), getState().getAlertModelList());
        layoutManager = new LinearLayoutManager(fragment.getContext());
    }

    @Override
    public AlertsState getState() {
        return state;
    }

    @Override
    public void setState(State state) {
        if (state instanceof AlertsState)
            this.state = (AlertsState) state;
        else
            this.state = new AlertsState();
    }

    @Override
    public void onPause() {
        super.onPause();
        layoutManagerState = new Bundle();
        Parcelable layoutState = layoutManager.onSaveInstanceState();
        layoutManagerState.putParcelable(LAYOUT_MANAGER_STATE_KEY, layoutState);
        getState().setLayoutManagerState(layoutManagerState);

        // An empty list is not stored, so pausing before any page has loaded leaves the state's
        // previous list in place.
        if (!alertModelList.isEmpty()) {
            getState().setAlertModelList(alertModelList);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restoring is skipped until a layout Bundle has been put into the state, which onPause
        // does.
        if (getState().getLayoutManagerState() != null) {
            Bundle state = getState().getLayoutManagerState();
            Parcelable layoutState = state.getParcelable(LAYOUT_MANAGER_STATE_KEY);
            layoutManager.onRestoreInstanceState(layoutState);
        }
    }

    @Bindable
    public RecyclerView.LayoutManager getLayoutManager() {
        return layoutManager;
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        // The cast means only a LinearLayoutManager may be passed; any other manager throws
        // ClassCastException. notifyPropertyChanged lets bound views pick up the new manager.
        this.layoutManager = (LinearLayoutManager) layoutManager;
        this.notifyPropertyChanged(BR.layoutManager);
    }

    public List<NotificationModel> getAlertModelList() {
        return alertModelList;
    }

    public void setAlertModelList(List<NotificationModel> alertModelList) {
        this.alertModelList = alertModelList;
    }

    @Bindable
    public RecyclerView.Adapter getAdapter() {
        return alertsListAdapter;
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        // As with the layout manager, the adapter must be an AlertsListAdapter or the cast throws.
        this.alertsListAdapter = (AlertsListAdapter) adapter;
        this.notifyPropertyChanged(BR.adapter);
    }

    @Bindable
    public String getTitle() {
        return "Activity";
    }

    @Bindable
    public Typeface getTypeFace() {
        return FontManager.getTypeFace(fragment.getContext(), FontManager.GENERIC);
    }

    public void setNotificationsRead() {
        try {
            // Posts an empty body with no query parameters to the notifications-read endpoint; the
            // reply is only logged, and an IOException thrown by the call itself goes to
            // Crashlytics.
            CommunityApplication.api().post(ApiRequest.Builder.buildUrl(ApiRequest.Endpoints.NOTIFICATIONS_READ, new HashMap<>()), ApiRequest.Builder.getPostBody(new HashMap<>()), new ApiRequest.Callback() {
                @Override
                public void success(Request request, Response response) throws IOException {
                    Log.i(TAG, response.body().string());
                }

                @Override
                public void error(ErrorModel error) throws IOException {
                    Log.e(TAG, error.getMessage());
                }
            }, true);
        } catch (IOException e) {
            Crashlytics.logException(e);
            e.printStackTrace();
        }
    }

    /**
     * page 1 restarts the list and later pages append to it. perPage is sent as the "per-page"
     * size.
     */
    public void loadPage(int page, int perPage) {

        // The callback works on this captured reference, which is the same object as the field, so
        // clearing and adding change the field's list directly and setAlertModelList just stores
        // it back.
        List<NotificationModel> alertModelList = getAlertModelList();

        try {

            // The anonymous HashMap subclass fills the query in its initializer; expand=user is
            // sent with every page.
            CommunityApplication.api().get(ApiRequest.Builder.buildUrl(ApiRequest.Endpoints.NOTIFICATIONS, new HashMap<String, String>() {{
                put("page", Integer.toString(page));
                put("per-page", Integer.toString(perPage));
                put("expand", "user");
            }}), new ApiRequest.Callback() {
                @Override
                public void success(Request request, Response response) throws IOException {
                    String responseBody = response.body().string();
                    Log.i(TAG, responseBody);
                    NotificationListModel notificationListModel = NotificationListModel.buildFromJson(responseBody);
                    notificationListModel.save();
                    // A page is accepted only when it has items and does not exceed the response's
                    // page count. Example: with pageCount 3, page 4 is ignored and currentPage
                    // stays as it was; page 2 with items sets currentPage to 2 and is appended.
                    if (notificationListModel.getItems().size() > 0 && notificationListModel.getMeta().getPageCount() >= page) {
                        getState().setCurrentPage(page);

                        // Page 1 clears first, so reloading from the top replaces the list rather
                        // than doubling it.
                        if (page == 1) {
                            alertModelList.clear();
                        }

                        alertModelList.addAll(notificationListModel.getItems());
                        setAlertModelList(alertModelList);
                    }
                }

                @Override
                public void error(ErrorModel error) throws IOException {
                    // On failure only the message is logged; the list and currentPage are left
                    // unchanged.
                    Log.e(TAG, error.getMessage());
                }
            }, true);
        } catch (IOException e) {
            Crashlytics.logException(e);
            e.printStackTrace();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Requires the fragment's activity to be a NavigationActivity.
     */
    public void presentDiscovery() {
        ((NavigationActivity) fragment.getActivity()).presentDiscovery();
    }
}
