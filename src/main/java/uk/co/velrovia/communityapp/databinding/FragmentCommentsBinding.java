/*
 * Binds the comments layout to a CommentsViewModel: the constructor pulls six views out of the
 * inflated root and calls invalidateAll. setViewModel observes the view model in slot 0, and each
 * property change it reports sets a bit in mDirtyFlags through onFieldChange. executeBindings then
 * takes and clears those bits under the lock, reads only the changed properties and pushes them
 * into two text views and the RecyclerView's adapter and layout manager. Two
 * InverseBindingListeners copy the RecyclerView's adapter and layout manager back into the view
 * model, and the static inflate and bind methods create instances.
 */
package uk.co.velrovia.communityapp.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.InverseBindingListener;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import uk.co.velrovia.communityapp.BR;
import uk.co.velrovia.communityapp.R;
import uk.co.velrovia.communityapp.VelroviaRecyclerView;
import uk.co.velrovia.communityapp.adapter.RecyclerViewBindingAdapter;
import uk.co.velrovia.communityapp.viewModel.CommentsViewModel;
import uk.co.velrovia.communityapp.widget.DelayMultiAutoCompleteTextView;
import uk.co.velrovia.communityapp.widget.SwipeRefreshLayoutBottom;

public class FragmentCommentsBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps the refresh and addComment view ids to binding slots 4 and 5 so mapBindings can find
     * them by id; slots 0 to 3 are found without this table.
     */
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.refresh,4);
        sViewsWithIds.put(R.id.addComment,5);
    }

    @NonNull
    public final DelayMultiAutoCompleteTextView addComment;
    @NonNull
    public final CoordinatorLayout commentsCoordinator;
    @NonNull
    public final VelroviaRecyclerView commentsRecyclerView;
    @NonNull
    private final TextView mboundView1;
    @NonNull
    private final TextView mboundView2;
    @NonNull
    public final SwipeRefreshLayoutBottom refresh;

    @Nullable
    private CommentsViewModel mViewModel;
    /**
     * Reverse path for the adapter: when the RecyclerView reports an adapter change, its current
     * adapter is written into the view model; if no view model is set, nothing happens.
     */
    private InverseBindingListener commentsRecyclerViewadapterAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            RecyclerView.Adapter value = RecyclerViewBindingAdapter.getAdapter(commentsRecyclerView);
            CommentsViewModel viewModel = mViewModel;
            if (viewModel != null) {
                viewModel.setAdapter(value);
            }
        }
    };
    /**
     * Reverse path for the layout manager, set up like the adapter listener.
     */
    private InverseBindingListener commentsRecyclerViewlayoutManagerAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            RecyclerView.LayoutManager value = commentsRecyclerView.getLayoutManager();
            CommentsViewModel viewModel = mViewModel;
            if (viewModel != null) {
                // The cast means a layout manager that is not a LinearLayoutManager throws
                // ClassCastException here.
                viewModel.setLayoutManager((LinearLayoutManager) value);
            }
        }
    };
    /**
     * Starts with every bit set, but the constructor's invalidateAll replaces that with 0x20.
     * Bits: 0x1 view model replaced, 0x2 title, 0x4 assetTitle, 0x8 adapter, 0x10 layoutManager,
     * 0x20 full rebind.
     */
    private long mDirtyFlags = -1;

    public FragmentCommentsBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 1);
        // Fills six slots by walking the root; the casts below rely on the layout putting these
        // view types in these slots, or they throw ClassCastException.
        final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.addComment = (DelayMultiAutoCompleteTextView) bindings[5];
        this.commentsCoordinator = (CoordinatorLayout) bindings[0];
        // Clearing the tags lets the layout's binding tags be dropped once each view has been
        // found.
        this.commentsCoordinator.setTag(null);
        this.commentsRecyclerView = (VelroviaRecyclerView) bindings[3];
        this.commentsRecyclerView.setTag(null);
        this.mboundView1 = (TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.refresh = (SwipeRefreshLayoutBottom) bindings[4];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, because 0x20 alone passes every mask in executeBindings
                // and so makes every property be read and set again.
                mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit means executeBindings has work left to do.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only BR.viewModel is accepted; any other id returns false, and a value that is not a
     * CommentsViewModel throws ClassCastException on the cast.
     */
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.viewModel == variableId) {
            setViewModel((CommentsViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable CommentsViewModel ViewModel) {
        // Moves the slot-0 listener to the new view model so its property notifications reach
        // onFieldChange. Passing null stops the observing, and the next rebind then clears all
        // four bound values.
        updateRegistration(0, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x1 is in every mask, so a new view model refreshes all four bound values.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }
    @Nullable
    public CommentsViewModel getViewModel() {
        return mViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModel((CommentsViewModel) object, fieldId);
        }
        return false;
    }
    /**
     * Maps each view model property id to its own dirty bit, so that a change to one property
     * re-runs only that property's binding.
     */
    private boolean onChangeViewModel(CommentsViewModel ViewModel, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == BR.title) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == BR.assetTitle) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == BR.adapter) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == BR.layoutManager) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Takes the flags and resets them in one locked step, so a change that arrives during
            // this method sets new bits and causes another rebind instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewModelAssetTitle = null;
        java.lang.String viewModelTitle = null;
        RecyclerView.Adapter viewModelAdapter = null;
        LinearLayoutManager viewModelLayoutManager = null;
        uk.co.velrovia.communityapp.viewModel.CommentsViewModel viewModel = mViewModel;

        // 0x23 is the title bit plus the view-model and full-rebind bits. For example, if only
        // title changed, dirtyFlags is 0x2, so 0x2 & 0x23 is nonzero and title is read; 0x2 &
        // 0x25, 0x29 and 0x31 are all zero, so nothing else is read or set.
        if ((dirtyFlags & 0x23L) != 0) {

                if (viewModel != null) {
                    // read viewModel.title
                    viewModelTitle = viewModel.getTitle();
                }
        }
        if ((dirtyFlags & 0x25L) != 0) {

                if (viewModel != null) {
                    // read viewModel.assetTitle
                    viewModelAssetTitle = viewModel.getAssetTitle();
                }
        }
        if ((dirtyFlags & 0x29L) != 0) {

                if (viewModel != null) {
                    // read viewModel.adapter
                    viewModelAdapter = viewModel.getAdapter();
                }
        }
        if ((dirtyFlags & 0x31L) != 0) {

                if (viewModel != null) {
                    // read viewModel.layoutManager
                    viewModelLayoutManager = viewModel.getLayoutManager();
                }
        }
        if ((dirtyFlags & 0x29L) != 0) {
            RecyclerViewBindingAdapter.setAdapter(this.commentsRecyclerView, viewModelAdapter);
        }
        // The reverse listeners are attached only during a full rebind, which the constructor
        // always causes, so they are in place after the first executeBindings.
        if ((dirtyFlags & 0x20L) != 0) {
            RecyclerViewBindingAdapter.setOnAdapterAttrChanged(this.commentsRecyclerView, commentsRecyclerViewadapterAttrChanged);
            RecyclerViewBindingAdapter.setOnLayoutManagerAttrChanged(this.commentsRecyclerView, commentsRecyclerViewlayoutManagerAttrChanged);
        }
        if ((dirtyFlags & 0x31L) != 0) {
            RecyclerViewBindingAdapter.setLayoutManager(this.commentsRecyclerView, viewModelLayoutManager);
        }
        if ((dirtyFlags & 0x23L) != 0) {
            // The views get null when the view model is null, because the values stay at their
            // null defaults.
            TextViewBindingAdapter.setText(this.mboundView1, viewModelTitle);
        }
        if ((dirtyFlags & 0x25L) != 0) {
            TextViewBindingAdapter.setText(this.mboundView2, viewModelAssetTitle);
        }
    }

    @NonNull
    public static FragmentCommentsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentCommentsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // Lets DataBindingUtil inflate the layout and create the binding, attaching it to root
        // when attachToRoot is true.
        return DataBindingUtil.<FragmentCommentsBinding>inflate(inflater, uk.co.velrovia.communityapp.R.layout.fragment_comments, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static FragmentCommentsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentCommentsBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent, so the returned root has no layout parameters from a parent
        // view.
        return bind(inflater.inflate(uk.co.velrovia.communityapp.R.layout.fragment_comments, null, false), bindingComponent);
    }
    @NonNull
    public static FragmentCommentsBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentCommentsBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The root tag marks a view inflated from fragment_comments; any other view is refused
        // before the constructor casts its children.
        if (!"layout/fragment_comments_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentCommentsBinding(bindingComponent, view);
    }
}
