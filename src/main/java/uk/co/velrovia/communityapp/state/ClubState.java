/*
 * Keeps a list of contributor assets, a layout-manager Bundle and a page number in a
 * ClubStateFragment that is attached to the activity under the tag "ClubState", so the data lasts
 * as long as that fragment does. ClubState is a thin wrapper: its constructor finds or creates the
 * fragment, and each getter and setter forwards to it.
 */
package uk.co.velrovia.communityapp.state;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import co.uk.rushorm.core.RushSearch;

import com.crashlytics.android.Crashlytics;

import java.util.ArrayList;
import java.util.List;

import uk.co.velrovia.communityapp.Model;
import uk.co.velrovia.communityapp.StateFragment;
import uk.co.velrovia.communityapp.model.AssetModel;
import uk.co.velrovia.communityapp.view.fragment.ClubFragment;

public class ClubState {
    private static String TAG = "ClubState";

    ClubStateFragment clubStateFragment;

    /**
     * The fragment is added without a container and serves only as a data holder. Its no-argument
     * constructor lets the framework recreate it.
     */
    public static class ClubStateFragment extends StateFragment {

        private List<AssetModel> assetModelList = new ArrayList<>();
        private Bundle layoutManagerState;
        private int currentPage = 0;

        //required empty constructor
        public ClubStateFragment() {
            super();
        }

        public List<AssetModel> getAssetModelList() {
            return assetModelList;
        }

        public void setAssetModelList(List<AssetModel> assetModelList) {
            this.assetModelList = assetModelList;
        }

        public void setLayoutManagerState(Bundle layoutManagerState) {
            this.layoutManagerState = layoutManagerState;
        }

        public Bundle getLayoutManagerState() {
            return layoutManagerState;
        }

        public int getCurrentPage() {
            return currentPage;
        }

        public void setCurrentPage(int currentPage) {
            this.currentPage = currentPage;
        }
    }

    /**
     * The database query runs on every construction, but its results are copied only into a newly
     * created fragment. An existing fragment found by tag keeps its own list and page.
     */
    public ClubState(ClubFragment fragment) {
        List<AssetModel> list = new ArrayList<>();
        int currentPage = 0;

        try {
            // The query loads only live assets from contributors, newest first by created. The
            // page number assumes 20 assets per page, so 41 rows give 41 / 20 + 1 = 3. If the
            // query fails, the error is logged and the list stays empty with the page at 0.
            list = new RushSearch()
                    .whereEqual("isFromContributor", true)
                    .and()
                    .whereEqual("statusId", Model.Status.LIVE.getValue())
                    .orderDesc("created")
                    .find(AssetModel.class);
            if(list.size() > 0) {
                currentPage = list.size() / 20 + 1;
            }
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }

        try {
            // getActivity returns null when the fragment is detached. The resulting
            // NullPointerException is caught and logged, and clubStateFragment stays null.
            FragmentManager fragmentManager = fragment.getActivity().getSupportFragmentManager();
            clubStateFragment = (ClubStateFragment) fragmentManager.findFragmentByTag(ClubState.TAG);

            if (clubStateFragment == null) {
                clubStateFragment = new ClubStateFragment();
                // commit is asynchronous, so findFragmentByTag may not see this fragment until the
                // transaction runs. The data is set directly on the instance so that it is
                // available at once.
                fragmentManager.beginTransaction().add(clubStateFragment, ClubState.TAG).commit();

                clubStateFragment.setAssetModelList(list);
                clubStateFragment.setCurrentPage(currentPage);
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    /**
     * Every accessor below delegates to clubStateFragment, so the constructor must have set it.
     */
    public List<AssetModel> getAssetModelList() {
        return clubStateFragment.getAssetModelList();
    }

    public void setAssetModelList(List<AssetModel> assetModelList) {
        clubStateFragment.setAssetModelList(assetModelList);
    }

    public void setLayoutManagerState(Bundle layoutManagerState) {
        clubStateFragment.setLayoutManagerState(layoutManagerState);
    }

    public Bundle getLayoutManagerState() {
        return clubStateFragment.getLayoutManagerState();
    }

    public int getCurrentPage() {
        return clubStateFragment.getCurrentPage();
    }

    public void setCurrentPage(int currentPage) {
        clubStateFragment.setCurrentPage(currentPage);
    }
}
