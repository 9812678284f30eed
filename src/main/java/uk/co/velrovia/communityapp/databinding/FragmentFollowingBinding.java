/*
 * Connects the following-list fragment layout to a FollowingViewModel. The model is set through
 * setViewModel, where it is registered as observable slot 0. Its title, typeFace, layoutManager
 * and adapter notifications set bits in mDirtyFlags, and executeBindings applies only the matching
 * updates to the header text, two buttons and the assets RecyclerView. Inverse listeners write the
 * RecyclerView's adapter and layout manager back into the model. A click on the second button
 * calls presentDiscovery.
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
import android.support.v4.widget.SwipeRefreshLayout;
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
import uk.co.velrovia.communityapp.viewModel.FollowingViewModel;

public class FragmentFollowingBinding extends ViewDataBinding implements android.databinding.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // The id-only views fragmentTitle and refresh take slots 5 and 6, after the four tagged
        // views in slots 1 to 4 and the root in slot 0.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.fragmentTitle, 5);
        sViewsWithIds.put(R.id.refresh, 6);
    }

    @NonNull
    public final VelroviaRecyclerView assetsRecyclerView;
    @NonNull
    public final RelativeLayout fragmentTitle;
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
     * This is the only click callback, with source id 1. It is attached to mboundView3 during a
     * full rebind.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback24;
    /**
     * When the RecyclerView reports a layout-manager change, this listener reads the manager from
     * the view and stores it in the model; nothing is stored if no model is set.
     */
    private InverseBindingListener assetsRecyclerViewlayoutManagerAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.layoutManager
            //         is viewModel.setLayoutManager((android.support.v7.widget.RecyclerView.LayoutManager) callbackArg_0)
            android.support.v7.widget.RecyclerView.LayoutManager callbackArg_0 = RecyclerViewBindingAdapter.getLayoutManager(assetsRecyclerView);
            // localize variables for thread safety
            FollowingViewModel viewModel = mViewModel;
            boolean viewModelJavaLangObjectNull = false;

            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {
                viewModel.setLayoutManager(((android.support.v7.widget.RecyclerView.LayoutManager) (callbackArg_0)));
            }
        }
    };
    /**
     * This is the adapter counterpart: it copies the view's current adapter into the model when a
     * model exists.
     */
    private InverseBindingListener assetsRecyclerViewadapterAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.adapter
            //         is viewModel.setAdapter((android.support.v7.widget.RecyclerView.Adapter) callbackArg_0)
            android.support.v7.widget.RecyclerView.Adapter callbackArg_0 = RecyclerViewBindingAdapter.getAdapter(assetsRecyclerView);
            // localize variables for thread safety
            FollowingViewModel viewModel = mViewModel;
            boolean viewModelJavaLangObjectNull = false;

            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {
                viewModel.setAdapter(((android.support.v7.widget.RecyclerView.Adapter) (callbackArg_0)));
            }
        }
    };
    @Nullable
    private FollowingViewModel mViewModel;
    /**
     * Bit layout: 0x1 means the model was replaced or all properties changed, 0x2 title, 0x4
     * typeFace, 0x8 layoutManager, 0x10 adapter, and 0x20 a full rebind. The all-bits start value
     * is replaced by the constructor's invalidateAll.
     */
    private long mDirtyFlags = -1L;

    public FragmentFollowingBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 1);
    // Seven slots: the root at 0, the tagged header views and list at 1 to 4, and the id-only
    // views at 5 and 6.
    final Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.assetsRecyclerView = (VelroviaRecyclerView) bindings[4];
        this.assetsRecyclerView.setTag(null);
        // fragmentTitle and refresh had no binding tag, so unlike the other views their tags are
        // not cleared.
        this.fragmentTitle = (RelativeLayout) bindings[5];
        this.mboundView0 = (CoordinatorLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (Button) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (Button) bindings[3];
        this.mboundView3.setTag(null);
        this.refresh = (SwipeRefreshLayout) bindings[6];
        setRootTag(root);
        // listeners
        mCallback24 = new android.databinding.generated.callback.OnClickListener(this, 1);
        // The first pass runs with the full-rebind bit, which attaches listeners and applies all
        // model values.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x20 is contained in every mask that executeBindings checks, so overwriting any
                // pending bits still updates every view.
                mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // This stays true from any change notification or invalidateAll until executeBindings
            // takes and clears the flags.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // BR.viewModel is the only variable this layout declares; other ids return false, and a
        // wrong value type fails the cast.
        if (BR.viewModel == variableId) {
            setViewModel((FollowingViewModel) variable);
        }
        else {
            variableSet = false;
            }
        return variableSet;
    }

    public void setViewModel(@Nullable FollowingViewModel ViewModel) {
        // Re-points observable slot 0 at the new model, so its notifications reach
        // onChangeViewModel; passing null removes the registration.
        updateRegistration(0, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x1 is part of every property mask, so swapping the model refreshes the title,
            // typeface, adapter and layout manager.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }
    @Nullable
    public FollowingViewModel getViewModel() {
        return mViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only slot 0 exists; returning true from the model handler requests a rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModel((FollowingViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModel(FollowingViewModel ViewModel, int fieldId) {
        // BR._all marks every property as changed, so it shares the model-replaced bit.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == BR.title) {
            // drives the title
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == BR.typeFace) {
            // drives the typeface
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == BR.layoutManager) {
            // drives the layout manager
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == BR.adapter) {
            // drives the adapter
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        // Other property ids drive no view here, so they request no rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshotting and clearing under the lock means a notification during the pass sets
            // new bits for a later pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewModelTitle = null;
        android.support.v7.widget.RecyclerView.Adapter viewModelAdapter = null;
        android.support.v7.widget.RecyclerView.LayoutManager viewModelLayoutManager = null;
        FollowingViewModel viewModel = mViewModel;
        android.graphics.Typeface viewModelTypeFace = null;

        // The value reads are guarded by their own masks. For example, a title change sets 0x2,
        // and 0x2 & 0x23 is nonzero, so only the title is read. A null model yields a null title,
        // typeface, adapter and layout manager.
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
        // This runs on a layoutManager change (0x8), a new model or a full rebind, all of which
        // are contained in 0x29.
        if ((dirtyFlags & 0x29L) != 0) {
            RecyclerViewBindingAdapter.setLayoutManager(this.assetsRecyclerView, viewModelLayoutManager);
        }
        // The listeners are independent of the model, so they are attached only on a full rebind.
        if ((dirtyFlags & 0x20L) != 0) {
            RecyclerViewBindingAdapter.setOnLayoutManagerAttrChanged(this.assetsRecyclerView, assetsRecyclerViewlayoutManagerAttrChanged);
            RecyclerViewBindingAdapter.setOnAdapterAttrChanged(this.assetsRecyclerView, assetsRecyclerViewadapterAttrChanged);
            this.mboundView3.setOnClickListener(mCallback24);
        }
        if ((dirtyFlags & 0x31L) != 0) {
            // This runs on an adapter change (0x10), a new model or a full rebind, which matches
            // 0x31.
            RecyclerViewBindingAdapter.setAdapter(this.assetsRecyclerView, viewModelAdapter);
        }
        if ((dirtyFlags & 0x23L) != 0) {
            // The title goes to the header text view; with no model, null is passed.
            TextViewBindingAdapter.setText(this.mboundView1, viewModelTitle);
        }
        if ((dirtyFlags & 0x25L) != 0) {
            // Both buttons share the model's typeface.
            this.mboundView2.setTypeface(viewModelTypeFace);
            this.mboundView3.setTypeface(viewModelTypeFace);
        }
    }
    // Listener Stub Implementations
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        FollowingViewModel viewModel = mViewModel;
        // There is a single callback, so sourceId is not checked; the click is ignored if no model
        // is set.
        boolean viewModelJavaLangObjectNull = false;
        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {
            viewModel.presentDiscovery();
        }
    }

    @NonNull
    public static FragmentFollowingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default binding component for the inflate overload that takes a parent.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentFollowingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates the layout against root, attaching it only if attachToRoot is
        // true, and returns this binding.
        return DataBindingUtil.<FragmentFollowingBinding>inflate(inflater, uk.co.velrovia.communityapp.R.layout.fragment_following, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static FragmentFollowingBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentFollowingBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent and then binds through the tag check in bind.
        return bind(inflater.inflate(uk.co.velrovia.communityapp.R.layout.fragment_following, null, false), bindingComponent);
    }
    @NonNull
    public static FragmentFollowingBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentFollowingBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only a root view tagged for this layout is accepted; any other view throws before the
        // constructor casts its children.
        if (!"layout/fragment_following_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentFollowingBinding(bindingComponent, view);
    }
}
