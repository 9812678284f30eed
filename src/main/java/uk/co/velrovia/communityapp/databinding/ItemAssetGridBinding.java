/*
 * Binds the item_asset_grid layout to an AssetViewModel, keeping a bitmask of which parts of the
 * views need refreshing. The constructor pulls three views out of the inflated layout. Setting a
 * view model, or a change notification from it, sets bits and asks for a rebind. executeBindings
 * then takes and clears the mask under the lock and pushes the typeface and visibility onto the
 * text view. A click on the image reaches _internalCallbackOnClick, which forwards to the current
 * view model's actionAssetView. The static inflate and bind methods build the object, and bind
 * rejects any root whose tag does not match this layout.
 */
package uk.co.velrovia.communityapp.databinding;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.generated.callback.OnClickListener;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import uk.co.velrovia.communityapp.BR;

public class ItemAssetGridBinding extends ViewDataBinding implements OnClickListener.Listener {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    public final uk.co.velrovia.communityapp.widget.SquareRelativeLayoutWidget squareImageContainer;
    @NonNull
    public final com.facebook.drawee.view.SimpleDraweeView assetImage;
    @NonNull
    private final android.widget.TextView mboundView2;
    // variables
    @Nullable
    private uk.co.velrovia.communityapp.viewModel.AssetViewModel mViewModel;

    // Callback
    @Nullable
    private final android.view.View.OnClickListener mCallback34;
    // dirty flag
    private  long mDirtyFlags = -1L;

    /**
     * The 1 passed to super reserves one observed-object slot, which setViewModel fills as slot 0.
     * mapBindings returns three views: index 0 the root container, 1 the image and 2 the text
     * view.
     */
    public ItemAssetGridBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.assetImage = (com.facebook.drawee.view.SimpleDraweeView) bindings[1];
        this.assetImage.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.squareImageContainer = (uk.co.velrovia.communityapp.widget.SquareRelativeLayoutWidget) bindings[0];
        this.squareImageContainer.setTag(null);
        // Ties this binding to the root view so the layout can later be resolved back to it.
        setRootTag(root);
        // listeners
        mCallback34 = new OnClickListener(this, 1);
        // Called last so every view field is assigned before the first pass can run.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Replaces the starting -1 with 0x8 alone rather than ORing into it. Because 0x8 lies
        // inside both the 0xb and 0xd masks, a full invalidate rewrites the typeface and
        // visibility as well as installing the click listener.
        synchronized(this) {
                mDirtyFlags = 0x8L;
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
        // Only the id BR.viewModel is accepted; any other id returns false and changes nothing.
        if (BR.viewModel == variableId) {
            setViewModel((uk.co.velrovia.communityapp.viewModel.AssetViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable uk.co.velrovia.communityapp.viewModel.AssetViewModel ViewModel) {
        // Moving observation slot 0 to the new view model makes its later notifications arrive in
        // onFieldChange with localFieldId 0. Passing null leaves nothing observed.
        updateRegistration(0, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x1 lies in both 0xb and 0xd, so a new view model re-reads the typeface and
            // visibility but does not reinstall the listener.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }
    @Nullable
    public uk.co.velrovia.communityapp.viewModel.AssetViewModel getViewModel() {
        return mViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModel((uk.co.velrovia.communityapp.viewModel.AssetViewModel) object, fieldId);
        }
        return false;
    }
    /**
     * Maps a property change to its dirty bit: a whole-object change to 0x1, typeFace to 0x2 and
     * playButtonVisibility to 0x4. Any other field id returns false, so no rebind is requested.
     */
    private boolean onChangeViewModel(uk.co.velrovia.communityapp.viewModel.AssetViewModel ViewModel, int fieldId) {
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
        else if (fieldId == BR.playButtonVisibility) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The mask is copied and cleared under the lock, so a change that lands while the views
        // are being updated sets fresh bits for the next pass instead of being wiped.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // These defaults are what a null view model produces: 0 equals View.VISIBLE, and the
        // typeface is null.
        int viewModelPlayButtonVisibility = 0;
        android.graphics.Typeface viewModelTypeFace = null;
        uk.co.velrovia.communityapp.viewModel.AssetViewModel viewModel = mViewModel;

        if ((dirtyFlags & 0xfL) != 0) {


            // Example: a typeFace-only change leaves 0x2, so 0x2 & 0xb is nonzero and the typeface
            // is read. Meanwhile 0x2 & 0xd is zero, so visibility is neither read nor set.
            if (((dirtyFlags & 0xbL) != 0)) {

                    if (viewModel != null) {
                        // read viewModel.typeFace
                        viewModelTypeFace = viewModel.getTypeFace();
                    }
            }
            if (((dirtyFlags & 0xdL) != 0)) {

                    if (viewModel != null) {
                        // read viewModel.playButtonVisibility
                        viewModelPlayButtonVisibility = viewModel.getPlayButtonVisibility();
                    }
            }
        }
        // Only a full invalidate carries 0x8, so the click listener is set once rather than on
        // every view-model change.
        if ((dirtyFlags & 0x8L) != 0) {

            this.assetImage.setOnClickListener(mCallback34);
        }
        if ((dirtyFlags & 0xbL) != 0) {

            this.mboundView2.setTypeface(viewModelTypeFace);
        }
        if ((dirtyFlags & 0xdL) != 0) {

            this.mboundView2.setVisibility(viewModelPlayButtonVisibility);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;
        // viewModel
        uk.co.velrovia.communityapp.viewModel.AssetViewModel viewModel = mViewModel;



        // A click with no view model bound does nothing.
        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {



            viewModel.actionAssetView();
        }
    }
    @NonNull
    public static ItemAssetGridBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemAssetGridBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return DataBindingUtil.<ItemAssetGridBinding>inflate(inflater, uk.co.velrovia.communityapp.R.layout.item_asset_grid, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ItemAssetGridBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemAssetGridBinding inflate(@NonNull LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Inflates with no parent and then passes through bind, so the same tag check applies.
        return bind(inflater.inflate(uk.co.velrovia.communityapp.R.layout.item_asset_grid, null, false), bindingComponent);
    }
    @NonNull
    public static ItemAssetGridBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemAssetGridBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // The root must carry this layout's tag. Any other view, including one with no tag, throws
        // an exception that reports the tag it actually had.
        if (!"layout/item_asset_grid_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemAssetGridBinding(bindingComponent, view);
    }
}
