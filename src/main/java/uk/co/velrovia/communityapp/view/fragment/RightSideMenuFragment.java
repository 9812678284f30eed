/*
 * Shows the right side menu list. Labels are loaded through RightSideMenuViewModel.loadLabels on a
 * background task, after which the adapter is told to redraw everything and any refresh spinner is
 * stopped. A load starts on pull-to-refresh, and on resume only when the state's menu list has
 * exactly two entries. Started tasks are kept in currentTasks and cancelled on pause.
 */
package uk.co.velrovia.communityapp.view.fragment;

import android.databinding.DataBindingUtil;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import uk.co.velrovia.communityapp.R;
import uk.co.velrovia.communityapp.State;
import uk.co.velrovia.communityapp.ViewModel;
import uk.co.velrovia.communityapp.ViewModelFragment;
import uk.co.velrovia.communityapp.databinding.FragmentRightSideMenuListBinding;
import uk.co.velrovia.communityapp.viewModel.RightSideMenuViewModel;

/**
 * fragment showing the right side menu list
 */
public class RightSideMenuFragment extends ViewModelFragment {

    public static String TAG = "RightSideMenuFragment";
    private List<AsyncTask> currentTasks = new ArrayList<>();
    private FragmentRightSideMenuListBinding binding;
    private RightSideMenuViewModel viewModel;

    @Nullable
    @Override
    protected ViewModel createViewModel(@Nullable State savedInstanceState) {
        viewModel = new RightSideMenuViewModel(this, savedInstanceState);
        return viewModel;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_right_side_menu_list, container, false);
        binding.setViewModel(viewModel);
        binding.refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            /**
             * list reload
             */
            @Override
            public void onRefresh() {
                // RightSideMenuFragment.this is needed because plain this here is the listener.
                // Each refresh starts a new task and adds it to currentTasks.
                currentTasks.add(new LoadLabelsAsyncTask(RightSideMenuFragment.this).execute());
            }
        });
        return binding.getRoot();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Labels load on resume only when the menu list size is exactly 2; any other size,
        // including zero, skips the load, leaving pull-to-refresh as the only trigger.
        if (viewModel.getState().getRightSideMenuList().size() == 2) {
            currentTasks.add(new LoadLabelsAsyncTask(this).execute());
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // A cancelled task skips onPostExecute, so a spinner started by a refresh stays on until a
        // later load completes.
        for (AsyncTask task : currentTasks)
            task.cancel(true);

    }

    private static class LoadLabelsAsyncTask extends AsyncTask<Void, Void, Void> {

        /**
         * A weak reference, so a pending load does not keep a discarded fragment alive.
         */
        WeakReference<RightSideMenuFragment> rightSideMenuFragmentWeakReference;


        private LoadLabelsAsyncTask(RightSideMenuFragment rightSideMenuFragment) {
            this.rightSideMenuFragmentWeakReference = new WeakReference<>(rightSideMenuFragment);

        }

        @Override
        protected Void doInBackground(Void... params) {
            // Runs off the UI thread, and the labels are left in the view model rather than
            // returned.
            RightSideMenuFragment fragment = rightSideMenuFragmentWeakReference.get();
            if (fragment != null)
                fragment.viewModel.loadLabels();

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            RightSideMenuFragment fragment = rightSideMenuFragmentWeakReference.get();
            if (fragment != null) {
                if (fragment.binding.refresh.isRefreshing())
                    fragment.binding.refresh.setRefreshing(false);
                // Redraws all rows after every completed load, whether it came from resume or
                // refresh.
                fragment.viewModel.getAdapter().notifyDataSetChanged();
            }
        }
    }


}
