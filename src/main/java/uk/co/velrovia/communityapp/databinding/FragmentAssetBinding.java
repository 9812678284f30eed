/*
 * Binds the asset fragment's layout to an AssetViewModel in both directions. Values read from the
 * view model fill the views: the title and back-title texts, the back-title row's visibility, the
 * button typeface, and the recycler view's adapter and layout manager. Two inverse listeners write
 * the recycler view's adapter and layout manager back into the view model. Property changes reach
 * onFieldChange, which ORs bits into mDirtyFlags, and executeBindings later takes and clears those
 * bits and refreshes only the views whose masks match. Instances come from bind or inflate, and
 * the constructor ends with invalidateAll so the first pass also installs the listeners and the
 * click callback.
 */
package uk.co.velrovia.communityapp.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import uk.co.velrovia.communityapp.BR;
import uk.co.velrovia.communityapp.R;
import uk.co.velrovia.communityapp.adapter.RecyclerViewBindingAdapter;
import uk.co.velrovia.communityapp.viewModel.AssetViewModel;

public class FragmentAssetBinding extends ViewDataBinding implements android.databinding.generated.callback.OnClickListener.Listener {

    /**
     * No included layouts, so mapBindings walks this layout's own views only.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Views that carry an id but no binding expression; they fill slots 8 and 9 of the bindings
     * array, after the tagged views in slots 0 to 7.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.fragmentTitle, 8);
        sViewsWithIds.put(R.id.refresh, 9);
    }
    // views
    @NonNull
    public final uk.co.velrovia.communityapp.VelroviaRecyclerView assetsRecyclerView;
    @NonNull
    public final android.widget.Button backButton;
    @NonNull
    public final android.widget.RelativeLayout fragmentTitle;
    @NonNull
    private final android.support.design.widget.CoordinatorLayout mboundView0;
    @NonNull
    private final android.widget.RelativeLayout mboundView1;
    @NonNull
    private final android.widget.TextView mboundView3;
    @NonNull
    private final android.widget.TextView mboundView4;
    @NonNull
    private final android.widget.Button mboundView5;
    @NonNull
    private final android.widget.Button mboundView6;
    @NonNull
    public final android.support.v4.widget.SwipeRefreshLayout refresh;
    // variables
    @Nullable
    private AssetViewModel mViewModel;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback21;
    /**
     * Copies the recycler view's current layout manager into the view model whenever this listener
     * fires; executeBindings attaches it to the recycler view on the pass where flag 0x20 is set.
     */
    private android.databinding.InverseBindingListener assetsRecyclerViewlayoutManagerAttrChanged = new android.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.layoutManager
            //         is viewModel.setLayoutManager((android.support.v7.widget.RecyclerView.LayoutManager) callbackArg_0)
            android.support.v7.widget.RecyclerView.LayoutManager callbackArg_0 = RecyclerViewBindingAdapter.getLayoutManager(assetsRecyclerView);
            // localize variables for thread safety
            // viewModel
            AssetViewModel viewModel = mViewModel;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // The field is copied into a local first so the null test and the setter call see the
            // same view model.
            viewModelJavaLangObjectNull = (viewModel) != (null);



            // With no view model bound, the new layout manager is simply dropped.
            if (viewModelJavaLangObjectNull) {


                viewModel.setLayoutManager(((android.support.v7.widget.RecyclerView.LayoutManager) callbackArg_0));
            }
        }
    };
    /**
     * Same pattern for the adapter: reads it off the recycler view and stores it through
     * setAdapter, doing nothing when no view model is set.
     */
    private android.databinding.InverseBindingListener assetsRecyclerViewadapterAttrChanged = new android.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.adapter
            //         is viewModel.setAdapter((android.support.v7.widget.RecyclerView.Adapter) callbackArg_0)
            android.support.v7.widget.RecyclerView.Adapter callbackArg_0 = RecyclerViewBindingAdapter.getAdapter(assetsRecyclerView);
            // localize variables for thread safety
            boolean viewModelJavaLangObjectNull = false;
            // viewModel
            AssetViewModel viewModel = mViewModel;
            // viewModel != null
            viewModelJavaLangObjectNull = (viewModel) != (null);



            if (viewModelJavaLangObjectNull) {


                viewModel.setAdapter((android.support.v7.widget.RecyclerView.Adapter) callbackArg_0);
            }
        }
    };
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;

    /**
     * Resolves each view from the bindings array by slot, clears the binding tags on the tagged
     * views, creates the click callback and schedules the first full bind.
     */
    public FragmentAssetBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // The count of 1 is the number of observed local fields; the view model alone uses id 0 in
        // updateRegistration and onFieldChange.
        super(bindingComponent, root, 1);
        // 10 slots: 8 views found through their binding tags plus the 2 listed in sViewsWithIds.
        final Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds);
        this.assetsRecyclerView = (uk.co.velrovia.communityapp.VelroviaRecyclerView) bindings[7];
        // Clearing the tag frees it once the view has been mapped; fragmentTitle and refresh are
        // skipped because they were found by id, not by tag.
        this.assetsRecyclerView.setTag(null);
        this.backButton = (android.widget.Button) bindings[2];
        this.backButton.setTag(null);
        this.fragmentTitle = (android.widget.RelativeLayout) bindings[8];
        this.mboundView0 = (android.support.design.widget.CoordinatorLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.RelativeLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView3 = (android.widget.TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (android.widget.TextView) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (android.widget.Button) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView6 = (android.widget.Button) bindings[6];
        this.mboundView6.setTag(null);
        this.refresh = (android.support.v4.widget.SwipeRefreshLayout) bindings[9];
        // Marks the root view so the library can later find this binding from it.
        setRootTag(root);
        // listeners
        mCallback21 = new android.databinding.generated.callback.OnClickListener(this, 1);
        // Without this call mDirtyFlags would keep its all-ones start value, and no rebind would
        // be requested.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only flag 0x20 is set, but it is part of every mask tested in executeBindings,
                // so one pass re-reads every property and also attaches the listeners.
                mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Any dirty bit counts as pending; this layout has no included bindings to ask as well.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Accepts only BR.viewModel and returns false for any other id; a value of the wrong type
     * fails the cast with ClassCastException.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.viewModel == variableId) {
            setViewModel((AssetViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Replaces the bound view model; null is allowed and leads the next pass to show empty text, a
     * hidden back-title row and null adapter, layout manager and typeface.
     */
    public void setViewModel(@Nullable AssetViewModel ViewModel) {
        // Moves the property-change observation from the old view model to the new one under local
        // field 0, so later changes arrive in onFieldChange.
        updateRegistration(0, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Tells observers of this binding itself that its viewModel property changed, then
        // schedules the rebind.
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }
    @Nullable
    public AssetViewModel getViewModel() {
        return mViewModel;
    }

    /**
     * Local field 0 is the only observed object; any other id returns false, which asks for no
     * rebind.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModel((AssetViewModel) object, fieldId);
        }
        return false;
    }
    /**
     * Maps each property id to a dirty bit; BR._all sets 0x1, which matches every mask. A change
     * reported only for backTitle returns false here, so the back-title views refresh only after
     * 0x1 or 0x20 is set.
     */
    private boolean onChangeViewModel(AssetViewModel ViewModel, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == BR.typeFace) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == BR.title) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == BR.layoutManager) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == BR.adapter) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    /**
     * Reads only the view model values whose dirty bits are set, then pushes each one to its
     * views. Worked case: a title change sets 0x4, which matches mask 0x25 but not 0x21, 0x23,
     * 0x31 or 0x29, so only mboundView4's text is updated.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The snapshot is taken and cleared under the lock, so a change arriving during this pass
        // sets fresh bits and triggers another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewModelTitle = null;
        android.graphics.Typeface viewModelTypeFace = null;
        android.support.v7.widget.RecyclerView.LayoutManager viewModelLayoutManager = null;
        java.lang.String viewModelBackTitle = null;
        boolean viewModelBackTitleLengthInt0 = false;
        android.support.v7.widget.RecyclerView.Adapter viewModelAdapter = null;
        int viewModelBackTitleLength = 0;
        uk.co.velrovia.communityapp.viewModel.AssetViewModel viewModel = mViewModel;
        int viewModelBackTitleLengthInt0ViewVISIBLEViewGONE = 0;

        // 0x3f covers bits 0 to 5, everything that can require reading the view model.
        if ((dirtyFlags & 0x3fL) != 0) {
                // 0x25 is title (0x4), view model replaced (0x1) or full refresh (0x20).
                if ((dirtyFlags & 0x25L) != 0) {
                        if (viewModel != null) {
                            // read viewModel.title
                            viewModelTitle = viewModel.getTitle();
                        }
                }
                // A null view model or null back title gives length 0, so the row becomes GONE;
                // any non-empty text such as "Back" (length 4) makes it VISIBLE.
                if ((dirtyFlags & 0x21L) != 0) {
                        if (viewModel != null) {
                            // read viewModel.backTitle
                            viewModelBackTitle = viewModel.getBackTitle();
                        }
                        // read viewModel.backTitle.length()
                        viewModelBackTitleLength = viewModelBackTitle != null ? viewModelBackTitle.length() : 0;
                        // read viewModel.backTitle.length() > 0
                        viewModelBackTitleLengthInt0 = viewModelBackTitleLength > 0;
                    // Records the branch taken in the local flag word: 0x80 when the back title is
                    // non-empty, 0x40 when it is empty.
                    if((dirtyFlags & 0x21L) != 0) {
                        if(viewModelBackTitleLengthInt0) {
                                dirtyFlags |= 0x80L;
                        }
                        else {
                                dirtyFlags |= 0x40L;
                        }
                    }
                        // read viewModel.backTitle.length() > 0 ? View.VISIBLE : View.GONE
                        viewModelBackTitleLengthInt0ViewVISIBLEViewGONE = ((viewModelBackTitleLengthInt0) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                }
                // 0x23 is typeface (0x2) plus the view-model and full-refresh bits.
                if ((dirtyFlags & 0x23L) != 0) {
                        if (viewModel != null) {
                            // read viewModel.typeFace
                            viewModelTypeFace = viewModel.getTypeFace();
                        }
                }
                // 0x31 is adapter (0x10) plus the same two bits; 0x29 below does the same for the
                // layout manager (0x8).
                if ((dirtyFlags & 0x31L) != 0) {
                        if (viewModel != null) {
                            // read viewModel.adapter
                            viewModelAdapter = viewModel.getAdapter();
                        }
                }
                if ((dirtyFlags & 0x29L) != 0) {
                        if (viewModel != null) {
                            // read viewModel.layoutManager
                            viewModelLayoutManager = viewModel.getLayoutManager();
                        }
                }
        }
        // When the view model is null, a null layout manager is passed on.
        if ((dirtyFlags & 0x29L) != 0) {

            RecyclerViewBindingAdapter.setLayoutManager(this.assetsRecyclerView, viewModelLayoutManager);
        }
        // The inverse listeners and the click callback are attached only on a full refresh, not on
        // every property change.
        if ((dirtyFlags & 0x20L) != 0) {

            RecyclerViewBindingAdapter.setOnLayoutManagerAttrChanged(this.assetsRecyclerView, assetsRecyclerViewlayoutManagerAttrChanged);
            RecyclerViewBindingAdapter.setOnAdapterAttrChanged(this.assetsRecyclerView, assetsRecyclerViewadapterAttrChanged);
            // The button at slot 6 is the only view given the click callback; its clicks reach
            // _internalCallbackOnClick.
            this.mboundView6.setOnClickListener(mCallback21);
        }
        if ((dirtyFlags & 0x31L) != 0) {

            RecyclerViewBindingAdapter.setAdapter(this.assetsRecyclerView, viewModelAdapter);
        }
        // One typeface value is applied to all three buttons.
        if ((dirtyFlags & 0x23L) != 0) {

            this.backButton.setTypeface(viewModelTypeFace);
            this.mboundView5.setTypeface(viewModelTypeFace);
            this.mboundView6.setTypeface(viewModelTypeFace);
        }
        // Visibility and text come from the same back-title read, so they always change together.
        if ((dirtyFlags & 0x21L) != 0) {

            this.mboundView1.setVisibility(viewModelBackTitleLengthInt0ViewVISIBLEViewGONE);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, viewModelBackTitle);
        }
        if ((dirtyFlags & 0x25L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView4, viewModelTitle);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // viewModel
        AssetViewModel viewModel = mViewModel;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;



        viewModelJavaLangObjectNull = (viewModel) != (null);
        // sourceId is not checked, as callback 1 is the only one; a click while no view model is
        // bound does nothing.
        if (viewModelJavaLangObjectNull) {


            viewModel.presentDiscovery();
        }
    }
    /**
     * Uses the library's default binding component.
     */
    @NonNull
    public static FragmentAssetBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentAssetBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates the layout and ends in bind, which checks the root tag.
        return android.databinding.DataBindingUtil.<FragmentAssetBinding>inflate(inflater, uk.co.velrovia.communityapp.R.layout.fragment_asset, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static FragmentAssetBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentAssetBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates without a parent, so no parent layout parameters apply to the root.
        return bind(inflater.inflate(uk.co.velrovia.communityapp.R.layout.fragment_asset
        , null, false), bindingComponent);
    }
    @NonNull
    public static FragmentAssetBinding bind(@NonNull android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    /**
     * Rejects any view whose tag is not the one this layout's root carries, which stops a binding
     * being built over the wrong layout.
     */
    @NonNull
    public static FragmentAssetBinding bind(@NonNull android.view.View view, @Nullable DataBindingComponent bindingComponent) {
        if (!"layout/fragment_asset_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new uk.co.velrovia.communityapp.databinding.FragmentAssetBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): viewModel.typeFace
        flag 2 (0x4L): viewModel.title
        flag 3 (0x8L): viewModel.layoutManager
        flag 4 (0x10L): viewModel.adapter
        flag 5 (0x20L): null
        flag 6 (0x40L): viewModel.backTitle.length() > 0 is false
        flag 7 (0x80L): viewModel.backTitle.length() > 0 is true
    flag mapping end*/
}
