/*
 * Fills the right side menu with one item_side_menu row per LabelModel. Each bound row gets a new
 * SideMenuItemViewModel made from the activity and the label at that position. The list is read in
 * place from the constructor argument, and the adapter offers no way to replace it.
 */
package uk.co.velrovia.communityapp.view;

import android.databinding.DataBindingUtil;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import java.util.List;

import uk.co.velrovia.communityapp.R;
import uk.co.velrovia.communityapp.databinding.ItemSideMenuBinding;
import uk.co.velrovia.communityapp.model.LabelModel;
import uk.co.velrovia.communityapp.viewModel.SideMenuItemViewModel;

/**
 * Adapter for the right side menu RecyclerView.
 */
public class RightSideMenuListAdapter extends RecyclerView.Adapter<BindingViewHolder<ItemSideMenuBinding>> {

    /**
     * At 23 characters, the tag fits the length limit that older Android releases place on log
     * tags.
     */
    private static final String TAG = "RightSideMenuListAdaptr";
    private List<LabelModel> models;
    private ItemSideMenuBinding binding;
    private FragmentActivity activity;

    public RightSideMenuListAdapter(FragmentActivity activity, List<LabelModel> models) {
        this.models = models;
        this.activity = activity;
    }

    @Override
    public BindingViewHolder<ItemSideMenuBinding> onCreateViewHolder(ViewGroup parent, int viewType) {
        binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.item_side_menu, parent, false);
        return new BindingViewHolder<>(binding);
    }

    @Override
    public void onBindViewHolder(BindingViewHolder<ItemSideMenuBinding> holder, int position) {
        binding = holder.getViewDataBinding();
        // This view model gets the activity and the label but not the binding, unlike the other
        // row view models in this package.
        binding.setViewModel(new SideMenuItemViewModel(activity, models.get(position), null));
    }

    @Override
    public int getItemCount() {
        return models.size();
    }

    @Override
    public long getItemId(int position) {
        // The id comes from the label uid's hash code, so labels whose uids hash alike share an
        // id.
        return models.get(position).getUid().hashCode();
    }

    @Override
    public void onViewRecycled(BindingViewHolder<ItemSideMenuBinding> holder) {
        super.onViewRecycled(holder);
    }
}
