/*
 * Shows a paged list of alerts with pull-to-refresh and load-on-scroll, and records when the user
 * last viewed them. Every load goes through loadPage, which starts a LoadPageAsyncTask. That task
 * runs the view model's loadPage off the main thread, then on the main thread stops the spinner
 * and pushes the view model's list into the AlertsListAdapter. Each resume also starts a
 * NotificationsReadAsyncTask, which marks notifications read through the view model and then
 * stores a timestamp in shared preferences. Both task types hold the fragment only weakly, and
 * onPause cancels every task started so far.
 */
package uk.co.velrovia.communityapp.view.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.databinding.DataBindingUtil;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.lang.ref.WeakReference;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import uk.co.velrovia.communityapp.EndlessRecyclerViewScrollListener;
import uk.co.velrovia.communityapp.R;
import uk.co.velrovia.communityapp.State;
import uk.co.velrovia.communityapp.ViewModel;
import uk.co.velrovia.communityapp.ViewModelFragment;
import uk.co.velrovia.communityapp.databinding.FragmentAlertsBinding;
import uk.co.velrovia.communityapp.util.Constants;
import uk.co.velrovia.communityapp.view.AlertsListAdapter;
import uk.co.velrovia.communityapp.view.activity.NavigationActivity;
import uk.co.velrovia.communityapp.viewModel.AlertsViewModel;
import uk.co.velrovia.communityapp.widget.ItemOffsetDecoration;

public class AlertsFragment extends ViewModelFragment {
  private static final String TAG = "AlertsFragment";
  private AlertsViewModel viewModel;
  private FragmentAlertsBinding binding;
  private EndlessRecyclerViewScrollListener endlessRecyclerViewScrollListener;
  private ItemOffsetDecoration itemOffsetDecoration;
  /**
   * Holds each task started by loadPage or setNotificationsRead so that onPause can cancel it.
   */
  private List<AsyncTask> currentTasks = new ArrayList<>();

  /**
   * The view model is kept in a field as well as returned, because onCreateView, the scroll
   * listener and both tasks read it from there, so this must have run before any of them.
   */
  @Nullable
  @Override
  protected ViewModel createViewModel(@Nullable State state) {
    viewModel = new AlertsViewModel(this, state);
    return viewModel;
  }

  @Nullable
  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    binding = DataBindingUtil.inflate(inflater, R.layout.fragment_alerts, container, false);
    binding.setViewModel(viewModel);

    // initialize endless recycler view scroll
    endlessRecyclerViewScrollListener = new EndlessRecyclerViewScrollListener((LinearLayoutManager) viewModel.getLayoutManager()) {
      @Override
      public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
        // The next page number comes from the view model's state, not from the listener's own page
        // argument. 20 is passed as the page size on every request.
        loadPage(viewModel.getState().getCurrentPage() + 1, 20);
      }
    };
    // The listener is built on the view model's layout manager cast to LinearLayoutManager, so
    // that manager must be linear. It is kept in a field so LoadPageAsyncTask can reset it after a
    // refresh.
    binding.alertsRecyclerView.addOnScrollListener(endlessRecyclerViewScrollListener);

    // initialize refresh layout
    binding.refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
      @Override
      public void onRefresh() {
        // A pull-to-refresh always asks for page 1 with the spinner already on, which is what
        // makes LoadPageAsyncTask reset the scroll listener when it finishes.
        loadPage(1, 20);
      }
    });

    // Create the item offset decoration once, and add it to each new recycler view
    if (itemOffsetDecoration == null) {
      itemOffsetDecoration = new ItemOffsetDecoration(4);
    }
    binding.alertsRecyclerView.addItemDecoration(itemOffsetDecoration);

    return binding.getRoot();
  }

  @Override
  public void onResume() {
    super.onResume();

    // mark all notifications as read and store the current timestamp
    setNotificationsRead();

    // The spinner is only started for an empty list, and LoadPageAsyncTask resets the scroll
    // listener only while the spinner is on, so a resume with alerts already present reloads page
    // 1 without resetting paging.
    if (viewModel.getState().getAlertModelList().isEmpty()) {
      // initialize refreshing
      binding.refresh.setRefreshing(true);
    }

    loadPage(1, 20);
  }

  private void loadPage(int page, int perPage) {
    currentTasks.add(new LoadPageAsyncTask(this, page, perPage).execute());
  }

  private void setNotificationsRead() {
    currentTasks.add(new NotificationsReadAsyncTask(this).execute());
  }

  @Override
  public void onPause() {
    super.onPause();

    // cancel(true) also interrupts a running doInBackground, and a cancelled AsyncTask gets
    // onCancelled instead of onPostExecute, so no view update follows a pause.
    for (AsyncTask task : currentTasks) {
      task.cancel(true);
    }
  }

  @Override
  public void onHiddenChanged(boolean hidden) {
    super.onHiddenChanged(hidden);

    // Each time the fragment becomes visible the navigation badge is cleared; the cast assumes the
    // host activity is a NavigationActivity.
    if (!hidden) {
      NavigationActivity navigationActivity = (NavigationActivity) getActivity();

      if (navigationActivity != null) {
        navigationActivity.clearAlertsBadgeNumber();
      }
    }
  }

  private static class NotificationsReadAsyncTask extends AsyncTask<Void, Void, Void> {
    /**
     * The weak reference lets the fragment be collected while the task is pending; each step skips
     * its work once the fragment is gone.
     */
    private WeakReference<AlertsFragment> alertsFragmentWeakReference;
    private NotificationsReadAsyncTask(AlertsFragment alertsFragment) {
      this.alertsFragmentWeakReference = new WeakReference<>(alertsFragment);
    }

    @Override
    protected Void doInBackground(Void... voids) {
      AlertsFragment alertsFragment = alertsFragmentWeakReference.get();
      if (alertsFragment != null) {
        alertsFragment.viewModel.setNotificationsRead();
      }
      return null;
    }

    @Override
    protected void onPostExecute(Void v) {
      super.onPostExecute(v);
      AlertsFragment alertsFragment = alertsFragmentWeakReference.get();
      if (alertsFragment != null) {
        // update notificationsRead preference
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // The pattern is built without a locale or time zone, so the stored 24-hour timestamp uses
        // the device defaults.
        Date date = new Date();

        if (alertsFragment.getActivity() != null) {
          SharedPreferences.Editor sharedPreferencesEditor = alertsFragment.getActivity().getSharedPreferences(Constants.LOGIN_SP, Context.MODE_PRIVATE).edit();
          sharedPreferencesEditor.putString("notificationsRead", dateFormat.format(date));
          sharedPreferencesEditor.commit();
        }
      }
    }
  }

  private static class LoadPageAsyncTask extends AsyncTask<Void, Void, Void> {
    private WeakReference<AlertsFragment> alertsFragmentWeakReference;
    int page;
    int perPage;

    private LoadPageAsyncTask(AlertsFragment alertsFragment, int page, int perPage) {
      this.alertsFragmentWeakReference = new WeakReference<>(alertsFragment);
      this.page = page;
      this.perPage = perPage;
    }

    @Override
    protected Void doInBackground(Void... voids) {
      AlertsFragment alertsFragment = alertsFragmentWeakReference.get();
      if (alertsFragment != null) {
        alertsFragment.viewModel.loadPage(page, perPage);
      }
      return null;
    }

    @Override
    protected void onPostExecute(Void v) {
      super.onPostExecute(v);
      AlertsFragment alertsFragment = alertsFragmentWeakReference.get();

      if (alertsFragment != null) {
        // if we are refreshing the alerts list, stop refreshing now
        if (alertsFragment.binding.refresh.isRefreshing()) {
          alertsFragment.binding.refresh.setRefreshing(false);
          // Resetting the endless listener after a refresh or a first load lets scroll-triggered
          // paging start over for the new list.
          alertsFragment.endlessRecyclerViewScrollListener.resetState();
        }

        // let the adapter know the data was changed
        AlertsListAdapter adapter = ((AlertsListAdapter) alertsFragment.viewModel.getAdapter());
        // The adapter gets the view model's whole list after every load, whether it was page 1 or
        // a later page.
        adapter.update(alertsFragment.viewModel.getAlertModelList());
      }
    }
  }
}
