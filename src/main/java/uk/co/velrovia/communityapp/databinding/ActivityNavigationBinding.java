/*
 * Attaches to an inflated activity_navigation tree, exposing its bottom bar and no-connection
 * banner and observing one NavigationViewModel. Every inflate and bind factory ends in the
 * constructor, which finds the views, strips the root's layout tag and schedules a first rebind.
 * setViewModel and the view model's change notices set bits in mDirtyFlags under the binding's
 * lock, and executeBindings takes and clears them.
 */
package uk.co.velrovia.communityapp.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.roughike.bottombar.BottomBar;

import uk.co.velrovia.communityapp.BR;
import uk.co.velrovia.communityapp.R;
import uk.co.velrovia.communityapp.viewModel.NavigationViewModel;

/**
 * Binding for activity_navigation. It exposes the bottom bar and the no-connection banner and
 * holds a NavigationViewModel, which has no bindable property, so executeBindings only clears
 * flags. The bits are 0x1 for a new view model and 0x2 for a full rebind.
 */
public class ActivityNavigationBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Maps each view id to its slot in the array that mapBindings fills; these two views are
        // found by id and keep their own tags.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.bottomNavigation, 1);
        sViewsWithIds.put(R.id.noConectivityLayout, 2);
    }
    // views
    @NonNull
    public final BottomBar bottomNavigation;
    @NonNull
    public final LinearLayout noConectivityLayout;
    @NonNull
    private final RelativeLayout mboundView0;
    // variables
    @Nullable
    private NavigationViewModel mViewModel;
    /**
     * Starts with every bit set, so the binding reports pending work from construction; the
     * constructor's invalidateAll then replaces it with 0x2.
     */
    private long mDirtyFlags = -1L;

    public ActivityNavigationBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // The 1 is the number of observed objects: the view model at local field id 0, which
        // updateRegistration and onFieldChange both use.
        super(bindingComponent, root, 1);
        // Slot 0 is the tagged root; slots 1 and 2 come from sViewsWithIds.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.bottomNavigation = (BottomBar) bindings[1];
        this.mboundView0 = (RelativeLayout) bindings[0];
        // Clearing the root's "layout/activity_navigation_0" tag means a later bind() on this same
        // view fails the tag check.
        this.mboundView0.setTag(null);
        this.noConectivityLayout = (LinearLayout) bindings[2];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, because a full rebind covers whatever bits were already
                // set.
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
        // Any other variable id returns false, telling the caller this layout does not declare it.
        if (BR.viewModel == variableId) {
            setViewModel((NavigationViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setViewModel(@Nullable NavigationViewModel ViewModel) {
        // Moves the change listener from the old view model to the new one under local field id 0;
        // passing null only drops the old registration.
        updateRegistration(0, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }
    @Nullable
    public NavigationViewModel getViewModel() {
        return mViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModel((NavigationViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModel(NavigationViewModel ViewModel, int fieldId) {
        // A change to one specific property returns false and schedules nothing; only a change to
        // all properties marks the binding dirty.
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
        synchronized(this) {
            // Bits are copied and cleared under the lock, so a change arriving while bindings run
            // sets fresh bits for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // No view is bound to the view model.
    }

    @NonNull
    public static ActivityNavigationBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityNavigationBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.<ActivityNavigationBinding>inflate(inflater, R.layout.activity_navigation, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ActivityNavigationBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityNavigationBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent, so layout params from a container are not applied to the root.
        return bind(inflater.inflate(R.layout.activity_navigation, null, false), bindingComponent);
    }
    @NonNull
    public static ActivityNavigationBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityNavigationBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The view must be this layout's untouched root; a view from another layout, or one
        // already bound, throws here.
        if (!"layout/activity_navigation_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityNavigationBinding(bindingComponent, view);
    }
}
