/*
 * Binds the fragment_label layout to a LabelViewModel, showing its title, button typeface,
 * RecyclerView adapter and layout manager. Views are looked up once in the constructor from the
 * tagged layout. Changes arrive through setViewModel or through onFieldChange, and each one sets a
 * bit in mDirtyFlags. executeBindings later takes and clears those bits and pushes only the
 * matching values to the views. Two inverse listeners carry the RecyclerView's current adapter and
 * layout manager back into the view model, and they are attached only on a full rebind.
 */
package uk.co.velrovia.communityapp.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.InverseBindingListener;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import uk.co.velrovia.communityapp.BR;
import uk.co.velrovia.communityapp.R;
import uk.co.velrovia.communityapp.VelroviaRecyclerView;
import uk.co.velrovia.communityapp.adapter.RecyclerViewBindingAdapter;
import uk.co.velrovia.communityapp.viewModel.LabelViewModel;

/**
 * Fields typed LabelViewModel are read from mViewModel on each pass, and every getter call is
 * guarded against a null view model, so views get null values while none is set.
 */
public class FragmentLabelBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes = null;
    @Nullable
    private static final SparseIntArray viewsWithIds = new SparseIntArray();
    @NonNull
    public final VelroviaRecyclerView assetsRecyclerView;
    @NonNull
    public final RelativeLayout fragmentTitle;
    @NonNull
    private final CoordinatorLayout coordinatorLayout;
    @NonNull
    private final TextView titleText;
    @NonNull
    private final Button menuButton;
    @NonNull
    private final Button searchButton;
    @NonNull
    public final SwipeRefreshLayout refresh;
    @Nullable
    private LabelViewModel mViewModel;
    /**
     * Reads the layout manager the RecyclerView now has and stores it in the view model; it does
     * nothing when no view model is set.
     */
    private InverseBindingListener assetsLayoutManagerAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of: viewModel.layoutManager
            RecyclerView.LayoutManager layoutManager = RecyclerViewBindingAdapter.getLayoutManager(assetsRecyclerView);
            LabelViewModel viewModel = mViewModel;
            if (viewModel != null) {
                viewModel.setLayoutManager(layoutManager);
            }
        }
    };
    /**
     * Reads the adapter the RecyclerView now has and copies it into the view model, skipping the
     * write when mViewModel is null.
     */
    private InverseBindingListener assetsAdapterAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of: viewModel.adapter
            RecyclerView.Adapter adapter = RecyclerViewBindingAdapter.getAdapter(assetsRecyclerView);
            LabelViewModel viewModel = mViewModel;
            if (viewModel != null) {
                viewModel.setAdapter(adapter);
            }
        }
    };
    /**
     * Bits: 0x1 view model replaced or all its fields changed, 0x2 title, 0x4 typeFace, 0x8
     * layoutManager, 0x10 adapter, 0x20 full rebind; starting at -1 means every bit is set before
     * the first bind.
     */
    private long mDirtyFlags = -1;

    static {
        // Slots 5 and 6 follow the tagged views in slots 0 to 4, which is why mapBindings is asked
        // for 7 slots.
        viewsWithIds.put(R.id.fragmentTitle, 5);
        viewsWithIds.put(R.id.refresh, 6);
    }

    public FragmentLabelBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // The 1 reserves one observable slot, which setViewModel fills as slot 0 and onFieldChange
        // reads back as case 0.
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 7, includes, viewsWithIds);
        this.assetsRecyclerView = (VelroviaRecyclerView) bindings[4];
        // Views located by binding tag have that tag cleared here; fragmentTitle and refresh were
        // found by id and keep theirs.
        this.assetsRecyclerView.setTag(null);
        this.fragmentTitle = (RelativeLayout) bindings[5];
        this.coordinatorLayout = (CoordinatorLayout) bindings[0];
        this.coordinatorLayout.setTag(null);
        this.titleText = (TextView) bindings[1];
        this.titleText.setTag(null);
        this.menuButton = (Button) bindings[2];
        this.menuButton.setTag(null);
        this.searchButton = (Button) bindings[3];
        this.searchButton.setTag(null);
        this.refresh = (SwipeRefreshLayout) bindings[6];
        setRootTag(root);
        // Forces the first executeBindings to apply every value and attach the inverse listeners.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigning rather than OR-ing drops any pending bits, since 0x20 alone already passes
            // every mask in executeBindings.
            mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any set bit, including a bit set before the first bind, counts as pending work.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only the viewModel variable is known; any other id returns false so the caller can see
        // it was not applied.
        if (BR.viewModel == variableId) {
            setViewModel((LabelViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setViewModel(@Nullable LabelViewModel ViewModel) {
        // Moves the property-change listener from the old view model to the new one, so later
        // changes reach onFieldChange.
        updateRegistration(0, ViewModel);
        this.mViewModel = ViewModel;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Nullable
    public LabelViewModel getViewModel() {
        return mViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeViewModel((LabelViewModel) object, fieldId);
        }
        return false;
    }

    private boolean onChangeViewModel(LabelViewModel ViewModel, int fieldId) {
        // Each recognised field maps to its own dirty bit, and returning true asks the base class
        // to schedule a rebind; an unknown field id returns false and changes nothing.
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        } else if (fieldId == BR.title) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        } else if (fieldId == BR.typeFace) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        } else if (fieldId == BR.layoutManager) {
            synchronized (this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        } else if (fieldId == BR.adapter) {
            synchronized (this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Taking and clearing the flags under the lock means a change that arrives during this
            // pass sets fresh bits for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        RecyclerView.Adapter viewModelAdapter = null;
        String viewModelTitle = null;
        RecyclerView.LayoutManager viewModelLayoutManager = null;
        Typeface viewModelTypeFace = null;
        LabelViewModel viewModel = mViewModel;

        // 0x3f is the union of all six bits, so the getters are skipped when nothing is dirty.
        if ((dirtyFlags & 0x3fL) != 0) {
            // 0x23 is 0x20 | 0x2 | 0x1: a full rebind, a title change or a new view model each
            // refetch the title.
            if ((dirtyFlags & 0x23L) != 0 && viewModel != null) {
                viewModelTitle = viewModel.getTitle();
            }
            if ((dirtyFlags & 0x25L) != 0 && viewModel != null) {
                viewModelTypeFace = viewModel.getTypeFace();
            }
            // 0x31 is 0x20 | 0x10 | 0x1; for example a change to typeFace alone (0x4) leaves the
            // adapter untouched.
            if ((dirtyFlags & 0x31L) != 0 && viewModel != null) {
                viewModelAdapter = viewModel.getAdapter();
            }
            if ((dirtyFlags & 0x29L) != 0 && viewModel != null) {
                viewModelLayoutManager = viewModel.getLayoutManager();
            }
        }
        // 0x29 is 0x20 | 0x8 | 0x1, the layout manager bit plus the shared full-rebind and
        // view-model bits.
        if ((dirtyFlags & 0x29L) != 0) {
            RecyclerViewBindingAdapter.setLayoutManager(this.assetsRecyclerView, viewModelLayoutManager);
        }
        // 0x20 is only set by invalidateAll, so the inverse listeners are attached on a full rebind
        if ((dirtyFlags & 0x20L) != 0) {
            RecyclerViewBindingAdapter.setOnLayoutManagerAttrChanged(this.assetsRecyclerView, assetsLayoutManagerAttrChanged);
            RecyclerViewBindingAdapter.setOnAdapterAttrChanged(this.assetsRecyclerView, assetsAdapterAttrChanged);
        }
        if ((dirtyFlags & 0x31L) != 0) {
            RecyclerViewBindingAdapter.setAdapter(this.assetsRecyclerView, viewModelAdapter);
        }
        if ((dirtyFlags & 0x23L) != 0) {
            TextViewBindingAdapter.setText(this.titleText, viewModelTitle);
        }
        // Both buttons share one typeface, so a single 0x4 change restyles them together.
        if ((dirtyFlags & 0x25L) != 0) {
            this.menuButton.setTypeface(viewModelTypeFace);
            this.searchButton.setTypeface(viewModelTypeFace);
        }
    }

    @NonNull
    public static FragmentLabelBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentLabelBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.<FragmentLabelBinding>inflate(inflater, R.layout.fragment_label, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static FragmentLabelBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentLabelBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent and without attaching, then runs the same tag check as bind.
        return bind(inflater.inflate(R.layout.fragment_label, null, false), bindingComponent);
    }

    @NonNull
    public static FragmentLabelBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentLabelBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The root view must carry this layout tag; any other view makes bind throw instead of
        // building a binding on the wrong views.
        if (!"layout/fragment_label_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentLabelBinding(bindingComponent, view);
    }
}
