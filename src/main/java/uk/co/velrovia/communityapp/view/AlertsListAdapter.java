package uk.co.velrovia.communityapp.view;

import android.databinding.DataBindingUtil;
import android.support.v4.app.FragmentActivity;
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
import uk.co.velrovia.communityapp.databinding.ItemAlertBinding;
import uk.co.velrovia.communityapp.model.NotificationModel;
import uk.co.velrovia.communityapp.util.Util;
import uk.co.velrovia.communityapp.viewModel.AlertViewModel;

/**
 * Adapter for the Alert list RecyclerView.
 */
public class AlertsListAdapter extends RecyclerView.Adapter<BindingViewHolder<ItemAlertBinding>> {

    private static final String TAG = "AlertsListAdapter";
    /**
     * The caller's list is kept by reference, so update() clears and refills that same list.
     */
    private List<NotificationModel> models;
    /**
     * Holds whichever binding was last created or bound; each method overwrites it before use.
     */
    private ItemAlertBinding binding;
    private FragmentActivity activity;

    public AlertsListAdapter(FragmentActivity activity, List<NotificationModel> models) {
        this.models = models;
        this.activity = activity;
    }

    @Override
    public BindingViewHolder<ItemAlertBinding> onCreateViewHolder(ViewGroup parent, int viewType) {
        binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.item_alert, parent, false);
        return new BindingViewHolder<>(binding);
    }

    @Override
    public void onBindViewHolder(BindingViewHolder<ItemAlertBinding> holder, int position) {
        binding = holder.getViewDataBinding();
        binding.setViewModel(new AlertViewModel(activity, binding, models.get(position), null));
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
    public void onViewRecycled(BindingViewHolder<ItemAlertBinding> holder) {
        super.onViewRecycled(holder);
    }

    /**
     * Diff between old models and new models to update only view items which have changed.
     * Models removed from the list are also deleted from the database.
     *
     * @param newModels new list of models
     */
    public void update(List<NotificationModel> newModels) {
        // Snapshot taken so the diff still sees the old items after models is cleared below.
        ArrayList<NotificationModel> oldModels = new ArrayList<>(models);
        // With move detection on, an item still in the new list is reported through onMoved,
        // never as a removal, so it is not deleted below.
        DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new Util.NotificationDiffCallback(oldModels, newModels), true);

        // This first pass runs before models is replaced, so onRemoved looks positions up in the
        // pre-update list and deletes that model from the database. Deletion completes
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
                    final NotificationModel model = models.get(i);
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
