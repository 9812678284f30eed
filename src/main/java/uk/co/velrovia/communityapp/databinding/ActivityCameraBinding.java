/*
 * Holds the views of the activity_camera layout and a slot for a CameraViewModel; the only view it
 * keeps is the root FrameLayout. Instances come from the static inflate and bind methods, which
 * reach the constructor only after the root view's layout tag is checked. Dirty flags record
 * pending rebinds, but executeBindings only clears them, because no view here reads anything from
 * the model.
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
import android.widget.FrameLayout;

import uk.co.velrovia.communityapp.BR;
import uk.co.velrovia.communityapp.R;
import uk.co.velrovia.communityapp.viewModel.CameraViewModel;

public class ActivityCameraBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    @NonNull
    public final FrameLayout content;
    /**
     * Bit 1 marks a view-model change and bit 2 a full invalidation; starting at -1 sets every
     * bit, so a new instance counts as pending until its first executeBindings.
     */
    private long mDirtyFlags = -1L;
    @Nullable
    private CameraViewModel mViewModel;

    public ActivityCameraBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 1);
        // Only one slot is mapped: slot 0 is the root FrameLayout, whose binding tag is cleared
        // once it has been mapped.
        Object[] bindings = mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds);
        this.content = (FrameLayout)bindings[0];
        this.content.setTag(null);
        this.setRootTag(root);
        this.invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
            // Replaces rather than ORs the flags, so a pending view-model bit is dropped; either
            // way the next executeBindings sees a nonzero value.
            this.mDirtyFlags = 2L;
        }

        this.requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized(this) {
            return this.mDirtyFlags != 0L;
        }
    }

    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (BR.viewModel == variableId) {
            this.setViewModel((uk.co.velrovia.communityapp.viewModel.CameraViewModel) variable);
        } else {
            variableSet = false;
        }

        return variableSet;
    }

    /**
     * Only stores the model: it is not registered for change callbacks and no rebind is requested,
     * so nothing here routes the model's notifications to onFieldChange.
     */
    public void setViewModel(@Nullable CameraViewModel ViewModel) {
        this.mViewModel = ViewModel;
    }

    @Nullable
    public CameraViewModel getViewModel() {
        return this.mViewModel;
    }

    /**
     * Local field id 0 is the only slot this binding declares (the 1 passed to super); any other
     * id returns false.
     */
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch(localFieldId) {
            case 0:
                return this.onChangeViewModel((CameraViewModel)object, fieldId);
            default:
                return false;
        }
    }

    private boolean onChangeViewModel(CameraViewModel ViewModel, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                this.mDirtyFlags |= 1L;
            }
            return true;
        } else {
            return false;
        }
    }

    protected void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            // The snapshot and reset happen under the lock so that changes arriving during binding
            // collect in a fresh set of flags; the snapshot is not read afterwards because no view
            // depends on the model.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
    }

    @NonNull
    public static ActivityCameraBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityCameraBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.inflate(inflater, R.layout.activity_camera, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ActivityCameraBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityCameraBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent and without attaching, then validates the root tag through bind.
        return bind(inflater.inflate(R.layout.activity_camera, (ViewGroup) null, false), bindingComponent);
    }

    @NonNull
    public static ActivityCameraBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityCameraBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The root must carry this layout's binding tag; any other tag, or none, throws a
        // RuntimeException that names the tag found.
        if (!"layout/activity_camera_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        } else {
            return new ActivityCameraBinding(bindingComponent, view);
        }
    }
}
