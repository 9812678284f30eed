/*
 * Attaches to one item_search row, exposing its container, image and title views and sending a tap
 * on the container to a SearchViewModel's actionClick. The click handler is attached once and
 * looks up mViewModel when a tap arrives. A row given a new view model with setViewModel therefore
 * needs no new listener. The image and title are left for other code to fill through the public
 * fields.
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
import uk.co.velrovia.communityapp.viewModel.SearchViewModel;

/**
 * Binds item_search to a SearchViewModel. Only the row click is bound; SearchViewModel fills the
 * image and title itself. The dirty bits are 0x1 for a new view model and 0x2 for a full rebind.
 */
public class ItemSearchBinding extends ViewDataBinding implements OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Looked up by id because nothing in the layout binds to them; they keep their tags.
        sViewsWithIds.put(R.id.searchItemImage, 1);
        sViewsWithIds.put(R.id.searchItemTitle, 2);
    }
    // views
    @NonNull
    public final RelativeLayout alertContainer;
    @NonNull
    public final SimpleDraweeView searchItemImage;
    @NonNull
    public final TextView searchItemTitle;
    // variables
    @Nullable
    private SearchViewModel mViewModel;
    /**
     * Source id 1 is passed back to _internalCallbackOnClick, the only click path of this binding.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback1;
    /**
     * All bits are set from the start; invalidateAll in the constructor replaces this with 0x2.
     */
    private long mDirtyFlags = -1L;

    public ItemSearchBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // One observed object, the view model, tracked as local field id 0.
        super(bindingComponent, root, 1);
        // Slot 0 is the tagged root; slots 1 and 2 come from sViewsWithIds.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.alertContainer = (RelativeLayout) bindings[0];
        // Clears the root's "layout/item_search_0" tag, so bind() cannot be called on this view
        // again.
        this.alertContainer.setTag(null);
        this.searchItemImage = (SimpleDraweeView) bindings[1];
        this.searchItemTitle = (TextView) bindings[2];
        setRootTag(root);
        // listeners
        mCallback1 = new OnClickListener(this, 1);
        // Scheduled after mCallback1 exists, since the 0x2 pass it triggers is what attaches the
        // click handler.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns instead of ORing; 0x2 is the only bit executeBindings acts on.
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
        // Other variable ids return false, so callers learn this layout has no such variable.
        if (BR.viewModel == variableId) {
            setViewModel((SearchViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setViewModel(@Nullable SearchViewModel ViewModel) {
        // Moves the change listener to the new view model; passing null only unregisters the old
        // one.
        updateRegistration(0, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            // 0x1 schedules a pass, but executeBindings acts on 0x2 alone, so a new view model
            // changes no view. The click handler picks it up at the next tap.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }
    @Nullable
    public SearchViewModel getViewModel() {
        return mViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModel((SearchViewModel) object, fieldId);
        }
        return false;
    }
    /**
     * SearchViewModel has no bindable property, so only fieldId 0 (all properties) counts.
     */
    private boolean onChangeViewModel(SearchViewModel ViewModel, int fieldId) {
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
            // Copy and clear under the lock, so notices arriving during the pass set bits for the
            // next one.
            mDirtyFlags = 0;
        }
        // The click listener reads mViewModel at click time, so it is attached once, on the full
        // rebind the constructor triggers.
        if ((dirtyFlags & 0x2L) != 0) {

            this.alertContainer.setOnClickListener(mCallback1);
        }
    }
    // Listener Stub Implementations
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        SearchViewModel viewModel = mViewModel;
        // The row is the only click source. With no view model, the click does nothing.
        if (viewModel != null) {
            viewModel.actionClick();
        }
    }

    @NonNull
    public static ItemSearchBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemSearchBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.<ItemSearchBinding>inflate(inflater, R.layout.item_search, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ItemSearchBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemSearchBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates without a parent, so the row root gets no layout params from a container.
        return bind(inflater.inflate(R.layout.item_search, null, false), bindingComponent);
    }
    @NonNull
    public static ItemSearchBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemSearchBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Rejects a view that is not this layout's root, or one whose tag the constructor already
        // cleared.
        if (!"layout/item_search_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemSearchBinding(bindingComponent, view);
    }
}
