/*
 * Shows a paged list of assets with pull-to-refresh and load-on-scroll, driving a ClubViewModel.
 * Every load goes through loadPage, which starts a LoadClubAsyncTask. That task loads the page in
 * the view model off the main thread, then on the main thread stops the spinner, resets paging
 * after a refresh and hands the whole asset list to the AssetsListAdapter.
 * RefreshVisibleItemsAsyncTask refreshes only the first visible asset and rebinds that row. Tasks
 * started through loadPage and refreshVisibleItems are kept in currentTasks, and onPause cancels
 * all of them.
 */
package uk.co.velrovia.communityapp.view.fragment;

import android.databinding.DataBindingUtil;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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
import uk.co.velrovia.communityapp.databinding.FragmentClubBinding;
import uk.co.velrovia.communityapp.model.AssetModel;
import uk.co.velrovia.communityapp.view.AssetsListAdapter;
import uk.co.velrovia.communityapp.viewModel.ClubViewModel;

public class ClubFragment extends ViewModelFragment {
  private static final String TAG = "ClubFragment";
  /**
   * Set by createViewModel; the listener and both tasks read it and its state field directly, so
   * it must be set before onCreateView runs.
   */
  ClubViewModel viewModel;
  FragmentClubBinding binding;
  private EndlessRecyclerViewScrollListener endlessRecyclerViewScrollListener;
  private List<AsyncTask> currentTasks = new ArrayList<>();

  @Nullable
  @Override
  protected ViewModel createViewModel(@Nullable State state) {
    viewModel = new ClubViewModel(this, state);
    return viewModel;
  }

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    binding = DataBindingUtil.inflate(inflater, R.layout.fragment_club, container, false);
    binding.setViewModel(viewModel);

    // initialize endless recycler view scroll
    endlessRecyclerViewScrollListener = new EndlessRecyclerViewScrollListener((LinearLayoutManager) viewModel.getLayoutManager()) {
      @Override
      public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
        // The next page comes from the view model's state, not from the listener's page argument.
        // 20 is passed as the page size.
        loadPage(viewModel.state.getCurrentPage() + 1, 20);
      }
    };
    // The listener is built on the view model's layout manager cast to LinearLayoutManager, and
    // kept in a field so LoadClubAsyncTask can reset it.
    binding.assetsRecyclerView.addOnScrollListener(endlessRecyclerViewScrollListener);

    // initialize refresh layout
    binding.refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
      @Override
      public void onRefresh() {
        // A pull-to-refresh asks for page 1 with the spinner already on, which is what makes
        // LoadClubAsyncTask reset the scroll listener.
        loadPage(1, 20);
      }
    });

    return binding.getRoot();
  }

  @Override
  public void onResume() {
    super.onResume();

    // initialize refreshing only if asset model list is empty
    if (viewModel.state.getAssetModelList().isEmpty()) {
      binding.refresh.setRefreshing(true);
    }

    // Page 1 is reloaded on every resume. When the spinner was not started, as when assets are
    // already listed, the scroll listener is not reset afterwards.
    loadPage(1, 20);
  }

  private void loadPage(int page, int perPage) {
    currentTasks.add(new LoadClubAsyncTask(this, page, perPage).execute());
  }

  @Override
  public void onPause() {
    super.onPause();

    // cancel(true) interrupts a running task, and a cancelled task's onPostExecute does not run,
    // so no view update follows the pause.
    for(AsyncTask task : currentTasks) {
      task.cancel(true);
    }
  }

  private void refreshVisibleItems() {
    currentTasks.add(new RefreshVisibleItemsAsyncTask(this).execute());
  }

  @Override
  public void onHiddenChanged(boolean hidden) {
    super.onHiddenChanged(hidden);
  }

  /**
   * Compares the adapter's first item id with the hash of the first model's uid and reports true
   * on a mismatch. If either side is empty it reports false.
   */
  private boolean hasNewItems() {
    if (viewModel.getAdapter().getItemCount() > 0 && viewModel.getAssetModelList().size() > 0) {
      return viewModel.getAdapter().getItemId(0) != viewModel.getAssetModelList().get(0).getUid().hashCode();
    }
    return false;
  }

  private static class RefreshVisibleItemsAsyncTask extends AsyncTask<Void, Void, Void> {
    private WeakReference<ClubFragment> clubFragmentWeakReference;
    /**
     * Captured in the constructor on the creating thread, so the background refresh and the later
     * notifyItemChanged use the same row even if the list scrolls in between.
     */
    private int itemPosition;

    private RefreshVisibleItemsAsyncTask(ClubFragment clubFragment) {
      this.clubFragmentWeakReference = new WeakReference<>(clubFragment);
      this.itemPosition = ((LinearLayoutManager)clubFragment.viewModel.getLayoutManager()).findFirstVisibleItemPosition();
    }

    @Override
    protected Void doInBackground(Void... params) {
      ClubFragment clubFragment = clubFragmentWeakReference.get();
      if (clubFragment != null) {
        List<AssetModel> assetModels = clubFragment.viewModel.getAssetModelList();
        // The bounds check guards against the list having shrunk since the position was captured.
        if (assetModels.size() > 0 && itemPosition < assetModels.size()) {
          clubFragment.viewModel.getAssetModelList().get(itemPosition).refresh();
        }
      }
      return null;
    }

    @Override
    protected void onPostExecute(Void v) {
      super.onPostExecute(v);
      ClubFragment clubFragment = clubFragmentWeakReference.get();
      if (clubFragment != null) {
        // Only the one refreshed row is rebound, not the whole list.
        clubFragment.viewModel.getAdapter().notifyItemChanged(itemPosition);
      }
    }
  }

  private static class LoadClubAsyncTask extends AsyncTask<Void, Void, Void> {
    private WeakReference<ClubFragment> clubFragmentWeakReference;
    private int page;
    private int perPage;

    private LoadClubAsyncTask(ClubFragment clubFragment, int page, int perPage) {
      this.clubFragmentWeakReference = new WeakReference<>(clubFragment);
      this.page = page;
      this.perPage = perPage;
    }

    @Override
    protected Void doInBackground(Void... params) {
      ClubFragment clubFragment = clubFragmentWeakReference.get();
      if (clubFragment != null) {
        clubFragment.viewModel.loadPage(page, perPage);
      }
      return null;
    }

    @Override
    protected void onPostExecute(Void v) {
      super.onPostExecute(v);
      ClubFragment clubFragment = clubFragmentWeakReference.get();

      if (clubFragment != null) {
        // if we are refreshing the club list, stop refreshing now
        if (clubFragment.binding.refresh.isRefreshing()) {
          clubFragment.binding.refresh.setRefreshing(false);
          clubFragment.endlessRecyclerViewScrollListener.resetState();
        }

        // let the adapter know the data was changed
        AssetsListAdapter adapter = ((AssetsListAdapter) clubFragment.viewModel.getAdapter());
        // The adapter gets the view model's whole list after every load, page 1 or later.
        adapter.update(clubFragment.viewModel.getAssetModelList());
      }
    }
  }
}
