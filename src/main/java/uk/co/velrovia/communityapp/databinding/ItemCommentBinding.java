/*
 * Binds the item_comment layout to a CommentViewModel; its one behaviour is that a click on the
 * attachment image calls the bound view model's openAsset. The constructor maps three views, and
 * invalidateAll sets bit 0x2 and asks for a rebind. executeBindings installs the click listener
 * whenever that bit is present. setViewModel stores the model, registers it as observed slot 0 and
 * sets bit 0x1. The static inflate and bind methods build the object and check the root's layout
 * tag.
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
import uk.co.velrovia.communityapp.R;

public class ItemCommentBinding extends ViewDataBinding implements OnClickListener.Listener {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // commentText has no binding tag of its own, so it is located by its view id and placed at
        // index 2 of the array that mapBindings returns.
        sViewsWithIds.put(R.id.commentText, 2);
    }
    // views
    @NonNull
    public final com.facebook.drawee.view.SimpleDraweeView attachmentImage;
    @NonNull
    public final android.widget.TextView commentText;
    @NonNull
    private final android.widget.RelativeLayout mboundView0;
    // variables
    @Nullable
    private uk.co.velrovia.communityapp.viewModel.CommentViewModel mViewModel;

    // Callback
    @Nullable
    private final android.view.View.OnClickListener mCallback3;
    // dirty flag
    private  long mDirtyFlags = -1L;

    public ItemCommentBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // One observed slot is reserved for the view model. mapBindings fills three entries: the
        // root layout, the attachment image and the comment text.
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.attachmentImage = (com.facebook.drawee.view.SimpleDraweeView) bindings[1];
        this.attachmentImage.setTag(null);
        // This view is found by id, and unlike the tag-located views its tag is not cleared.
        this.commentText = (android.widget.TextView) bindings[2];
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // listeners
        mCallback3 = new OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Overwrites the starting -1 with 0x2 alone, the only bit executeBindings acts on.
                mDirtyFlags = 0x2L;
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
        // Any id other than BR.viewModel returns false and leaves the binding untouched.
        if (BR.viewModel == variableId) {
            setViewModel((uk.co.velrovia.communityapp.viewModel.CommentViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable uk.co.velrovia.communityapp.viewModel.CommentViewModel ViewModel) {
        // Slot 0 is moved to the new view model so its notifications reach onFieldChange. Bit 0x1
        // records the change, but no view in executeBindings depends on it, so the views keep
        // their state.
        updateRegistration(0, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }
    @Nullable
    public uk.co.velrovia.communityapp.viewModel.CommentViewModel getViewModel() {
        return mViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModel((uk.co.velrovia.communityapp.viewModel.CommentViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModel(uk.co.velrovia.communityapp.viewModel.CommentViewModel ViewModel, int fieldId) {
        // Only a whole-object change is recognised: it sets 0x1 and returns true. A change to any
        // single field id returns false.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The mask is snapshotted and cleared under the lock, so bits set during the pass survive
        // for the next one.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        uk.co.velrovia.communityapp.viewModel.CommentViewModel viewModel = mViewModel;
        // Only a full invalidate reaches this, such as the 0x2 set by the constructor; a mask of
        // 0x1 alone skips it, so the listener is set once.
        if ((dirtyFlags & 0x2L) != 0) {

            this.attachmentImage.setOnClickListener(mCallback3);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;
        // viewModel
        uk.co.velrovia.communityapp.viewModel.CommentViewModel viewModel = mViewModel;



        // With no view model bound, the click is ignored.
        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {



            viewModel.openAsset();
        }
    }
    @NonNull
    public static ItemCommentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemCommentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return DataBindingUtil.<ItemCommentBinding>inflate(inflater, R.layout.item_comment, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ItemCommentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemCommentBinding inflate(@NonNull LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Inflates with no parent, then runs the same tag check as bind.
        return bind(inflater.inflate(R.layout.item_comment, null, false), bindingComponent);
    }
    @NonNull
    public static ItemCommentBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemCommentBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // A root whose tag differs from this layout's, null included, makes bind throw and report
        // the tag it found.
        if (!"layout/item_comment_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemCommentBinding(bindingComponent, view);
    }
}
