/*
 * Shows AssetModel items in a RecyclerView grid, one item_asset_grid binding per cell, and each
 * bound cell gets a new AssetViewModel built from the activity, the cell's binding and the model
 * at that position. The adapter reads the very list passed to its constructor. update empties and
 * refills that same list object, so the caller's list changes as well. Before the refill, update
 * diffs a copy of the old contents against the new list, then dispatches the result so only
 * changed cells are redrawn.
 */
package uk.co.velrovia.communityapp.view;

import android.databinding.DataBindingUtil;
import android.support.v4.app.FragmentActivity;
import android.support.v7.util.DiffUtil;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import uk.co.velrovia.communityapp.R;
import uk.co.velrovia.communityapp.databinding.ItemAssetGridBinding;
import uk.co.velrovia.communityapp.model.AssetModel;
import uk.co.velrovia.communityapp.util.Util;
import uk.co.velrovia.communityapp.viewModel.AssetViewModel;

/**
 * Adapter for the asset grid RecyclerView.
 */
public class AssetsGridAdapter extends RecyclerView.Adapter<BindingViewHolder<ItemAssetGridBinding>> {

    private static final String TAG = "AssetsGridAdapter";
    private List<AssetModel> models;
    /**
     * Holds only the binding most recently inflated or bound; each holder keeps its own binding,
     * so this field does not point to any particular cell.
     */
    private ItemAssetGridBinding binding;
    private FragmentActivity activity;

    /**
     * Constructor.
     *
     * @param activity {@link FragmentActivity} reference
     * @param models list of {@link AssetModel}
     */
    public AssetsGridAdapter(FragmentActivity activity, List<AssetModel> models) {
        this.models = models;
        this.activity = activity;
    }

    @Override
    public BindingViewHolder<ItemAssetGridBinding> onCreateViewHolder(ViewGroup parent, int viewType) {
        binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.item_asset_grid, parent, false);
        return new BindingViewHolder<>(binding);
    }

    @Override
    public void onBindViewHolder(BindingViewHolder<ItemAssetGridBinding> holder, int position) {
        binding = holder.getViewDataBinding();
        binding.setViewModel(new AssetViewModel(activity, binding, models.get(position), null));
    }

    @Override
    public int getItemCount() {
        return models.size();
    }

    @Override
    public long getItemId(int position) {
        // The id is the hash code of the uid, so two uids with equal hash codes give equal ids.
        return models.get(position).getUid().hashCode();
    }


    @Override
    public void onViewRecycled(BindingViewHolder<ItemAssetGridBinding> holder) {
        super.onViewRecycled(holder);
    }

    /**
     * Diff between old models and new models to update only view items which have changed.
     *
     * @param newModels new list of models
     */
    public void update(List<AssetModel> newModels) {
        ArrayList<AssetModel> oldModels = new ArrayList<>(models);
        // Move detection is off (false), so an item that changes position is reported as a removal
        // plus an insertion rather than as a move.
        DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new Util.AssetDiffCallback(oldModels, newModels), false);
        // The diff was computed against the copy, not this list, so clearing it here leaves the
        // result intact; dispatching only after the refill keeps the RecyclerView's counts in step
        // with getItemCount.
        models.clear();
        models.addAll(newModels);
        diffResult.dispatchUpdatesTo(this);
    }
}
