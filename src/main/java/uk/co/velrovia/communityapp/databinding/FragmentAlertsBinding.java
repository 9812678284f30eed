/*
 * Keeps fragment_alerts in step with one AlertsViewModel: a title text, the typeface of two
 * buttons, and the recycler view's layout manager and adapter. The layout manager and adapter are
 * also copied back to the view model when the view changes them. Each property notice from the
 * view model sets its own dirty bit, and executeBindings reads only the getters those bits need
 * before pushing the values to the views. The two inverse listeners and the search button's click
 * handler are attached once, on the full rebind, and read mViewModel each time they fire, so they
 * follow a later setViewModel without being reattached.
 */
package uk.co.velrovia.communityapp.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.InverseBindingListener;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.databinding.generated.callback.OnClickListener;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import uk.co.velrovia.communityapp.BR;
import uk.co.velrovia.communityapp.R;
import uk.co.velrovia.communityapp.VelroviaRecyclerView;
import uk.co.velrovia.communityapp.adapter.RecyclerViewBindingAdapter;
import uk.co.velrovia.communityapp.viewModel.AlertsViewModel;

/**
 * Binds fragment_alerts to one AlertsViewModel. The bits in mDirtyFlags are: 0x1 for a new view
 * model or a change to all of its fields, 0x2 title, 0x4 typeface, 0x8 layout manager, 0x10
 * adapter and 0x20 full invalidation.
 */
public class FragmentAlertsBinding extends ViewDataBinding implements OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // refresh has no bound expression, so it is looked up by id and keeps its tag.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.refresh, 5);
    }

    @NonNull
    public final VelroviaRecyclerView alertsRecyclerView;
    @NonNull
    public final SwipeRefreshLayout refresh;
    @NonNull
    private final CoordinatorLayout mboundView0;
    @NonNull
    private final TextView mboundView1;
    @NonNull
    private final Button mboundView2;
    @NonNull
    private final Button mboundView3;
    /**
     * Created in the constructor with source id 1 and set on the search button during the first
     * full rebind.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback1;
    /**
     * Copies a layout manager set directly on alertsRecyclerView back into the view model, if one
     * is set.
     */
    private InverseBindingListener alertsRecyclerViewlayoutManagerAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Takes the layout manager currently on the view, which then becomes the view model's
            // value.
            android.support.v7.widget.RecyclerView.LayoutManager callbackArg_0 = RecyclerViewBindingAdapter.getLayoutManager(alertsRecyclerView);
            // localize variables for thread safety
            AlertsViewModel viewModel = mViewModel;
            if (viewModel != null) {
                viewModel.setLayoutManager(callbackArg_0);
            }
        }
    };
    /**
     * Same as the layout manager listener, but for the adapter.
     */
    private InverseBindingListener alertsRecyclerViewadapterAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            android.support.v7.widget.RecyclerView.Adapter callbackArg_0 = RecyclerViewBindingAdapter.getAdapter(alertsRecyclerView);
            // localize variables for thread safety
            AlertsViewModel viewModel = mViewModel;
            if (viewModel != null) {
                viewModel.setAdapter(callbackArg_0);
            }
        }
    };
    @Nullable
    private AlertsViewModel mViewModel;
    /**
     * All bits are set from the start; the constructor's invalidateAll replaces this with 0x20.
     */
    private long mDirtyFlags = -1L;

    public FragmentAlertsBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // One observed object: the view model, under local field id 0.
        super(bindingComponent, root, 1);
        // There are 6 slots, for the tagged views 0 to 4 and the id-only view 5.
        final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.alertsRecyclerView = (VelroviaRecyclerView) bindings[4];
        // The five tagged views lose their binding tags; refresh, found by id, keeps its own.
        this.alertsRecyclerView.setTag(null);
        this.mboundView0 = (CoordinatorLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (Button) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (Button) bindings[3];
        this.mboundView3.setTag(null);
        this.refresh = (SwipeRefreshLayout) bindings[5];
        setRootTag(root);
        // listeners
        mCallback1 = new OnClickListener(this, 1);
        // The rebind this schedules attaches mCallback1 and both inverse listeners, so it must
        // follow their creation.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x20 alone is enough, because every mask in executeBindings includes it, so
                // every view is set again.
                mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.viewModel == variableId) {
            setViewModel((AlertsViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setViewModel(@Nullable AlertsViewModel ViewModel) {
        // Swaps the change listener from the previous view model to this one; null only removes
        // the old registration.
        updateRegistration(0, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            // 0x1 is in every mask used by executeBindings, so a new view model, or null,
            // refreshes all four values.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }
    @Nullable
    public AlertsViewModel getViewModel() {
        return mViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModel((AlertsViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModel(AlertsViewModel ViewModel, int fieldId) {
        // Maps each bindable property to its own bit and returns true so the binding schedules a
        // rebind. A property id not listed returns false and changes nothing.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == BR.title) {
            // title
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == BR.typeFace) {
            // typeFace
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == BR.layoutManager) {
            // layoutManager
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == BR.adapter) {
            // adapter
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
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewModelTitle = null;
        android.support.v7.widget.RecyclerView.Adapter viewModelAdapter = null;
        android.support.v7.widget.RecyclerView.LayoutManager viewModelLayoutManager = null;
        // Read once into a local so every getter below uses the same object. With a null view
        // model every getter is skipped and null is pushed to each bound view.
        AlertsViewModel viewModel = mViewModel;
        android.graphics.Typeface viewModelTypeFace = null;

        // 0x3f is the union of all six bits. Each property's mask is its own bit plus 0x1 and
        // 0x20. For example, a title change sets 0x2; 0x2 & 0x23 is nonzero, so the title is read
        // and set, but 0x2 & 0x25 is 0, so the typeface getter is skipped and the buttons are
        // untouched.
        if ((dirtyFlags & 0x3fL) != 0) {

                // read viewModel.title
                viewModelTitle = ((dirtyFlags & 0x23L) != 0) ? (viewModel != null) ? viewModel.getTitle() : null : null;
                // read viewModel.typeFace
                viewModelTypeFace = ((dirtyFlags & 0x25L) != 0) ? (viewModel != null) ? viewModel.getTypeFace() : null : null;
                // read viewModel.adapter
                viewModelAdapter = ((dirtyFlags & 0x31L) != 0) ? (viewModel != null) ? viewModel.getAdapter() : null : null;
                // read viewModel.layoutManager
                viewModelLayoutManager = ((dirtyFlags & 0x29L) != 0) ? (viewModel != null) ? viewModel.getLayoutManager() : null : null;
        }
        // The layout manager goes before the adapter.
        if ((dirtyFlags & 0x29L) != 0) {
            RecyclerViewBindingAdapter.setLayoutManager(this.alertsRecyclerView, viewModelLayoutManager);
        }
        // Listeners are attached only on full invalidation.
        if ((dirtyFlags & 0x20L) != 0) {
            RecyclerViewBindingAdapter.setOnLayoutManagerAttrChanged(this.alertsRecyclerView, alertsRecyclerViewlayoutManagerAttrChanged);
            RecyclerViewBindingAdapter.setOnAdapterAttrChanged(this.alertsRecyclerView, alertsRecyclerViewadapterAttrChanged);
            // Only the third view gets a click handler; the second button is bound for its
            // typeface alone.
            this.mboundView3.setOnClickListener(mCallback1);
        }
        if ((dirtyFlags & 0x31L) != 0) {
            RecyclerViewBindingAdapter.setAdapter(this.alertsRecyclerView, viewModelAdapter);
        }
        if ((dirtyFlags & 0x23L) != 0) {
            TextViewBindingAdapter.setText(this.mboundView1, viewModelTitle);
        }
        if ((dirtyFlags & 0x25L) != 0) {
            // Both buttons always receive the same typeface value.
            this.mboundView2.setTypeface(viewModelTypeFace);
            this.mboundView3.setTypeface(viewModelTypeFace);
        }
    }
    // Listener Stub Implementations
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        AlertsViewModel viewModel = mViewModel;
        // mboundView3 (search) is the only click source. Clicks are dropped while no view model is
        // set.
        if (viewModel != null) {
            viewModel.presentDiscovery();
        }
    }

    @NonNull
    public static FragmentAlertsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentAlertsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // Inflates into root when one is given and reaches this class's bind through
        // DataBinderMapper.getDataBinder.
        return DataBindingUtil.<FragmentAlertsBinding>inflate(inflater, R.layout.fragment_alerts, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static FragmentAlertsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentAlertsBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent, so the root gets no layout params from a container.
        return bind(inflater.inflate(R.layout.fragment_alerts, null, false), bindingComponent);
    }
    @NonNull
    public static FragmentAlertsBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentAlertsBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only this layout's root with its tag still in place passes; the constructor clears that
        // tag, so binding the same view twice throws.
        if (!"layout/fragment_alerts_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentAlertsBinding(bindingComponent, view);
    }
}
