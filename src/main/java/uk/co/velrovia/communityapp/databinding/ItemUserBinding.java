/*
 * Attaches a click handler to a user row and exposes its image and title views as public fields.
 * setViewModel and the view model's all-properties callback set bit 0x1 and request a rebind.
 * executeBindings acts only on the full-rebind bit 0x2 that the constructor sets, and on it
 * attaches mCallback1 to the root. A tap then calls actionUserProfile on the view model set at
 * that moment. The static inflate and bind methods create the binding.
 */
package uk.co.velrovia.communityapp.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.generated.callback.OnClickListener;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import uk.co.velrovia.communityapp.BR;
import uk.co.velrovia.communityapp.R;
import uk.co.velrovia.communityapp.viewModel.UserViewModel;

/**
 * Binds item_user to a UserViewModel. Only the row click is bound; UserViewModel fills the
 * image and title itself. The dirty bits are 0x1 for a new view model and 0x2 for a full rebind.
 */
public class ItemUserBinding extends ViewDataBinding implements OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Pairs view ids with binding slots: userItemImage goes to slot 1 and userItemTitle to
        // slot 2, the indexes the constructor casts.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.userItemImage, 1);
        sViewsWithIds.put(R.id.userItemTitle, 2);
    }
    // views
    @NonNull
    public final SimpleDraweeView userItemImage;
    @NonNull
    public final TextView userItemTitle;
    @NonNull
    private final RelativeLayout mboundView0;
    // variables
    @Nullable
    private UserViewModel mViewModel;
    @Nullable
    private final android.view.View.OnClickListener mCallback1;
    /**
     * Starts with every bit set until the constructor's invalidateAll leaves only 0x2.
     */
    private long mDirtyFlags = -1L;

    public ItemUserBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // One observed object: the view model, in slot 0.
        super(bindingComponent, root, 1);
        // Slot 0 is the tagged root; slots 1 and 2 come from sViewsWithIds.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.mboundView0 = (RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Exposed as public fields; executeBindings never writes to these two.
        this.userItemImage = (SimpleDraweeView) bindings[1];
        this.userItemTitle = (TextView) bindings[2];
        setRootTag(root);
        // listeners
        mCallback1 = new OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning 0x2 drops any pending 0x1, which no pass acts on anyway.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // A lone 0x1 still counts as pending, though the pass it leads to changes no view.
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
            setViewModel((UserViewModel) variable);
        }
        else {
            // Any other id returns false and leaves the binding unchanged.
            variableSet = false;
        }
        return variableSet;
    }

    public void setViewModel(@Nullable UserViewModel ViewModel) {
        // Moves property listening to the new view model; with null nothing is observed.
        updateRegistration(0, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x1 falls outside the 0x2 mask in executeBindings (0x1 & 0x2 = 0), so swapping
            // view models schedules a pass that rebinds nothing.
            mDirtyFlags |= 0x1L;
        }
        // Notifies observers of this binding that viewModel changed, then schedules
        // executeBindings.
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }
    @Nullable
    public UserViewModel getViewModel() {
        return mViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Slot 0 is the view model registered in setViewModel, the only observed slot.
                return onChangeViewModel((UserViewModel) object, fieldId);
        }
        return false;
    }
    /**
     * No view here uses a UserViewModel property (not even typeFace), so only fieldId 0 (all
     * properties) counts.
     */
    private boolean onChangeViewModel(UserViewModel ViewModel, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        // A change to any single property sets no bit and returns false.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Bits are taken and cleared under the lock, so a change during the pass waits for the
            // next one.
            mDirtyFlags = 0;
        }
        // The click listener reads mViewModel at click time, so it is attached once, on the full
        // rebind the constructor triggers.
        if ((dirtyFlags & 0x2L) != 0) {

            this.mboundView0.setOnClickListener(mCallback1);
        }
    }
    // Listener Stub Implementations
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        UserViewModel viewModel = mViewModel;
        // The row is the only click source. With no view model, the click does nothing.
        if (viewModel != null) {
            // Runs on the view model current at tap time; if none is set, a tap does nothing.
            viewModel.actionUserProfile();
        }
    }

    @NonNull
    public static ItemUserBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemUserBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates item_user, optionally into root, and returns its binding.
        return DataBindingUtil.<ItemUserBinding>inflate(inflater, R.layout.item_user, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ItemUserBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemUserBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent, so no parent layout params are applied, then checks and binds
        // the new view.
        return bind(inflater.inflate(R.layout.item_user, null, false), bindingComponent);
    }
    @NonNull
    public static ItemUserBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemUserBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The root of item_user must carry this tag. Any other view, including an untagged one,
        // throws before a binding is made.
        if (!"layout/item_user_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemUserBinding(bindingComponent, view);
    }
}
