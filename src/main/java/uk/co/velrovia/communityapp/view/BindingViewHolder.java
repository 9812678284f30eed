/*
 * Wraps a generated data binding in a RecyclerView view holder so adapters can reach each row's
 * binding; the holder's item view is the binding's root view.
 */
package uk.co.velrovia.communityapp.view;

import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;

import java.util.List;

/**
 * RecyclerView ViewHolder holding a data binding.
 *
 * @param <B> extends {@link ViewDataBinding}
 */
public class BindingViewHolder<B extends ViewDataBinding> extends RecyclerView.ViewHolder {

    private B viewDataBinding;
    private List<Object> payloads;

    public BindingViewHolder(B viewDataBinding) {
        super(viewDataBinding.getRoot());
        this.viewDataBinding = viewDataBinding;
        // Applies pending bindings at once, so the newly inflated layout is up to date before the
        // holder is used.
        this.viewDataBinding.executePendingBindings();
    }

    public B getViewDataBinding() {
        return viewDataBinding;
    }
}
