/*
 * Ties the activity_comments layout to a CommentsViewModel: two text views show the model's title
 * and asset title, and the recycler view takes its adapter and layout manager from the model.
 * Model notifications arrive through onFieldChange, which turns each property id into a bit of
 * mDirtyFlags. executeBindings later snapshots those bits, calls only the getters whose bits are
 * set and pushes the values into the views. Two InverseBindingListener instances carry changes the
 * other way, writing the recycler view's current adapter or layout manager back into the model.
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

public class ActivityCommentsBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps view ids to binding slots for views found by id rather than by binding tag; refresh and
     * addComment land in slots 4 and 5.
     */
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    public final DelayMultiAutoCompleteTextView addComment;
    @NonNull
    public final CoordinatorLayout commentsCoordinator;
    @NonNull
    public final VelroviaRecyclerView commentsRecyclerView;
    /**
     * Fired when the recycler view's adapter attribute changes; it reads the adapter from the view
     * and stores it in the current view model, and does nothing when no model is set.
     */
    private InverseBindingListener commentsRecyclerViewadapterAttrChanged;
    private InverseBindingListener commentsRecyclerViewlayoutManagerAttrChanged;
    /**
     * Bits: 1 means the model was replaced or all its properties changed, 2 title, 4 assetTitle, 8
     * adapter, 16 layoutManager and 32 full invalidation; -1 at start sets every bit.
     */
    private long mDirtyFlags = -1L;
    @NonNull
    private final TextView mboundView1;
    @NonNull
    private final TextView mboundView2;
    @Nullable
    private CommentsViewModel mViewModel;
    @NonNull
    public final SwipeRefreshLayoutBottom refresh;

    public ActivityCommentsBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 1);
        this.commentsRecyclerViewadapterAttrChanged = new InverseBindingListener() {
            public void onChange() {
                RecyclerView.Adapter adapter = RecyclerViewBindingAdapter.getAdapter(ActivityCommentsBinding.this.commentsRecyclerView);
                CommentsViewModel viewModel = ActivityCommentsBinding.this.mViewModel;
                boolean viewModelJavaLangObjectNull = true;
                if (viewModel != null) {
                    viewModelJavaLangObjectNull = false;
                }

                if (!viewModelJavaLangObjectNull) {
                    viewModel.setAdapter(adapter);
                }

            }
        };
        this.commentsRecyclerViewlayoutManagerAttrChanged = new InverseBindingListener() {
            public void onChange() {
                RecyclerView.LayoutManager layoutManager = ActivityCommentsBinding.this.commentsRecyclerView.getLayoutManager();
                CommentsViewModel viewModel = ActivityCommentsBinding.this.mViewModel;
                boolean viewModelJavaLangObjectNull = true;
                if (viewModel != null) {
                    viewModelJavaLangObjectNull = false;
                }

                if (!viewModelJavaLangObjectNull) {
                    // The layout manager is cast to LinearLayoutManager, so a recycler view
                    // holding any other kind of manager throws ClassCastException here.
                    viewModel.setLayoutManager((LinearLayoutManager) layoutManager);
                }

            }
        };
        // Six slots: 0 to 3 come from binding tags on the coordinator, the two text views and the
        // recycler view, and those tags are cleared once mapped; 4 and 5 come from sViewsWithIds,
        // so refresh and addComment keep their tags and are only exposed as fields.
        Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.addComment = (DelayMultiAutoCompleteTextView) bindings[5];
        this.commentsCoordinator = (CoordinatorLayout) bindings[0];
        this.commentsCoordinator.setTag(null);
        this.commentsRecyclerView = (VelroviaRecyclerView) bindings[3];
        this.commentsRecyclerView.setTag(null);
        this.mboundView1 = (TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.refresh = (SwipeRefreshLayoutBottom) bindings[4];
        this.setRootTag(root);
        this.invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
            // Bit 32 is included in every mask in executeBindings, so a full invalidation re-reads
            // all four model properties and is also the only case that attaches the two inverse
            // listeners.
            this.mDirtyFlags = 32L;
        }

        this.requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized(this) {
            return this.mDirtyFlags != 0L;
        }
    }

    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (BR.viewModel == variableId) {
            this.setViewModel((uk.co.velrovia.communityapp.viewModel.CommentsViewModel) variable);
        } else {
            variableSet = false;
        }

        return variableSet;
    }

    public void setViewModel(@Nullable CommentsViewModel ViewModel) {
        // Registers the new model in local field slot 0, so its property notifications reach
        // onFieldChange with localFieldId 0 and replace any earlier model in that slot.
        this.updateRegistration(0, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 1 is part of every property mask, so swapping the model re-reads title,
            // assetTitle, adapter and layout manager together.
            this.mDirtyFlags |= 1L;
        }

        this.notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Nullable
    public CommentsViewModel getViewModel() {
        return this.mViewModel;
    }

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch(localFieldId) {
            case 0:
                return this.onChangeViewModel((CommentsViewModel)object, fieldId);
            default:
                return false;
        }
    }

    private boolean onChangeViewModel(CommentsViewModel ViewModel, int fieldId) {
        // BR._all maps to bit 1 and so refreshes every property; a field id not listed below
        // returns false and schedules nothing.
        if (fieldId == BR._all) {
            synchronized (this) {
                this.mDirtyFlags |= 1L;
            }
            return true;
        } else if (fieldId == BR.title) {
            synchronized (this) {
                this.mDirtyFlags |= 2L;
            }
            return true;
        } else if (fieldId == BR.assetTitle) {
            synchronized (this) {
                this.mDirtyFlags |= 4L;
            }
            return true;
        } else if (fieldId == BR.adapter) {
            synchronized (this) {
                this.mDirtyFlags |= 8L;
            }
            return true;
        } else if (fieldId == BR.layoutManager) {
            synchronized (this) {
                this.mDirtyFlags |= 16L;
            }
            return true;
        } else {
            return false;
        }
    }

    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }

        String viewModelTitle = null;
        RecyclerView.Adapter viewModelAdapter = null;
        String viewModelAssetTitle = null;
        LinearLayoutManager viewModelLayoutManager = null;
        CommentsViewModel viewModel = this.mViewModel;
        String viewModelTitle1 = null;
        // 63 is the union of all six bits, and each mask is 32|1 plus one property bit: 35 title,
        // 37 assetTitle, 41 adapter, 49 layoutManager. Example: a title notification makes the
        // flags 2; 2 & 35 is nonzero while 2 & 37, 2 & 41 and 2 & 49 are zero, so only getTitle is
        // called and only mboundView1 is updated.
        if ((dirtyFlags & 63L) != 0L) {
            // With a null model these locals stay null, yet the setters below still run, clearing
            // the texts and passing a null adapter and layout manager to the recycler view.
            if ((dirtyFlags & 35L) != 0L && viewModel != null) {
                viewModelTitle = viewModel.getTitle();
            }

            if ((dirtyFlags & 41L) != 0L && viewModel != null) {
                viewModelAdapter = viewModel.getAdapter();
            }

            if ((dirtyFlags & 37L) != 0L && viewModel != null) {
                viewModelAssetTitle = viewModel.getAssetTitle();
            }

            if ((dirtyFlags & 49L) != 0L && viewModel != null) {
                viewModelLayoutManager = viewModel.getLayoutManager();
            }

            viewModelTitle1 = viewModelTitle;
        }

        if ((dirtyFlags & 41L) != 0L) {
            RecyclerViewBindingAdapter.setAdapter(this.commentsRecyclerView, viewModelAdapter);
        }

        if ((dirtyFlags & 32L) != 0L) {
            // Runs only when bit 32 is set, normally on the first pass after construction, so the
            // listeners are attached once rather than on every property change.
            RecyclerViewBindingAdapter.setOnAdapterAttrChanged(this.commentsRecyclerView, this.commentsRecyclerViewadapterAttrChanged);
            RecyclerViewBindingAdapter.setOnLayoutManagerAttrChanged(this.commentsRecyclerView, this.commentsRecyclerViewlayoutManagerAttrChanged);
        }

        if ((dirtyFlags & 49L) != 0L) {
            RecyclerViewBindingAdapter.setLayoutManager(this.commentsRecyclerView, viewModelLayoutManager);
        }

        if ((dirtyFlags & 35L) != 0L) {
            TextViewBindingAdapter.setText(this.mboundView1, viewModelTitle1);
        }

        if ((dirtyFlags & 37L) != 0L) {
            TextViewBindingAdapter.setText(this.mboundView2, viewModelAssetTitle);
        }
    }

    @NonNull
    public static ActivityCommentsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityCommentsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.<ActivityCommentsBinding>inflate(inflater, R.layout.activity_comments, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ActivityCommentsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityCommentsBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent and routes through bind, so the root tag check still applies.
        return bind(inflater.inflate(R.layout.activity_comments, null, false), bindingComponent);
    }

    @NonNull
    public static ActivityCommentsBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityCommentsBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Throws a RuntimeException that names the tag found when the view is not the root of
        // activity_comments; a missing tag fails as well.
        if (!"layout/activity_comments_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        } else {
            return new ActivityCommentsBinding(bindingComponent, view);
        }
    }

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.refresh, 4);
        sViewsWithIds.put(R.id.addComment, 5);
    }
}
