/*
 * Backs a fragment that lists users in a RecyclerView, exposing the title, typeface, adapter and
 * layout manager to data binding. The user list lives in a SpecialSectionState. The adapter is
 * built from that list in the constructor and rebuilt whenever the list is replaced. Scroll
 * position survives pause and resume: onPause writes the layout manager's saved state into the
 * state object, and onResume reads it back into the same layout manager.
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

import java.util.List;

import uk.co.velrovia.communityapp.BR;
import uk.co.velrovia.communityapp.R;
import uk.co.velrovia.communityapp.State;
import uk.co.velrovia.communityapp.ViewModel;
import uk.co.velrovia.communityapp.model.UserModel;
import uk.co.velrovia.communityapp.state.SpecialSectionState;
import uk.co.velrovia.communityapp.util.FontManager;
import uk.co.velrovia.communityapp.view.UsersListAdapter;
import uk.co.velrovia.communityapp.view.activity.NavigationActivity;

public class SpecialSectionViewModel extends ViewModel {

    private static final String TAG = "SpecialSectionViewModel";
    private SpecialSectionState state;
    private Fragment fragment;
    private String backTitle;
    LinearLayoutManager layoutManager;

    private UsersListAdapter usersAdapter;

    private final String LAYOUT_MANAGER_STATE_KEY = "users_recycler_state";
    private static Bundle layoutManagerState;

    public SpecialSectionViewModel(Fragment fragment, @Nullable State state) {

        super(state);

        this.fragment = fragment;

        // setState must run before the adapter is made, because getUserModelList reads from this
        // state; a null or non-matching state becomes a new SpecialSectionState.
        setState(state);

        usersAdapter = new UsersListAdapter(fragment, getUserModelList());

        layoutManager = new LinearLayoutManager(fragment.getContext());

    }

    public List<UserModel> getUserModelList() {
        return getState().getUserModelList();
    }

    public void setUserModelList(List<UserModel> userModelList) {
        getState().setUserModelList(userModelList);
        // The adapter holds the list it was given, so a new list needs a new adapter.
        setAdapter(new UsersListAdapter(fragment, userModelList));
    }

    @Override
    public void setState(State state) {
        // Any other State, including null, is replaced by a new SpecialSectionState, so getState
        // does not return null after this runs.
        if (state instanceof SpecialSectionState) {
            this.state = (SpecialSectionState) state;
        } else {
            this.state = new SpecialSectionState();
        }
    }


    @Override
    public SpecialSectionState getState() {
        return state;
    }

    @Bindable
    public String getTitle() {
        return fragment.getResources().getString(R.string.discoverySpecialSectionTitle);
    }

    @Override
    public void onPause() {

        super.onPause();

        // A fresh Bundle is made on each pause and also kept in the static field, so that field is
        // shared by every instance of this class.
        layoutManagerState = new Bundle();
        Parcelable listState = layoutManager.onSaveInstanceState();
        layoutManagerState.putParcelable(LAYOUT_MANAGER_STATE_KEY, listState);
        getState().setLayoutManagerState(layoutManagerState);

    }

    @Override
    public void onResume() {

        super.onResume();

        // Nothing is restored on a resume that comes before any pause has saved a bundle.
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

        // The cast means only a LinearLayoutManager or a subclass such as GridLayoutManager can be
        // passed; anything else throws ClassCastException. Later pauses and resumes save and
        // restore through the new manager.
        this.layoutManager = (LinearLayoutManager) layoutManager;

        notifyPropertyChanged(BR.layoutManager);

    }

    @Bindable
    public RecyclerView.Adapter getAdapter() {
        return usersAdapter;
    }

    public void setAdapter(RecyclerView.Adapter usersAdapter) {

        // Same cast rule: only a UsersListAdapter is accepted.
        this.usersAdapter = (UsersListAdapter) usersAdapter;

        notifyPropertyChanged(BR.adapter);

    }

    @Bindable
    public Typeface getTypeFace() {
        return FontManager.getTypeFace(fragment.getContext(), FontManager.GENERIC);
    }

    public void presentDiscovery() {
        // The cast requires the fragment to be hosted by a NavigationActivity; a detached fragment
        // yields null here.
        NavigationActivity navigationActivity = (NavigationActivity) fragment.getActivity();
        navigationActivity.presentDiscovery();
    }

    public String getBackTitle() {
        // A title set through setBackTitle wins; otherwise the string resource is loaded on each
        // call.
        if (backTitle != null) {
            return backTitle;
        }
        return fragment.getResources().getString(R.string.back);
    }

    public void setBackTitle(String backTitle) {
        this.backTitle = backTitle;
    }
}
