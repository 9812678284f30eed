/*
 * Shows a user's profile and a grid of that user's assets. Two background tasks work with the view
 * model: one calls loadProfile, and the other loads a page of 20 assets and then passes the view
 * model's asset list to AssetsGridAdapter. Resume and pull-to-refresh start both tasks, while
 * refreshPage reloads only the first page of assets with the spinner on. The endless scroll
 * listener requests the page after the state's current page. onPause cancels every task started so
 * far.
 */
package uk.co.velrovia.communityapp.view.fragment;

import android.databinding.DataBindingUtil;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import uk.co.velrovia.communityapp.EndlessRecyclerViewScrollListener;
import uk.co.velrovia.communityapp.R;
import uk.co.velrovia.communityapp.State;
import uk.co.velrovia.communityapp.ViewModel;
import uk.co.velrovia.communityapp.ViewModelFragment;
import uk.co.velrovia.communityapp.databinding.FragmentProfileBinding;
import uk.co.velrovia.communityapp.view.AssetsGridAdapter;
import uk.co.velrovia.communityapp.viewModel.ProfileViewModel;
import uk.co.velrovia.communityapp.widget.ItemOffsetDecoration;

/**
 * a profile fragment class of application that show user profile and assets list
 */
public class ProfileFragment extends ViewModelFragment {
    private static String TAG = "ProfileFragment";
    private List<AsyncTask> currentTasks = new ArrayList<>();
    private FragmentProfileBinding binding;
    private ProfileViewModel viewModel;
    private EndlessRecyclerViewScrollListener endlessRecyclerViewScrollListener;
    private ItemOffsetDecoration itemOffsetDecoration;

    private AssetsGridAdapter assetsAdapter;

    @Nullable
    @Override
    protected ViewModel createViewModel(@Nullable State savedInstanceState) {
        viewModel = new ProfileViewModel(this, savedInstanceState);
        return viewModel;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_profile, container, false);
        binding.setViewModel(viewModel);
        // The view model's layout manager must be a GridLayoutManager for this cast to succeed.
        endlessRecyclerViewScrollListener = new EndlessRecyclerViewScrollListener((GridLayoutManager) viewModel.getLayoutManager()) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                // Requests the page after the one recorded in the state; for example, with current
                // page 1, page 2 is loaded with 20 items.
                loadPage(viewModel.getState().getCurrentPage() + 1, 20);

            }

        };
        binding.assetsRecyclerView.addOnScrollListener(endlessRecyclerViewScrollListener);
        // Created only when this fragment instance has none yet, and added to each new
        // recycler view that a later onCreateView makes.
        if (itemOffsetDecoration == null) {
            itemOffsetDecoration = new ItemOffsetDecoration(4);
        }
        binding.assetsRecyclerView.addItemDecoration(itemOffsetDecoration);
        binding.refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            /**
             * reload assests list
             */
            @Override
            public void onRefresh() {
                // A refresh reloads both the profile and the first page of assets, as two separate
                // tasks.
                loadProfile();
                loadPage(1, 20);
            }
        });
        return binding.getRoot();
    }

    public void refreshPage() {
        Log.i(TAG, "refreshPagerefreshPage");
        // Posting to the refresh view defers the spinner and reload until the UI thread's queue
        // runs it. Because it uses binding, refreshPage needs onCreateView to have run.
        binding.refresh.post(new Runnable() {
            @Override
            public void run() {
                binding.refresh.setRefreshing(true);
                loadPage(1, 20);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The spinner is shown only when no assets are loaded yet, but the profile and page 1 are
        // reloaded on every resume.
        if (viewModel.getState().getAssetModelList().isEmpty())
            binding.refresh.setRefreshing(true);
        loadProfile();
        loadPage(1, 20);

    }

    private void loadProfile() {
        // Stored alongside the page tasks so onPause cancels profile loads too.
        currentTasks.add(new LoadProfileAsyncTask(this).execute());
    }

    private void loadPage(int page, int perPage) {
        currentTasks.add(new LoadProfilePageAsyncTask(this, page, perPage).execute());
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cancels both kinds of task; a cancelled task skips onPostExecute, so the spinner and
        // adapter are left untouched.
        for (AsyncTask task : currentTasks)
            task.cancel(true);

    }

    /**
     * Holds the fragment weakly; both callbacks do nothing once it has been collected.
     */
    private static class LoadProfilePageAsyncTask extends AsyncTask<Void, Void, Void> {

        private WeakReference<ProfileFragment> profileFragmentWeakReference;
        private int page;
        private int perPage;

        private LoadProfilePageAsyncTask(ProfileFragment profileFragment, int page, int perPage) {
            this.profileFragmentWeakReference = new WeakReference<>(profileFragment);
            this.page = page;
            this.perPage = perPage;
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Runs off the UI thread, and the loaded assets are left in the view model for
            // onPostExecute to read.
            ProfileFragment fragment = profileFragmentWeakReference.get();
            if (fragment != null)
                fragment.viewModel.loadProfileAssets(page, perPage);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            ProfileFragment fragment = profileFragmentWeakReference.get();
            if (fragment != null) {
                // Only after a spinner-driven load is the scroll listener reset, so its page
                // counting restarts along with page 1.
                if (fragment.binding.refresh.isRefreshing()) {
                    fragment.binding.refresh.setRefreshing(false);
                    fragment.endlessRecyclerViewScrollListener.resetState();
                }
                Log.i(TAG, "onPostExecute" + fragment.viewModel.getAssetModelList().size());
                ((AssetsGridAdapter) fragment.viewModel.getAdapter()).update(fragment.viewModel.getAssetModelList());
            }
        }
    }

    /**
     * This task has no onPostExecute, so it never stops the spinner or touches the adapter; its
     * only effect is whatever the view model's loadProfile changes.
     */
    private static class LoadProfileAsyncTask extends AsyncTask<Void, Void, Void> {

        private WeakReference<ProfileFragment> profileFragmentWeakReference;

        private LoadProfileAsyncTask(ProfileFragment profileFragment) {
            this.profileFragmentWeakReference = new WeakReference<>(profileFragment);
        }

        @Override
        protected Void doInBackground(Void... params) {
            ProfileFragment fragment = profileFragmentWeakReference.get();
            if (fragment != null)
                fragment.viewModel.loadProfile();
            return null;
        }
    }
}
