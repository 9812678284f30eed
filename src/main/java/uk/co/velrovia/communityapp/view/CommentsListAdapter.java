/*
 * Binds CommentModel items to item_full_comment rows and creates a new CommentViewModel each time
 * a row is bound. There is no update method. getModels returns the same list the adapter reads, so
 * any change made through it shows up in getItemCount and in binding once the adapter is notified.
 */
package uk.co.velrovia.communityapp.view;

import android.app.Activity;
import android.databinding.DataBindingUtil;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import java.util.List;

import uk.co.velrovia.communityapp.R;
import uk.co.velrovia.communityapp.databinding.ItemFullCommentBinding;
import uk.co.velrovia.communityapp.model.CommentModel;
import uk.co.velrovia.communityapp.viewModel.CommentViewModel;

/**
 * Adapter for the Comment list RecyclerView.
 */
public class CommentsListAdapter extends RecyclerView.Adapter<BindingViewHolder<ItemFullCommentBinding>>{


    private List<CommentModel> models;
    private ItemFullCommentBinding binding;
    private Activity activity;

    public CommentsListAdapter(Activity activity, List<CommentModel> models) {
        this.models = models;
        this.activity = activity;
    }

    @Override
    public BindingViewHolder<ItemFullCommentBinding> onCreateViewHolder(ViewGroup parent, int viewType) {
        binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.item_full_comment, parent, false);
        return new BindingViewHolder<>(binding);
    }

    @Override
    public void onBindViewHolder(BindingViewHolder<ItemFullCommentBinding> holder, int position) {
        binding = holder.getViewDataBinding();
        // The view model receives the application context instead of the activity, so it keeps no
        // reference to the activity itself.
        binding.setViewModel(new CommentViewModel(activity.getApplicationContext(), binding, models.get(position)));
    }

    @Override
    public int getItemCount() {
        return models.size();
    }

    @Override
    public long getItemId(int position) {
        // The id is the uid's hash code, so two comments whose uids hash alike share an id.
        return models.get(position).getUid().hashCode();
    }


    @Override
    public void onViewRecycled(BindingViewHolder<ItemFullCommentBinding> holder) {
        super.onViewRecycled(holder);
    }


    public List<CommentModel> getModels() {
        // Returns the live list, not a copy, so edits to it change what the adapter shows.
        return models;
    }
}
