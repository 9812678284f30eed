/*
 * Routes the following screen's asset list, scroll bundle and page number into a headless holder
 * fragment registered under the tag in the activity's fragment manager. A later FollowingState
 * built for the same activity finds that holder and reads back what was stored there. Unlike the
 * parcel-based states, nothing is serialised. Each getter and setter simply forwards to the
 * holder.
 */
package uk.co.velrovia.communityapp.state;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import com.crashlytics.android.Crashlytics;

import java.util.ArrayList;
import java.util.List;

import uk.co.velrovia.communityapp.StateFragment;
import uk.co.velrovia.communityapp.model.AssetModel;
import uk.co.velrovia.communityapp.view.fragment.FollowingFragment;

public class FollowingState {

    private static String TAG = "FollowingState";

    private List<AssetModel> assetModelList = new ArrayList<>();

    private Bundle layoutManagerState;

    private int currentPage;

    FollowingStateFragment followingStateFragment;

    /**
     * Looks up an existing holder by tag first and adds a new one only when none is registered, so
     * a holder already in the manager is reused rather than duplicated. A NullPointerException,
     * such as when the fragment has no activity, is printed and sent to Crashlytics, and no holder
     * is assigned.
     */
    public FollowingState(FollowingFragment followingFragment) {
        try {
            FragmentManager fragmentManager = followingFragment.getActivity().getSupportFragmentManager();

            followingStateFragment = (FollowingStateFragment) fragmentManager.findFragmentByTag(TAG);

            if (followingStateFragment == null) {
                followingStateFragment = new FollowingStateFragment();
                // commit() schedules the add rather than running it immediately.
                fragmentManager.beginTransaction().add(followingStateFragment, TAG).commit();
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    public List<AssetModel> getAssetModelList() {
        return followingStateFragment.getAssetModelList();
    }

    public void setAssetModelList(List<AssetModel> assetModelList) {
        followingStateFragment.setAssetModelList(assetModelList);
    }

    public void setLayoutManagerState(Bundle layoutManagerState) {
        followingStateFragment.setLayoutManagerState(layoutManagerState);
    }

    public Bundle getLayoutManagerState() {
        return followingStateFragment.getLayoutManagerState();
    }

    public int getCurrentPage() {
        return followingStateFragment.getCurrentPage();
    }

    public void setCurrentPage(int currentPage) {
        followingStateFragment.setCurrentPage(currentPage);
    }

    /**
     * Stores the values for the outer class. The list starts empty and currentPage starts at 0
     * until a setter replaces them.
     */
    public static class FollowingStateFragment extends StateFragment {

        private List<AssetModel> assetModelList = new ArrayList<>();

        private Bundle layoutManagerState;

        private int currentPage = 0;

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
}
