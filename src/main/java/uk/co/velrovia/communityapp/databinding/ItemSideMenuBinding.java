/*
 * Keeps a side menu row in step with its SideMenuItemViewModel. setViewModel and the view model's
 * property callbacks set bits in mDirtyFlags and request a rebind. executeBindings later takes and
 * clears those bits and rewrites only the views whose masks they hit. The view model is the one
 * observed object, in slot 0, and a tap on the row goes through mCallback1 to
 * _internalCallbackOnClick, which calls openItem on whichever view model is set at that moment.
 * The static inflate and bind methods create the binding, and the constructor schedules a full
 * rebind.
 */
package uk.co.velrovia.communityapp.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.databinding.generated.callback.OnClickListener;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import uk.co.velrovia.communityapp.BR;
import uk.co.velrovia.communityapp.R;
import uk.co.velrovia.communityapp.model.LabelModel;
import uk.co.velrovia.communityapp.viewModel.SideMenuItemViewModel;

/**
 * Binds item_side_menu to a SideMenuItemViewModel: the icon glyph and its typeface, the label
 * name and the row click. The dirty bits are 0x1 for a new view model or a change to all of its
 * properties, 0x2 typeFace, 0x4 icon, 0x8 model and 0x10 full rebind.
 */
public class ItemSideMenuBinding extends ViewDataBinding implements OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    private final TextView mboundView1;
    @NonNull
    private final TextView mboundView2;
    // variables
    @Nullable
    private SideMenuItemViewModel mViewModel;
    @Nullable
    private final android.view.View.OnClickListener mCallback1;
    /**
     * Starts with every bit set; the constructor's invalidateAll replaces that with just 0x10.
     */
    private long mDirtyFlags = -1L;

    public ItemSideMenuBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // The 1 is the count of observed objects: the view model, which setViewModel registers in
        // slot 0.
        super(bindingComponent, root, 1);
        // Three tagged views, indices 0 to 2; none is looked up by id.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.mboundView0 = (LinearLayout) bindings[0];
        // Tags are cleared once the views are mapped; only the root gets one back, through
        // setRootTag below.
        this.mboundView0.setTag(null);
        this.mboundView1 = (TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (TextView) bindings[2];
        this.mboundView2.setTag(null);
        // Ties this binding to the root view so that it can be found again from that view.
        setRootTag(root);
        // listeners
        mCallback1 = new OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs. 0x10 falls inside 0x13, 0x15 and 0x19, so the next pass
                // rebinds the listener, typeface, icon and name whatever else was pending.
                mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit, including the initial -1, means a pass is still owed.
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
            setViewModel((SideMenuItemViewModel) variable);
        }
        else {
            // Other ids return false and leave this binding untouched, so a caller setting
            // variables by id learns that this layout has no such variable.
            variableSet = false;
        }
        return variableSet;
    }

    public void setViewModel(@Nullable SideMenuItemViewModel ViewModel) {
        // Moves property listening from the previous view model to this one. With null nothing is
        // observed, and the next pass writes a null typeface and null texts.
        updateRegistration(0, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x1 lies in 0x13, 0x15 and 0x19, so a new view model re-reads all three values
            // but leaves the attached click listener as it is.
            mDirtyFlags |= 0x1L;
        }
        // Notifies observers of this binding that its viewModel variable changed, then schedules
        // executeBindings.
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }
    @Nullable
    public SideMenuItemViewModel getViewModel() {
        return mViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Slot 0 is the view model registered in setViewModel; true reports a change this
                // layout shows.
                return onChangeViewModel((SideMenuItemViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModel(SideMenuItemViewModel ViewModel, int fieldId) {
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
        else if (fieldId == BR.icon) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == BR.model) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        // Changes to any other property set no bit and return false.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Taking and clearing the bits under the lock means a change arriving mid-pass sets
            // fresh bits for the next pass instead of being lost.
            mDirtyFlags = 0;
        }
        android.graphics.Typeface viewModelTypeFace = null;
        java.lang.String viewModelIcon = null;
        LabelModel viewModelModel = null;
        java.lang.String viewModelModelName = null;
        SideMenuItemViewModel viewModel = mViewModel;

        // 0x1f is the union of all five bits; with none set no property is read.
        if ((dirtyFlags & 0x1fL) != 0) {

            // 0x13 is view model (0x1), typeFace (0x2) and full (0x10). For example, flags 0x4
            // from an icon change give 0x4 & 0x13 = 0, so the typeface is neither read nor reset.
            if ((dirtyFlags & 0x13L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.typeFace
                        viewModelTypeFace = viewModel.getTypeFace();
                    }
            }
            if ((dirtyFlags & 0x15L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.icon
                        viewModelIcon = viewModel.getIcon();
                    }
            }
            // The name is read through the model, so only a new model (0x8), a new or fully
            // changed view model (0x1) or a full rebind re-reads it. A null view model or model
            // leaves it null.
            if ((dirtyFlags & 0x19L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.model
                        viewModelModel = viewModel.getModel();
                    }
                    if (viewModelModel != null) {
                        // read viewModel.model.name
                        viewModelModelName = viewModelModel.getName();
                    }
            }
        }
        // The click listener is attached only on a full rebind, which the constructor triggers.
        if ((dirtyFlags & 0x10L) != 0) {

            this.mboundView0.setOnClickListener(mCallback1);
        }
        if ((dirtyFlags & 0x13L) != 0) {

            // Typeface and icon text go to the same view, mboundView1; the label name goes to
            // mboundView2.
            this.mboundView1.setTypeface(viewModelTypeFace);
        }
        if ((dirtyFlags & 0x15L) != 0) {

            TextViewBindingAdapter.setText(this.mboundView1, viewModelIcon);
        }
        if ((dirtyFlags & 0x19L) != 0) {

            TextViewBindingAdapter.setText(this.mboundView2, viewModelModelName);
        }
    }
    // Listener Stub Implementations
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        SideMenuItemViewModel viewModel = mViewModel;
        // The row is the only click source. With no view model, the click does nothing.
        if (viewModel != null) {
            // Runs on the view model current at tap time, not on the one set when the listener was
            // attached.
            viewModel.openItem();
        }
    }

    @NonNull
    public static ItemSideMenuBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemSideMenuBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates item_side_menu, optionally into root, and returns its binding.
        return DataBindingUtil.<ItemSideMenuBinding>inflate(inflater, R.layout.item_side_menu, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ItemSideMenuBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemSideMenuBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent, so no parent layout params are applied, then checks and binds
        // the new view.
        return bind(inflater.inflate(R.layout.item_side_menu, null, false), bindingComponent);
    }
    @NonNull
    public static ItemSideMenuBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemSideMenuBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The root of item_side_menu must carry this tag. Any other view, including an untagged
        // one, throws before a binding is made.
        if (!"layout/item_side_menu_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemSideMenuBinding(bindingComponent, view);
    }
}
