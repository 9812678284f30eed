/*
 * Lists UserModel items in item_user rows, each bound to a new UserViewModel made from the hosting
 * fragment, the row's binding and the user at that position. The list comes from the constructor
 * and is read in place. No method replaces it, so changes to that list appear only after the
 * caller notifies the adapter. Each bind also writes the user to the info log.
 */
package uk.co.velrovia.communityapp.view;

import android.databinding.DataBindingUtil;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import java.util.List;

import uk.co.velrovia.communityapp.R;
import uk.co.velrovia.communityapp.databinding.ItemUserBinding;
import uk.co.velrovia.communityapp.model.UserModel;
import uk.co.velrovia.communityapp.viewModel.UserViewModel;

/**
 * Adapter for the User list RecyclerView.
 */
public class UsersListAdapter extends RecyclerView.Adapter<BindingViewHolder<ItemUserBinding>> {

    /**
     * Used for debugging/logging
     */
    private static String TAG = "UsersListAdapter";
    private List<UserModel> models;
    private ItemUserBinding binding;

    private Fragment fragment;

    public UsersListAdapter(Fragment fragment, List<UserModel> models) {
        this.fragment = fragment;
        this.models = models;
    }

    @Override
    public BindingViewHolder<ItemUserBinding> onCreateViewHolder(ViewGroup parent, int viewType) {
        binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.item_user, parent, false);
        return new BindingViewHolder<>(binding);
    }

    @Override
    public void onBindViewHolder(BindingViewHolder<ItemUserBinding> holder, int position) {
        binding = holder.getViewDataBinding();
        // Logs the model's string form on every bind, so scrolling writes one line for each row
        // shown.
        Log.i(TAG, "models.get(position)" + models.get(position));
        binding.setViewModel(new UserViewModel(fragment, binding, models.get(position), null));
    }

    @Override
    public int getItemCount() {
        return models.size();
    }

    @Override
    public long getItemId(int position) {
        // The id is the user uid's hash code, so users whose uids hash alike share an id.
        return models.get(position).getUid().hashCode();
    }

    /**
     * The attach, detach and recycle overrides only call the base implementation and add no
     * behaviour.
     */
    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
    }

    @Override
    public void onViewRecycled(BindingViewHolder<ItemUserBinding> holder) {
        super.onViewRecycled(holder);
    }
}
