package uk.co.velrovia.communityapp.view;

import android.databinding.DataBindingUtil;
import android.support.v4.app.Fragment;
import android.support.v7.util.DiffUtil;
import android.support.v7.util.ListUpdateCallback;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import co.uk.rushorm.core.RushCallback;

import java.util.ArrayList;
import java.util.List;

import uk.co.velrovia.communityapp.R;
import uk.co.velrovia.communityapp.databinding.ItemAssetBinding;
import uk.co.velrovia.communityapp.model.AssetModel;
import uk.co.velrovia.communityapp.util.Util;
import uk.co.velrovia.communityapp.viewModel.AssetViewModel;

/**
 * Adapter for the asset list RecyclerView.
 */
public class AssetsListAdapter extends RecyclerView.Adapter<BindingViewHolder<ItemAssetBinding>> {

    private static final String TAG = "AssetsListAdapter";
    /**
     * The caller's list is kept by reference, so update() clears and refills that same list.
     */
    private List<AssetModel> models;
    /**
     * Holds whichever binding was last created or bound; each method overwrites it before use.
     */
    private ItemAssetBinding binding;
    private Fragment fragment;

    public AssetsListAdapter(Fragment fragment, List<AssetModel> models) {
        this.models = models;
        this.fragment = fragment;
    }

    @Override
    public BindingViewHolder<ItemAssetBinding> onCreateViewHolder(ViewGroup parent, int viewType) {
        binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.item_asset, parent, false);
        return new BindingViewHolder<>(binding);
    }

    @Override
    public void onBindViewHolder(BindingViewHolder<ItemAssetBinding> holder, int position) {
        binding = holder.getViewDataBinding();
        // The view model receives the fragment rather than an activity.
        binding.setViewModel(new AssetViewModel(fragment, binding, models.get(position), null));
    }

    @Override
    public int getItemCount() {
        return models.size();
    }

    @Override
    public long getItemId(int position) {
        // getUid() must be non-null for every model. Two uids with the same hashCode give the same
        // id.
        return models.get(position).getUid().hashCode();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
    }

    @Override
    public void onViewRecycled(BindingViewHolder<ItemAssetBinding> holder) {
        super.onViewRecycled(holder);
    }

    /**
     * Diff between old models and new models to update only view items which have changed.
     * Models removed from the list are also deleted from the database.
     *
     * @param newModels new list of models
     */
    public void update(List<AssetModel> newModels) {
        // Snapshot taken so the diff still sees the old items after models is cleared below.
        ArrayList<AssetModel> oldModels = new ArrayList<>(models);
        // With move detection on, an item still in the new list is reported through onMoved,
        // never as a removal, so it is not deleted below.
        DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new Util.AssetDiffCallback(oldModels, newModels), true);
        // This first pass runs before models is replaced, so onRemoved looks positions up in the
        // pre-update list and deletes that asset from the database. Deletion completes
        // asynchronously and the callback only logs it.
        diffResult.dispatchUpdatesTo(new ListUpdateCallback() {
            @Override
            public void onInserted(int position, int count) {

            }

            @Override
            public void onRemoved(int position, int count) {
                // Each of the count models from position is deleted. Positions at or past the end of
                // the list are skipped.
                for (int i = position; i < position + count && i < models.size(); i++) {
                    final AssetModel model = models.get(i);
                    model.delete(new RushCallback() {
                        @Override
                        public void complete() {
                            Log.d(TAG, "removed " + model.getUid());
                        }
                    });
                }
            }

            @Override
            public void onMoved(int fromPosition, int toPosition) {

            }

            @Override
            public void onChanged(int position, int count, Object payload) {

            }
        });
        // The adapter must hold the new items before the second dispatch, because RecyclerView
        // rebinds rows from models as it is notified.
        models.clear();
        models.addAll(newModels);
        diffResult.dispatchUpdatesTo(this);
    }
}
