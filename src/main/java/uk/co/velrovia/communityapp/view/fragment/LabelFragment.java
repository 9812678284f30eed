/*
 * Shows the assets of a label in a list. Pages of 20 are loaded through LabelViewModel.loadLabel
 * on a background task, after which the adapter is told that the whole data set changed. The first
 * page is loaded on resume only when the view model's list is empty, with the spinner shown.
 * Pull-to-refresh reloads page 1, and the endless scroll listener requests the page after the
 * state's current page. Started tasks are collected in currentTasks.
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
import uk.co.velrovia.communityapp.databinding.FragmentLabelBinding;
import uk.co.velrovia.communityapp.viewModel.LabelViewModel;

/**
 * fragment showing the assets of a label
 */
public class LabelFragment extends ViewModelFragment {
    private static final String TAG = "LabelFragment";
    private List<AsyncTask> currentTasks = new ArrayList<>();
    /**
     * Package-private so the nested task can read the binding and view model through its fragment
     * reference.
     */
    FragmentLabelBinding binding;
    LabelViewModel viewModel;
    private EndlessRecyclerViewScrollListener endlessRecyclerViewScrollListener;

    @Nullable
    @Override
    protected ViewModel createViewModel(@Nullable State savedInstanceState) {
        viewModel = new LabelViewModel(this, savedInstanceState);
        return viewModel;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_label, container, false);
        binding.setViewModel(viewModel);
        // The view model's layout manager must be a LinearLayoutManager for this cast to succeed.
        endlessRecyclerViewScrollListener = new EndlessRecyclerViewScrollListener((LinearLayoutManager) viewModel.getLayoutManager()) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                // Asks for the page after the one stored in the view model state; for example,
                // with current page 2, page 3 is loaded with 20 items.
                loadPage(viewModel.getState().getCurrentPage() + 1, 20);
            }
        };
        binding.assetsRecyclerView.addOnScrollListener(endlessRecyclerViewScrollListener);
        binding.refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            /**
             * reload assests list
             */
            @Override
            public void onRefresh() {
                loadPage(1, 20);
            }
        });
        return binding.getRoot();
    }

    @Override
    public void onResume() {
        super.onResume();
        // A list that already has rows is kept as is on resume, so returning to this fragment does
        // not trigger a reload.
        if (viewModel.getAssetModelList().isEmpty()) {
            binding.refresh.setRefreshing(true);
            loadPage(1, 20);
        }
    }

    private void loadPage(int page, int perPage) {
        // execute() returns the task itself, which is kept in currentTasks.
        currentTasks.add(new LoadLabelAsyncTask(this, page, perPage).execute());
    }

    /**
     * Holds the fragment only weakly, so both callbacks skip their work if the fragment has been
     * collected.
     */
    private static class LoadLabelAsyncTask extends AsyncTask<Void, Void, Void> {

        private WeakReference<LabelFragment> labelFragmentWeakReference;
        private int page;
        private int perPage;

        private LoadLabelAsyncTask(LabelFragment labelFragment, int page, int perPage) {
            this.labelFragmentWeakReference = new WeakReference<>(labelFragment);
            this.page = page;
            this.perPage = perPage;
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Runs on a background thread, and the result is left in the view model rather than
            // returned.
            LabelFragment fragment = labelFragmentWeakReference.get();
            if (fragment != null)
                fragment.viewModel.loadLabel(page, perPage);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            LabelFragment fragment = labelFragmentWeakReference.get();
            if (fragment != null) {
                // Stops the spinner; unlike the profile and following lists, this does not reset
                // the scroll listener.
                if (fragment.binding.refresh.isRefreshing()) {
                    fragment.binding.refresh.setRefreshing(false);
                }
                // Redraws every row from the view model's data instead of passing a new list to
                // the adapter.
                fragment.viewModel.getAdapter().notifyDataSetChanged();
            }

        }
    }
}
