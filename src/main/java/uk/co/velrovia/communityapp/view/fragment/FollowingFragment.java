/*
 * Shows a paged list of assets from followed users. Pages of 20 are loaded on a background task
 * that calls the view model's loadPage and then passes the view model's asset list to the list
 * adapter on the UI thread. Page 1 is requested on every resume and on pull-to-refresh, and the
 * next page is requested when the endless scroll listener fires. While the fragment is resumed, a
 * local broadcast receiver handles follow and unfollow actions: it flips the followed flag on
 * matching rows, or reloads from page 1 when a newly followed user has no rows yet. onPause
 * unregisters the receiver and cancels every task started so far.
 */
package uk.co.velrovia.communityapp.view.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.databinding.DataBindingUtil;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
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
import uk.co.velrovia.communityapp.databinding.FragmentFollowingBinding;
import uk.co.velrovia.communityapp.view.AssetsListAdapter;
import uk.co.velrovia.communityapp.viewModel.FollowingViewModel;

/**
 * fragment showing assets of followed users
 */
public class FollowingFragment extends ViewModelFragment {
    private static final String TAG = "FollowingFragment";
    /**
     * Every task that loadPage starts is appended here so onPause can cancel them; cancelling a
     * task that has already finished has no effect.
     */
    private List<AsyncTask> currentTasks = new ArrayList<>();
    private AssetsListAdapter assetsAdapter;
    private FollowingViewModel viewModel;
    private FragmentFollowingBinding binding;
    /**
     * Built in onCreateView around the view model's layout manager, which must be a
     * LinearLayoutManager or the cast fails; after a refresh it is reset so its page counting
     * starts over.
     */
    private EndlessRecyclerViewScrollListener endlessRecyclerViewScrollListener;
    /**
     * Built in onCreateView, registered with LocalBroadcastManager in onResume and unregistered in
     * onPause, so follow changes are only seen while the fragment is resumed.
     */
    private BroadcastReceiver broadcastReceiver;

    @Nullable
    @Override
    protected ViewModel createViewModel(@Nullable State savedInstanceState) {
        // Kept in a typed field because the binding, the listeners and the background task call
        // FollowingViewModel methods such as loadPage and getAssetModelList.
        this.viewModel = new FollowingViewModel(this, savedInstanceState);
        return viewModel;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_following, container, false);
        binding.setViewModel(viewModel);
        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Log.i(TAG, intent.getAction());
                // Actions are prefixed with the host package name, the same strings that onResume
                // adds to the IntentFilter, so only these two actions arrive here.
                if (intent.getAction().equals(getActivity().getPackageName() + ".UNFOLLOW_USER")) {
                    String userUid = intent.getStringExtra("userUid");
                    // A user can own several assets, so the loop checks every row and redraws each
                    // match by position instead of stopping at the first one. A missing userUid
                    // extra is ignored.
                    if (userUid != null)
                        for (int i = 0; i < viewModel.getAssetModelList().size(); i++) {
                            Log.i(TAG, "position updated: " + Integer.toString(i));
                            if (viewModel.getAssetModelList().get(i).getUser().getUid().equals(userUid)) {
                                viewModel.getAssetModelList().get(i).getUser().setFollowed(false);
                                viewModel.getAdapter().notifyItemChanged(i);
                            }
                        }
                }

                if (intent.getAction().equals(getActivity().getPackageName() + ".FOLLOW_USER")) {
                    String userUid = intent.getStringExtra("userUid");
                    if (userUid != null) {
                        // Records whether any loaded asset belongs to the followed user; it
                        // decides between in-place updates and a full reload.
                        boolean userUidIsFound = false;
                        for (int i = 0; i < viewModel.getAssetModelList().size(); i++) {
                            Log.i(TAG, "position updated: " + Integer.toString(i));
                            if (viewModel.getAssetModelList().get(i).getUser().getUid().equals(userUid)) {
                                viewModel.getAssetModelList().get(i).getUser().setFollowed(true);
                                viewModel.getAdapter().notifyItemChanged(i);
                                userUidIsFound = true;
                            }
                        }
                        // newly followed user has no assets in the list yet, reload from the first page
                        if (!userUidIsFound) {
                            // Emptying the list before requesting page 1 makes the reload start
                            // from no rows rather than adding to the rows already shown.
                            viewModel.getAssetModelList().clear();
                            loadPage(1, 20);
                        }

                    }
                }
            }
        };

        endlessRecyclerViewScrollListener = new EndlessRecyclerViewScrollListener((LinearLayoutManager) viewModel.getLayoutManager()) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                // The listener's own page argument is ignored, and the page after the one recorded
                // in the view model state is requested; for example, with current page 3, page 4
                // is loaded with 20 items.
                loadPage(viewModel.state.getCurrentPage() + 1, 20);
            }
        };
        binding.assetsRecyclerView.addOnScrollListener(endlessRecyclerViewScrollListener);
        binding.refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The spinner shown by the swipe is cleared, and the scroll listener reset, in the
                // task's onPostExecute.
                loadPage(1, 20);
            }
        });
        return binding.getRoot();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Unregistering here matches the registration in onResume. cancel(true) interrupts running
        // loads, and a cancelled AsyncTask skips onPostExecute, so no adapter update follows.
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(broadcastReceiver);
        for (AsyncTask task : currentTasks)
            task.cancel(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(getActivity().getPackageName() + ".FOLLOW_USER");
        intentFilter.addAction(getActivity().getPackageName() + ".UNFOLLOW_USER");
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(broadcastReceiver, intentFilter);
        // The spinner is only shown when nothing has been loaded yet, but page 1 is requested on
        // every resume regardless.
        if (viewModel.state.getAssetModelList().isEmpty())
            binding.refresh.setRefreshing(true);
        loadPage(1, 20);

    }

    private void loadPage(int page, int perPage) {
        // execute() returns the same task, which is what gets stored for cancellation.
        currentTasks.add(new LoadFollowingAsyncTask(this, page, perPage).execute());
    }

    /**
     * A static class holding only a weak reference, so a pending load does not keep a discarded
     * fragment alive; both callbacks do nothing once the fragment has been collected.
     */
    private static class LoadFollowingAsyncTask extends AsyncTask<Void, Void, Void> {

        private WeakReference<FollowingFragment> followingFragmentWeakReference;
        private int page;
        private int perPage;

        private LoadFollowingAsyncTask(FollowingFragment followingFragment, int page, int perPage) {
            this.followingFragmentWeakReference = new WeakReference<>(followingFragment);
            this.page = page;
            this.perPage = perPage;
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Runs off the UI thread. The loaded data is left in the view model's asset list
            // rather than returned, and onPostExecute reads it from there.
            FollowingFragment fragment = followingFragmentWeakReference.get();
            if (fragment != null)
                fragment.viewModel.loadPage(page, perPage);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            FollowingFragment fragment = followingFragmentWeakReference.get();
            if (fragment != null) {
                // Only when a spinner was showing (first load or pull-to-refresh) is the scroll
                // listener reset, so a plain next-page load keeps its counts.
                if (fragment.binding.refresh.isRefreshing()) {
                    fragment.binding.refresh.setRefreshing(false);
                    fragment.endlessRecyclerViewScrollListener.resetState();
                }
                ((AssetsListAdapter) fragment.viewModel.getAdapter()).update(fragment.viewModel.getAssetModelList());
            }
        }
    }
}
