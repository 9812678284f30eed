/*
 * Shows search results of any Model subtype in item_search rows, each bound to a new
 * SearchViewModel made from the hosting fragment. The host fragment's type decides how rows are
 * built: under DiscoveryFragment rows keep the layout's background, and under
 * EditUploadAssetFragment the alertContainer background is removed. setModels swaps in a whole new
 * list and redraws every row without diffing.
 */
package uk.co.velrovia.communityapp.view;

import android.databinding.DataBindingUtil;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import java.util.List;

import uk.co.velrovia.communityapp.Model;
import uk.co.velrovia.communityapp.R;
import uk.co.velrovia.communityapp.databinding.ItemSearchBinding;
import uk.co.velrovia.communityapp.view.fragment.DiscoveryFragment;
import uk.co.velrovia.communityapp.view.fragment.EditUploadAssetFragment;
import uk.co.velrovia.communityapp.viewModel.SearchViewModel;

/**
 * Adapter for the Search result RecyclerView.
 */
public class SearchListAdapter extends RecyclerView.Adapter<BindingViewHolder<ItemSearchBinding>> {


    private List<? extends Model> models;
    private ItemSearchBinding binding;
    private Fragment fragment;

    public SearchListAdapter(Fragment fragment, List<? extends Model> models) {
        this.fragment = fragment;
        this.models = models;
    }

    @Override
    public BindingViewHolder<ItemSearchBinding> onCreateViewHolder(ViewGroup parent, int viewType) {
        // Both branches inflate the same layout; they differ only in the background step that
        // follows.
        if (fragment instanceof DiscoveryFragment) {
            binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.item_search, parent, false);
        } else if (fragment instanceof EditUploadAssetFragment) {
            binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.item_search, parent, false);
            // Passing null removes the container's background drawable entirely, so the row shows
            // whatever lies behind it.
            binding.alertContainer.setBackground(null);
        }
        return new BindingViewHolder<>(binding);
    }

    @Override
    public void onBindViewHolder(BindingViewHolder<ItemSearchBinding> holder, int position) {
        binding = holder.getViewDataBinding();
        binding.setViewModel(new SearchViewModel(fragment, binding, models.get(position), null));
    }

    @Override
    public int getItemCount() {
        return models.size();
    }

    @Override
    public long getItemId(int position) {
        // getUid is declared on Model, so this id works for every subtype the list may hold.
        return models.get(position).getUid().hashCode();
    }

    @Override
    public void onViewRecycled(BindingViewHolder<ItemSearchBinding> holder) {
        super.onViewRecycled(holder);
    }

    public void setModels(List<? extends Model> models) {
        this.models = models;
        // The old and new lists are not compared, so every visible row is rebound.
        notifyDataSetChanged();
    }
}
