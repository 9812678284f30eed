/*
 * Connects the edit/upload-asset fragment layout to an EditUploadAssetViewModel. The constructor
 * maps the inflated view tree into fields, and setViewModel registers the model as observable slot
 * 0. The model's property-change notifications set bits in mDirtyFlags, and executeBindings reads
 * those bits to push only the affected values into the views. Two values also flow back from the
 * views: inverse listeners copy the search RecyclerView's adapter and layout manager into the
 * model. Clicks on the two asset views reach model actions through _internalCallbackOnClick, keyed
 * by source id, and instances come from the static inflate and bind factories, which check the
 * root view's layout tag.
 */
package uk.co.velrovia.communityapp.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.InverseBindingListener;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import uk.co.velrovia.communityapp.BR;
import uk.co.velrovia.communityapp.R;
import uk.co.velrovia.communityapp.VelroviaRecyclerView;
import uk.co.velrovia.communityapp.adapter.RecyclerViewBindingAdapter;
import uk.co.velrovia.communityapp.viewModel.EditUploadAssetViewModel;
import uk.co.velrovia.communityapp.widget.SquareRelativeLayoutWidget;

/**
 * Implementing the callback Listener lets each OnClickListener built with an id (1 or 2) call back
 * into _internalCallbackOnClick with that id.
 */
public class FragmentEditUploadAssetBinding extends ViewDataBinding implements android.databinding.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Views that have an id but no binding expression get their own slots in the array that
     * mapBindings returns, so they are still exposed as fields.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Slots 14 to 17 follow the 14 tagged views, which use slots 0 to 13.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.editUploadAppBar, 14);
        sViewsWithIds.put(R.id.editUploadAssetContainer, 15);
        sViewsWithIds.put(R.id.editUploadAssetDescriptionEt, 16);
        sViewsWithIds.put(R.id.editUploadAssetLineView, 17);
    }

    @NonNull
    public final TextView editAssetCancelTv;
    @NonNull
    public final TextView editAssetDoneTv;
    @NonNull
    public final SquareRelativeLayoutWidget editAssetImageContainer;
    @NonNull
    public final SimpleDraweeView editAssetView;
    @NonNull
    public final AppBarLayout editUploadAppBar;
    @NonNull
    public final LinearLayout editUploadAssetContainer;
    @NonNull
    public final EditText editUploadAssetDescriptionEt;
    @NonNull
    public final View editUploadAssetLineView;
    @NonNull
    public final VelroviaRecyclerView editUploadAssetSearchRecyclerView;
    @NonNull
    public final TextView editUploadAssetbackTv;
    @NonNull
    public final Button editUploadBackButton;
    @NonNull
    public final SquareRelativeLayoutWidget uploadAssetImageContainer;
    @NonNull
    public final TextView uploadAssetTitleTv;
    @NonNull
    public final Button uploadDoneButton;
    @NonNull
    public final ImageView uploadVideoImageAssetView;
    /**
     * This listener has source id 1 and is attached to editAssetView, so a click there runs
     * actionOpenAsset.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback9;
    /**
     * This listener has source id 2 and is attached to uploadVideoImageAssetView, so a click there
     * runs actionOpenUploadAsset.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback10;
    /**
     * It is attached to the search RecyclerView during a full rebind. When the view reports an
     * adapter change, the listener reads the adapter back from the view and stores it in the
     * model, so that both sides hold the same object. With no model set, the value is dropped.
     */
    private InverseBindingListener editUploadAssetSearchRecyclerViewadapterAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.searchAdapter
            //         is viewModel.setSearchAdapter((android.support.v7.widget.RecyclerView.Adapter) callbackArg_0)
            android.support.v7.widget.RecyclerView.Adapter callbackArg_0 = RecyclerViewBindingAdapter.getAdapter(editUploadAssetSearchRecyclerView);
            // localize variables for thread safety
            EditUploadAssetViewModel viewModel = mViewModel;
            boolean viewModelJavaLangObjectNull = false;

            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {
                viewModel.setSearchAdapter(((android.support.v7.widget.RecyclerView.Adapter) (callbackArg_0)));
            }
        }
    };
    /**
     * This is the layout-manager counterpart of the adapter listener above: it reads the view's
     * current layout manager and writes it into the model if one is set.
     */
    private InverseBindingListener editUploadAssetSearchRecyclerViewlayoutManagerAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.searchLayoutManager
            //         is viewModel.setSearchLayoutManager((android.support.v7.widget.RecyclerView.LayoutManager) callbackArg_0)
            android.support.v7.widget.RecyclerView.LayoutManager callbackArg_0 = RecyclerViewBindingAdapter.getLayoutManager(editUploadAssetSearchRecyclerView);
            // localize variables for thread safety
            EditUploadAssetViewModel viewModel = mViewModel;
            boolean viewModelJavaLangObjectNull = false;

            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {
                viewModel.setSearchLayoutManager(((android.support.v7.widget.RecyclerView.LayoutManager) (callbackArg_0)));
            }
        }
    };
    @NonNull
    private final RelativeLayout mboundView0;
    @NonNull
    private final TextView mboundView11;
    @NonNull
    private final TextView mboundView8;
    @Nullable
    private EditUploadAssetViewModel mViewModel;
    /**
     * Bit layout: 0x1 means the model was replaced or all its properties changed, 0x2 typeFace,
     * 0x4 isEditAsset, 0x8 playButtonVisibility, 0x10 searchAdapter, 0x20 searchLayoutManager, and
     * 0x40 a full rebind. The field starts with all bits set, but the constructor's invalidateAll
     * replaces that with 0x40.
     */
    private long mDirtyFlags = -1L;

    public FragmentEditUploadAssetBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // The 1 is the number of observable slots; slot 0 holds the view model registered by
        // setViewModel.
        super(bindingComponent, root, 1);
    // Walks the tree into an 18-element array: views with bindings land at their tag index and
    // id-only views at the slot given in sViewsWithIds.
    final Object[] bindings = mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds);
        this.editAssetCancelTv = (TextView) bindings[3];
        // The layout tag served only to find this view during mapping, so it is cleared
        // afterwards; id-only views were never tagged this way and are left as they are.
        this.editAssetCancelTv.setTag(null);
        this.editAssetDoneTv = (TextView) bindings[5];
        this.editAssetDoneTv.setTag(null);
        this.editAssetImageContainer = (SquareRelativeLayoutWidget) bindings[6];
        this.editAssetImageContainer.setTag(null);
        this.editAssetView = (SimpleDraweeView) bindings[7];
        this.editAssetView.setTag(null);
        this.editUploadAppBar = (AppBarLayout) bindings[14];
        this.editUploadAssetContainer = (LinearLayout) bindings[15];
        this.editUploadAssetDescriptionEt = (EditText) bindings[16];
        this.editUploadAssetLineView = (View) bindings[17];
        this.editUploadAssetSearchRecyclerView = (VelroviaRecyclerView) bindings[12];
        this.editUploadAssetSearchRecyclerView.setTag(null);
        this.editUploadAssetbackTv = (TextView) bindings[2];
        this.editUploadAssetbackTv.setTag(null);
        this.editUploadBackButton = (Button) bindings[1];
        this.editUploadBackButton.setTag(null);
        this.mboundView0 = (RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView11 = (TextView) bindings[11];
        this.mboundView11.setTag(null);
        this.mboundView8 = (TextView) bindings[8];
        this.mboundView8.setTag(null);
        this.uploadAssetImageContainer = (SquareRelativeLayoutWidget) bindings[9];
        this.uploadAssetImageContainer.setTag(null);
        this.uploadAssetTitleTv = (TextView) bindings[4];
        this.uploadAssetTitleTv.setTag(null);
        this.uploadDoneButton = (Button) bindings[13];
        this.uploadDoneButton.setTag(null);
        this.uploadVideoImageAssetView = (ImageView) bindings[10];
        this.uploadVideoImageAssetView.setTag(null);
        // Attaches this binding to the root view so it can later be looked up from that view.
        setRootTag(root);
        // listeners
        mCallback9 = new android.databinding.generated.callback.OnClickListener(this, 1);
        mCallback10 = new android.databinding.generated.callback.OnClickListener(this, 2);
        // Schedules the first executeBindings with the full-rebind bit, which attaches the
        // listeners and pushes every model value.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning rather than OR-ing loses nothing, because 0x40 is part of every mask
                // that executeBindings tests, so this bit alone forces every view update.
                mDirtyFlags = 0x40L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit means a change has been recorded but not yet applied; executeBindings
            // clears the bits when it takes them.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Only BR.viewModel is accepted. Any other id returns false so the caller knows the layout
        // has no such variable, and a value of the wrong type fails the cast.
        boolean variableSet = true;
        if (BR.viewModel == variableId) {
            setViewModel((EditUploadAssetViewModel) variable);
        }
        else {
            variableSet = false;
            }
        return variableSet;
    }

    public void setViewModel(@Nullable EditUploadAssetViewModel ViewModel) {
        // Moves the slot 0 registration to the new model, or drops it for null, so that later
        // property changes from the model arrive in onFieldChange with localFieldId 0.
        updateRegistration(0, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x1 is part of every property mask, so a new model refreshes all bound values;
            // for example, 0x1 & 0x45 is nonzero, so the visibilities are recomputed.
            mDirtyFlags |= 0x1L;
        }
        // Notifies observers of this binding with the same id that setVariable accepts.
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }
    @Nullable
    public EditUploadAssetViewModel getViewModel() {
        return mViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returning true asks the base class for a rebind. Only slot 0 exists, so any other slot
        // id returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModel((EditUploadAssetViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModel(EditUploadAssetViewModel ViewModel, int fieldId) {
        // BR._all means any property may have changed, which is handled the same way as replacing
        // the model.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == BR.typeFace) {
            // drives the typeface
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == BR.isEditAsset) {
            // drives the edit/upload visibilities
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == BR.playButtonVisibility) {
            // drives the play button visibility
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == BR.searchAdapter) {
            // drives the search adapter
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == BR.searchLayoutManager) {
            // drives the search layout manager
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        // Property ids not listed here are ignored because they affect no bound view, so no rebind
        // is requested.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are taken and cleared in one locked step. A notification that arrives during
        // this pass sets a fresh bit and leads to another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        android.support.v7.widget.RecyclerView.Adapter viewModelSearchAdapter = null;
        boolean isEditAsset = false;
        android.graphics.Typeface viewModelTypeFace = null;
        int viewModelIsEditAssetViewVISIBLEViewGONE = 0;
        android.support.v7.widget.RecyclerView.LayoutManager viewModelSearchLayoutManager = null;
        EditUploadAssetViewModel viewModel = mViewModel;
        int viewModelPlayButtonVisibility = 0;
        int viewModelIsEditAssetViewGONEViewVISIBLE = 0;

        // 0x7f covers every bit, and each read below runs only when its own mask matches. With a
        // null model the reads fall back to null, false and 0; for example, isEditAsset becomes
        // false, which hides the edit views and shows the upload views.
        if ((dirtyFlags & 0x7fL) != 0) {

                // read viewModel.searchAdapter
                viewModelSearchAdapter = ((dirtyFlags & 0x51L) != 0) ? (viewModel != null) ? viewModel.getSearchAdapter() : null : null;
                // read viewModel.typeFace
                viewModelTypeFace = ((dirtyFlags & 0x43L) != 0) ? (viewModel != null) ? viewModel.getTypeFace() : null : null;
                // read viewModel.searchLayoutManager
                viewModelSearchLayoutManager = ((dirtyFlags & 0x61L) != 0) ? (viewModel != null) ? viewModel.getSearchLayoutManager() : null : null;
                // read viewModel.isEditAsset
                isEditAsset = ((dirtyFlags & 0x45L) != 0) ? (viewModel != null) ? viewModel.getIsEditAsset() : false : false;
            if((dirtyFlags & 0x45L) != 0) {
                if(isEditAsset) {
                        dirtyFlags |= 0x100L;
                        dirtyFlags |= 0x400L;
                }
                else {
                        dirtyFlags |= 0x80L;
                        dirtyFlags |= 0x200L;
                }
            }

                // read viewModel.isEditAsset ? View.VISIBLE : View.GONE
                viewModelIsEditAssetViewVISIBLEViewGONE = ((dirtyFlags & 0x45L) != 0) ? ((isEditAsset) ? (View.VISIBLE) : (View.GONE)) : 0;
                // read viewModel.isEditAsset ? View.GONE : View.VISIBLE
                viewModelIsEditAssetViewGONEViewVISIBLE = ((dirtyFlags & 0x45L) != 0) ? ((isEditAsset) ? (View.GONE) : (View.VISIBLE)) : 0;
                // read viewModel.getPlayButtonVisibility()
                viewModelPlayButtonVisibility = ((dirtyFlags & 0x49L) != 0) ? (viewModel != null) ? viewModel.getPlayButtonVisibility() : 0 : 0;
        }
        // The two visibility values are always opposites. When isEditAsset is true, cancel, done
        // and the edit image container are shown, while the back text, back button, upload image
        // container and title are hidden; when it is false, the two groups swap.
        if ((dirtyFlags & 0x45L) != 0) {
            this.editAssetCancelTv.setVisibility(viewModelIsEditAssetViewVISIBLEViewGONE);
            this.editAssetDoneTv.setVisibility(viewModelIsEditAssetViewVISIBLEViewGONE);
            this.editAssetImageContainer.setVisibility(viewModelIsEditAssetViewVISIBLEViewGONE);
            this.editUploadAssetbackTv.setVisibility(viewModelIsEditAssetViewGONEViewVISIBLE);
            this.editUploadBackButton.setVisibility(viewModelIsEditAssetViewGONEViewVISIBLE);
            this.uploadAssetImageContainer.setVisibility(viewModelIsEditAssetViewGONEViewVISIBLE);
            this.uploadAssetTitleTv.setVisibility(viewModelIsEditAssetViewGONEViewVISIBLE);
        }
        // This runs only on a full rebind. The click listeners and inverse listeners do not depend
        // on the model, so they are attached in the first pass after construction or after
        // invalidateAll.
        if ((dirtyFlags & 0x40L) != 0) {
            this.editAssetView.setOnClickListener(mCallback9);
            RecyclerViewBindingAdapter.setOnAdapterAttrChanged(this.editUploadAssetSearchRecyclerView, editUploadAssetSearchRecyclerViewadapterAttrChanged);
            RecyclerViewBindingAdapter.setOnLayoutManagerAttrChanged(this.editUploadAssetSearchRecyclerView, editUploadAssetSearchRecyclerViewlayoutManagerAttrChanged);
            this.uploadVideoImageAssetView.setOnClickListener(mCallback10);
        }
        // This runs when the model, its searchAdapter or everything changed; for example, a
        // searchAdapter notification sets 0x10, and 0x10 & 0x51 is nonzero.
        if ((dirtyFlags & 0x51L) != 0) {
            RecyclerViewBindingAdapter.setAdapter(this.editUploadAssetSearchRecyclerView, viewModelSearchAdapter);
        }
        // A searchLayoutManager notification sets 0x20, which matches 0x61, as does a new model or
        // a full rebind.
        if ((dirtyFlags & 0x61L) != 0) {
            RecyclerViewBindingAdapter.setLayoutManager(this.editUploadAssetSearchRecyclerView, viewModelSearchLayoutManager);
        }
        // All four text views share one typeface value, which is null when no model is set.
        if ((dirtyFlags & 0x43L) != 0) {
            this.editUploadBackButton.setTypeface(viewModelTypeFace);
            this.mboundView11.setTypeface(viewModelTypeFace);
            this.mboundView8.setTypeface(viewModelTypeFace);
            this.uploadDoneButton.setTypeface(viewModelTypeFace);
        }
        // Both labels share one visibility value; with no model it is 0, which equals
        // View.VISIBLE.
        if ((dirtyFlags & 0x49L) != 0) {
            this.mboundView11.setVisibility(viewModelPlayButtonVisibility);
            this.mboundView8.setVisibility(viewModelPlayButtonVisibility);
        }
    }
    // Listener Stub Implementations
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        EditUploadAssetViewModel viewModel = mViewModel;
        // The model is checked once, and both actions below are skipped when no model is set.
        boolean viewModelJavaLangObjectNull = false;
        viewModelJavaLangObjectNull = (viewModel) != (null);

        // sourceId is the id given when mCallback9 (1) and mCallback10 (2) were built; any other
        // id does nothing.
        switch(sourceId) {
            case 1: {
                if (viewModelJavaLangObjectNull) {
                    viewModel.actionOpenAsset();
                }
                break;
            }
            case 2: {
                if (viewModelJavaLangObjectNull) {
                    viewModel.actionOpenUploadAsset();
                }
                break;
            }
        }
    }

    @NonNull
    public static FragmentEditUploadAssetBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default binding component for the inflate overload that takes a parent.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentEditUploadAssetBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates the layout against root, attaching it only if attachToRoot is
        // true, and returns the binding for the new tree.
        return DataBindingUtil.<FragmentEditUploadAssetBinding>inflate(inflater, uk.co.velrovia.communityapp.R.layout.fragment_edit_upload_asset, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static FragmentEditUploadAssetBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentEditUploadAssetBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent and then goes through bind, so the layout tag is checked.
        return bind(inflater.inflate(uk.co.velrovia.communityapp.R.layout.fragment_edit_upload_asset, null, false), bindingComponent);
    }
    @NonNull
    public static FragmentEditUploadAssetBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentEditUploadAssetBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The root tag names the layout. A view from any other layout throws here, before the
        // field casts in the constructor could fail.
        if (!"layout/fragment_edit_upload_asset_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentEditUploadAssetBinding(bindingComponent, view);
    }
}
