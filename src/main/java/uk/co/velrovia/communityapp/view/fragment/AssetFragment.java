/*
 * Shows one asset, chosen by the "assetUid" argument, and reloads it on pull-to-refresh, on every
 * resume and whenever the fragment is shown again. Each reload runs the view model's loadPage in
 * an anonymous AsyncTask, then on the main thread stops the spinner and tells the adapter its
 * whole data set changed.
 */
package uk.co.velrovia.communityapp.view.fragment;

import android.databinding.DataBindingUtil;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import uk.co.velrovia.communityapp.R;
import uk.co.velrovia.communityapp.State;
import uk.co.velrovia.communityapp.ViewModel;
import uk.co.velrovia.communityapp.ViewModelFragment;
import uk.co.velrovia.communityapp.databinding.FragmentAssetBinding;
import uk.co.velrovia.communityapp.viewModel.AssetViewModel;

public class AssetFragment extends ViewModelFragment {
  private static String TAG = "AssetFragment";
  FragmentAssetBinding binding;
  private AssetViewModel viewModel;

  @Nullable
  @Override
  protected ViewModel createViewModel(@Nullable State state) {
    // Expects the arguments bundle to be set; without an assetUid it logs and returns null, and
    // viewModel stays unset.
    String assetUid = getArguments().getString("assetUid");

    if (assetUid != null) {
      viewModel = new AssetViewModel(this, assetUid, state);
      return viewModel;
    } else {
      Log.e(TAG, "fragment was created without a given assetUid");
      return null;
    }
  }

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    binding = DataBindingUtil.inflate(inflater, R.layout.fragment_asset, container, false);
    binding.setViewModel(viewModel);

    return binding.getRoot();
  }

  @Override
  public void onResume() {
    super.onResume();

    // initialize refresh layout
    binding.refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
      @Override
      public void onRefresh() {
        loadPage();
      }
    });

    // initialize refreshing only if asset model list is empty or its first asset has no user yet
    if (viewModel.getAssetModelList().isEmpty() || viewModel.getAssetModelList().get(0).getUser() == null) {
      binding.refresh.setRefreshing(true);
    }

    loadPage();
  }

  private void loadPage() {
    // doInBackground runs off the main thread, while onPostExecute runs back on it, where the
    // spinner and adapter must be touched.
    new AsyncTask<Void, Void, Void>() {
      @Override
      protected Void doInBackground(Void... voids) {
        viewModel.loadPage();
        return null;
      }

      @Override
      protected void onPostExecute(Void v) {
        super.onPostExecute(v);

        // if we are refreshing the asset, stop refreshing now
        if (binding.refresh.isRefreshing()) {
          binding.refresh.setRefreshing(false);
        }

        // let the adapter know the data was changed
        viewModel.getAdapter().notifyDataSetChanged();
      }
    }.execute();
  }

  @Override
  public void onHiddenChanged(boolean hidden) {
    super.onHiddenChanged(hidden);

    if (!hidden) {
      // Showing the fragment again reloads the asset, in addition to the load done in onResume.
      loadPage();
    }
  }
}
