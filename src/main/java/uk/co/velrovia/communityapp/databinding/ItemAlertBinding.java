/*
 * Binds an alert list item to an AlertViewModel by copying the message, sender avatar and relative
 * time from the view model's model into the item's views. Dirty bit 0x1 marks a new view model or
 * a whole-object change, and 0x2 marks a full refresh, which also attaches the click listener.
 * Tapping the item calls actionClick on the current view model.
 */
package uk.co.velrovia.communityapp.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.generated.callback.OnClickListener;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.github.curioustechizen.ago.RelativeTimeTextView;

import uk.co.velrovia.communityapp.BR;
import uk.co.velrovia.communityapp.R;
import uk.co.velrovia.communityapp.viewModel.AlertViewModel;

public class ItemAlertBinding extends ViewDataBinding implements OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Views found by id only: the text container (slot 4) and the attachment image (slot 5).
        // Rebinds never touch either of them.
        sViewsWithIds.put(R.id.alertTextContainer, 4);
        sViewsWithIds.put(R.id.attachmentImage, 5);
    }
    // variables
    @Nullable
    private AlertViewModel mViewModel;
    @Nullable
    private final android.view.View.OnClickListener mCallback1;
    @NonNull
    public final android.widget.RelativeLayout alertContainer;
    @NonNull
    public final android.widget.TextView alertText;
    @NonNull
    private final RelativeTimeTextView timeText;
    private long mDirtyFlags = -1L;
    @NonNull
    public final android.widget.RelativeLayout alertTextContainer;
    @NonNull
    public final com.facebook.drawee.view.SimpleDraweeView attachmentImage;
    @NonNull
    public final com.facebook.drawee.view.SimpleDraweeView fromUserAvatar;

    public ItemAlertBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 1);
        // Six view slots in total. The tagged views in slots 0 to 3 have their tags cleared, and
        // the views in slots 4 and 5 are left as they are.
        final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.alertContainer = (android.widget.RelativeLayout) bindings[0];
        this.alertContainer.setTag(null);
        this.alertText = (android.widget.TextView) bindings[2];
        this.alertText.setTag(null);
        this.alertTextContainer = (android.widget.RelativeLayout) bindings[4];
        this.attachmentImage = (com.facebook.drawee.view.SimpleDraweeView) bindings[5];
        this.fromUserAvatar = (com.facebook.drawee.view.SimpleDraweeView) bindings[1];
        this.fromUserAvatar.setTag(null);
        this.timeText = (RelativeTimeTextView) bindings[3];
        this.timeText.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets 0x2, which both masks in executeBindings contain, so a full refresh reads
                // the model and attaches the click listener.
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

    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.viewModel == variableId) {
            setViewModel((AlertViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable AlertViewModel ViewModel) {
        // Registers the view model as local field 0, so its change notifications are routed
        // through onFieldChange.
        updateRegistration(0, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }
    @Nullable
    public AlertViewModel getViewModel() {
        return mViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModel((AlertViewModel) object, fieldId);
        }
        return false;
    }
    /**
     * Only a whole-object notification (BR._all) marks the item dirty. A notification for a single
     * property returns false and leaves the views as they are.
     */
    private boolean onChangeViewModel(AlertViewModel ViewModel, int fieldId) {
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
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.util.Date viewModelModelTime = null;
        uk.co.velrovia.communityapp.model.UserModel viewModelModelFrom = null;
        java.lang.String viewModelModelFromProfileImage = null;
        long viewModelModelTimeLong = 0;
        uk.co.velrovia.communityapp.viewModel.AlertViewModel viewModel = mViewModel;
        boolean viewModelModelTimeJavaUtilDateNull = false;
        java.lang.String viewModelModelMessage = null;
        uk.co.velrovia.communityapp.model.NotificationModel viewModelModel = null;

        // Each step of the read chain is guarded. A null view model or model leaves the message,
        // time and profile image null, and a missing time leaves the timestamp at 0.
        if ((dirtyFlags & 0x3L) != 0) {



                    if (viewModel != null) {
                        // read viewModel.model
                        viewModelModel = viewModel.getModel();
                    }


                    if (viewModelModel != null) {
                        // read viewModel.model.time
                        viewModelModelTime = viewModelModel.getTime();
                        // read viewModel.model.message
                        viewModelModelMessage = viewModelModel.getMessage();
                        // read viewModel.model.from
                        viewModelModelFrom = viewModelModel.getFrom();
                    }


                    // read viewModel.model.time != null
                    viewModelModelTimeJavaUtilDateNull = (viewModelModelTime) != (null);


                    // The Date is converted to milliseconds only when it exists. For example, a
                    // model with no time passes 0 to setReferenceTime.
                    if (viewModelModelTimeJavaUtilDateNull) {
                        // read viewModel.model.time.time
                        viewModelModelTimeLong = viewModelModelTime.getTime();
                    }
                    if (viewModelModelFrom != null) {
                        // read viewModel.model.from.profileImage
                        viewModelModelFromProfileImage = viewModelModelFrom.getProfileImage();
                    }
        }
        if ((dirtyFlags & 0x2L) != 0) {

            // The click listener is attached only on a full refresh, so replacing the view model
            // does not attach it again.
            this.alertContainer.setOnClickListener(mCallback1);
        }
        if ((dirtyFlags & 0x3L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.alertText, viewModelModelMessage);
            // The avatar URI comes from the sender's profileImage and is null when the model has
            // no sender.
            this.fromUserAvatar.setImageURI(viewModelModelFromProfileImage);
            uk.co.velrovia.communityapp.adapter.RelativeTimeTextViewBindingAdapter.setReferenceTime(this.timeText, viewModelModelTimeLong);
        }
    }
    // Listener Stub Implementations
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // viewModel
        AlertViewModel viewModel = mViewModel;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;



        // The view model is captured once, and a click with no view model is ignored.
        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {


            viewModel.actionClick();
        }
    }

    @NonNull
    public static ItemAlertBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemAlertBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.<ItemAlertBinding>inflate(inflater, R.layout.item_alert, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ItemAlertBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemAlertBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.item_alert, null, false), bindingComponent);
    }
    @NonNull
    public static ItemAlertBinding bind(@NonNull android.view.View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemAlertBinding bind(@NonNull android.view.View view, @Nullable DataBindingComponent bindingComponent) {
        // Binding is refused with a RuntimeException unless the view's tag shows it was inflated
        // from item_alert.
        if (!"layout/item_alert_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemAlertBinding(bindingComponent, view);
    }
}
