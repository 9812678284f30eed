/*
 * Connects the sign-in screen's views to a SignInViewModel in both directions, using the Android
 * data binding library. Views are found once, in the constructor, and cached in final fields. Each
 * edit field, one text view and the view flipper push user changes into the model through text or
 * flipper listeners. Model change notices set bits in a dirty mask, and the next executeBindings
 * pass copies only the affected values back into the views. Four click callbacks forward taps to
 * model actions. invalidateAll sets one extra bit that makes the first pass attach every listener
 * and callback.
 */
package uk.co.velrovia.communityapp.databinding;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import uk.co.velrovia.communityapp.BR;
import uk.co.velrovia.communityapp.R;
import uk.co.velrovia.communityapp.adapter.ViewFlipperBindingAdapter;

/**
 * Holds the views of the activity_sign_in layout plus the current view model. As the click
 * Listener it receives every tap from the four click callbacks and routes it by source id in
 * _internalCallbackOnClick.
 */
public class ActivitySignInBinding extends ViewDataBinding implements android.databinding.generated.callback.OnClickListener.Listener {

    /**
     * Stays null because the layout has no included layouts; it is passed to mapBindings as is.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps view ids to slots in the bindings array that the constructor reads. Covers views that
     * carry an id but no binding expression.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // The slots 16 to 43 follow on from slots 0 to 15, which hold the views that have binding
        // expressions. Each slot number here must match the index the constructor casts for that
        // field; if they differ, a field gets the wrong view or a ClassCastException.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.headerRelativeLayout, 16);
        sViewsWithIds.put(R.id.logoImageView, 17);
        sViewsWithIds.put(R.id.bodyRelativeLayout, 18);
        sViewsWithIds.put(R.id.titleRelativeLayout, 19);
        sViewsWithIds.put(R.id.loginTypesRelativeLayout, 20);
        sViewsWithIds.put(R.id.emailLoginImageButton, 21);
        sViewsWithIds.put(R.id.facebookLoginImageButton, 22);
        sViewsWithIds.put(R.id.twitterLoginImageButton, 23);
        sViewsWithIds.put(R.id.loginRelativeLayout, 24);
        sViewsWithIds.put(R.id.linksRelativeLayout, 25);
        sViewsWithIds.put(R.id.forgotTextView, 26);
        sViewsWithIds.put(R.id.signUpButtonRelativeLayout, 27);
        sViewsWithIds.put(R.id.textView4, 28);
        sViewsWithIds.put(R.id.imageView2, 29);
        sViewsWithIds.put(R.id.registerRelativeLayout, 30);
        sViewsWithIds.put(R.id.registerLinksRelativeLayout, 31);
        sViewsWithIds.put(R.id.cancelButtonTextView, 32);
        sViewsWithIds.put(R.id.registerTermsRelativeLayout, 33);
        sViewsWithIds.put(R.id.registerUsernameRelativeLayout, 34);
        sViewsWithIds.put(R.id.registerCompleteRelativeLayout, 35);
        sViewsWithIds.put(R.id.recoverPasswordRelativeLayout, 36);
        sViewsWithIds.put(R.id.recoverPasswordText, 37);
        sViewsWithIds.put(R.id.recoverPasswordLinksRelativeLayout, 38);
        sViewsWithIds.put(R.id.recoverPasswordCancelButtonTextView, 39);
        sViewsWithIds.put(R.id.recoverPasswordCompleteRelativeLayout, 40);
        sViewsWithIds.put(R.id.recoverPasswordCompleteText, 41);
        sViewsWithIds.put(R.id.recoverPasswordCompleteLinksRelativeLayout, 42);
        sViewsWithIds.put(R.id.recoverPasswordCompleteCancelButtonTextView, 43);
    }
    // views
    @NonNull
    public final android.widget.RelativeLayout activitySignIn;
    @NonNull
    public final android.widget.RelativeLayout bodyRelativeLayout;
    @NonNull
    public final android.widget.TextView cancelButtonTextView;
    @NonNull
    public final android.widget.TextView createAccountButtonTextView;
    @NonNull
    public final android.widget.ImageButton emailLoginImageButton;
    @NonNull
    public final android.widget.ImageButton facebookLoginImageButton;
    @NonNull
    public final android.widget.TextView forgotTextView;
    @NonNull
    public final android.widget.RelativeLayout headerRelativeLayout;
    @NonNull
    public final android.widget.ImageView imageView2;
    @NonNull
    public final android.widget.RelativeLayout linksRelativeLayout;
    // variables
    @Nullable
    private uk.co.velrovia.communityapp.viewModel.SignInViewModel mViewModel;
    // listeners
    private android.databinding.InverseBindingListener logInTextViewandroidTextAttrChanged = new android.databinding.InverseBindingListener() {
        // Runs when logInTextView's text changes and copies that text into the model's loginText.
        // A TextView, not only an EditText, is bound two ways here.
        @Override
        public void onChange() {
            // Inverse of viewModel.loginText
            //         is viewModel.setLoginText((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = android.databinding.adapters.TextViewBindingAdapter.getTextString(logInTextView);
            // localize variables for thread safety
            // viewModel
            uk.co.velrovia.communityapp.viewModel.SignInViewModel viewModel = mViewModel;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;



            // Tests the local copy, not the field, so a setViewModel(null) on another thread
            // between the check and the call cannot cause a NullPointerException.
            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {




                // With no model set, the typed text is dropped and stays only in the view.
                viewModel.setLoginText(((java.lang.String)(callbackArg_0)));
            }
        }
    };
    /**
     * Copies the login email field into the model's email. registerEmailEditText writes to the
     * same property, so both forms share one email value.
     */
    private android.databinding.InverseBindingListener loginEmailEditTextandroidTextAttrChanged = new android.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.email
            //         is viewModel.setEmail((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = android.databinding.adapters.TextViewBindingAdapter.getTextString(loginEmailEditText);
            // localize variables for thread safety
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel
            uk.co.velrovia.communityapp.viewModel.SignInViewModel viewModel = mViewModel;



            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {




                // Once the model reports the email change, executeBindings writes the new value
                // into both email fields, keeping the login and register forms in step.
                viewModel.setEmail(((java.lang.String)(callbackArg_0)));
            }
        }
    };
    /**
     * Copies the login password field into the model's password, a property it shares with
     * registerPasswordEditText.
     */
    private android.databinding.InverseBindingListener loginPasswordEditTextandroidTextAttrChanged = new android.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.password
            //         is viewModel.setPassword((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = android.databinding.adapters.TextViewBindingAdapter.getTextString(loginPasswordEditText);
            // localize variables for thread safety
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel
            uk.co.velrovia.communityapp.viewModel.SignInViewModel viewModel = mViewModel;



            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {




                viewModel.setPassword(((java.lang.String)(callbackArg_0)));
            }
        }
    };
    /**
     * Copies the recovery field's text into the model's recoverPasswordText.
     */
    private android.databinding.InverseBindingListener recoverPasswordEditTextandroidTextAttrChanged = new android.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.recoverPasswordText
            //         is viewModel.setRecoverPasswordText((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = android.databinding.adapters.TextViewBindingAdapter.getTextString(recoverPasswordEditText);
            // localize variables for thread safety
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel
            uk.co.velrovia.communityapp.viewModel.SignInViewModel viewModel = mViewModel;



            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {




                viewModel.setRecoverPasswordText(((java.lang.String)(callbackArg_0)));
            }
        }
    };
    /**
     * Copies registerCompleteText's text into the model's registerCompleteText, a two-way link on
     * a TextView.
     */
    private android.databinding.InverseBindingListener registerCompleteTextandroidTextAttrChanged = new android.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.registerCompleteText
            //         is viewModel.setRegisterCompleteText((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = android.databinding.adapters.TextViewBindingAdapter.getTextString(registerCompleteText);
            // localize variables for thread safety
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel
            uk.co.velrovia.communityapp.viewModel.SignInViewModel viewModel = mViewModel;



            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {




                viewModel.setRegisterCompleteText(((java.lang.String)(callbackArg_0)));
            }
        }
    };
    /**
     * The register form's email field writes to the same setEmail as loginEmailEditText; the last
     * edit in either field wins.
     */
    private android.databinding.InverseBindingListener registerEmailEditTextandroidTextAttrChanged = new android.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.email
            //         is viewModel.setEmail((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = android.databinding.adapters.TextViewBindingAdapter.getTextString(registerEmailEditText);
            // localize variables for thread safety
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel
            uk.co.velrovia.communityapp.viewModel.SignInViewModel viewModel = mViewModel;



            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {




                viewModel.setEmail(((java.lang.String)(callbackArg_0)));
            }
        }
    };
    /**
     * The register form's password field writes to the same setPassword as loginPasswordEditText.
     */
    private android.databinding.InverseBindingListener registerPasswordEditTextandroidTextAttrChanged = new android.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.password
            //         is viewModel.setPassword((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = android.databinding.adapters.TextViewBindingAdapter.getTextString(registerPasswordEditText);
            // localize variables for thread safety
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel
            uk.co.velrovia.communityapp.viewModel.SignInViewModel viewModel = mViewModel;



            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {




                viewModel.setPassword(((java.lang.String)(callbackArg_0)));
            }
        }
    };
    /**
     * Copies the confirm-password field into the model's rePassword, a property no other view
     * writes.
     */
    private android.databinding.InverseBindingListener registerRePasswordEditTextandroidTextAttrChanged = new android.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.rePassword
            //         is viewModel.setRePassword((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = android.databinding.adapters.TextViewBindingAdapter.getTextString(registerRePasswordEditText);
            // localize variables for thread safety
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel
            uk.co.velrovia.communityapp.viewModel.SignInViewModel viewModel = mViewModel;



            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {




                viewModel.setRePassword(((java.lang.String)(callbackArg_0)));
            }
        }
    };
    /**
     * Copies this username field into the model's username; registerUsernameUsernameEditText
     * writes to the same property.
     */
    private android.databinding.InverseBindingListener registerUsernameEditTextandroidTextAttrChanged = new android.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.username
            //         is viewModel.setUsername((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = android.databinding.adapters.TextViewBindingAdapter.getTextString(registerUsernameEditText);
            // localize variables for thread safety
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel
            uk.co.velrovia.communityapp.viewModel.SignInViewModel viewModel = mViewModel;



            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {




                viewModel.setUsername(((java.lang.String)(callbackArg_0)));
            }
        }
    };
    /**
     * Second username field, bound to the same username as registerUsernameEditText, so the two
     * fields show one value.
     */
    private android.databinding.InverseBindingListener registerUsernameUsernameEditTextandroidTextAttrChanged = new android.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.username
            //         is viewModel.setUsername((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = android.databinding.adapters.TextViewBindingAdapter.getTextString(registerUsernameUsernameEditText);
            // localize variables for thread safety
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel
            uk.co.velrovia.communityapp.viewModel.SignInViewModel viewModel = mViewModel;



            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {




                viewModel.setUsername(((java.lang.String)(callbackArg_0)));
            }
        }
    };
    /**
     * Fires when the flipper's displayed child changes. It reads the child index through
     * ViewFlipperBindingAdapter and stores it as selectedChildId, so the model knows which panel
     * is showing.
     */
    private android.databinding.InverseBindingListener signUpViewFlipperdisplayedChildAttrChanged = new android.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.selectedChildId
            //         is viewModel.setSelectedChildId((int) callbackArg_0)
            int callbackArg_0 = ViewFlipperBindingAdapter.getDisplayedChild(signUpViewFlipper);
            // localize variables for thread safety
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel
            uk.co.velrovia.communityapp.viewModel.SignInViewModel viewModel = mViewModel;



            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {




                // The int goes to the model unchanged; executeBindings later feeds the same number
                // back through setDisplayedChild.
                viewModel.setSelectedChildId(((int)(callbackArg_0)));
            }
        }
    };
    @NonNull
    public final android.widget.TextView logInTextView;
    @NonNull
    public final android.widget.TextView loginButtonTextView;
    @NonNull
    public final android.widget.EditText loginEmailEditText;
    @NonNull
    public final android.widget.EditText loginPasswordEditText;
    @NonNull
    public final android.widget.RelativeLayout loginRelativeLayout;
    @NonNull
    public final android.widget.RelativeLayout loginTypesRelativeLayout;
    @NonNull
    public final android.widget.ImageView logoImageView;
    /**
     * Slot 12 of the bindings; the view has no id, so it is kept private and reached only to
     * attach mCallback6.
     */
    @NonNull
    private final android.widget.TextView mboundView12;
    @NonNull
    public final android.widget.TextView recoverPasswordCancelButtonTextView;
    @NonNull
    public final android.widget.TextView recoverPasswordCompleteCancelButtonTextView;
    @NonNull
    public final android.widget.RelativeLayout recoverPasswordCompleteLinksRelativeLayout;
    @NonNull
    public final android.widget.RelativeLayout recoverPasswordCompleteRelativeLayout;
    @NonNull
    public final android.widget.TextView recoverPasswordCompleteText;
    @NonNull
    public final android.widget.EditText recoverPasswordEditText;
    @NonNull
    public final android.widget.RelativeLayout recoverPasswordLinksRelativeLayout;
    @NonNull
    public final android.widget.RelativeLayout recoverPasswordRelativeLayout;
    @NonNull
    public final android.widget.TextView recoverPasswordText;
    @NonNull
    public final android.widget.RelativeLayout registerCompleteRelativeLayout;
    @NonNull
    public final android.widget.TextView registerCompleteText;
    @NonNull
    public final android.widget.EditText registerEmailEditText;
    @NonNull
    public final android.widget.RelativeLayout registerLinksRelativeLayout;
    @NonNull
    public final android.widget.EditText registerPasswordEditText;
    @NonNull
    public final android.widget.EditText registerRePasswordEditText;
    @NonNull
    public final android.widget.RelativeLayout registerRelativeLayout;
    @NonNull
    public final android.widget.RelativeLayout registerTermsRelativeLayout;
    @NonNull
    public final android.widget.EditText registerUsernameEditText;
    @NonNull
    public final android.widget.RelativeLayout registerUsernameRelativeLayout;
    @NonNull
    public final android.widget.EditText registerUsernameUsernameEditText;
    @NonNull
    public final android.widget.TextView resetPasswordButtonTextView;
    @NonNull
    public final android.widget.RelativeLayout signUpButtonRelativeLayout;
    /**
     * Slot 2. Its displayed child is bound both ways to selectedChildId; the panels in slots 30,
     * 36 and 40 appear to be its children.
     */
    @NonNull
    public final android.widget.ViewFlipper signUpViewFlipper;
    @NonNull
    public final android.widget.TextView textView4;
    @NonNull
    public final android.widget.RelativeLayout titleRelativeLayout;
    @NonNull
    public final android.widget.ImageButton twitterLoginImageButton;
    /**
     * Click callback with source id 4, attached to resetPasswordButtonTextView; it ends in
     * viewModel.resetPassword().
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback7;
    /**
     * Click callback with source id 3, attached to mboundView12; it ends in viewModel.register().
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback6;
    /**
     * Click callback with source id 2, attached to createAccountButtonTextView; it ends in
     * viewModel.emailRegister().
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback5;
    /**
     * Click callback with source id 1, attached to loginButtonTextView; it ends in
     * viewModel.emailLogin().
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback4;
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;

    /**
     * Builds the binding on an already inflated root. Views come from one mapBindings walk of the
     * tree, so no view is looked up again later.
     */
    public ActivitySignInBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The 1 is the count of observed local fields; only the view model is observed, under
        // local id 0.
        super(bindingComponent, root, 1);
        // The array has 44 slots because the highest index used is 43. Slots 0 to 15 are filled
        // from binding tags and slots 16 to 43 from sViewsWithIds.
        final Object[] bindings = mapBindings(bindingComponent, root, 44, sIncludes, sViewsWithIds);
        this.activitySignIn = (android.widget.RelativeLayout) bindings[0];
        // Views found by a binding tag have it cleared, so the tag is free for other uses once
        // mapping is done. Views found by id keep their tags.
        this.activitySignIn.setTag(null);
        this.bodyRelativeLayout = (android.widget.RelativeLayout) bindings[18];
        this.cancelButtonTextView = (android.widget.TextView) bindings[32];
        this.createAccountButtonTextView = (android.widget.TextView) bindings[10];
        this.createAccountButtonTextView.setTag(null);
        this.emailLoginImageButton = (android.widget.ImageButton) bindings[21];
        this.facebookLoginImageButton = (android.widget.ImageButton) bindings[22];
        this.forgotTextView = (android.widget.TextView) bindings[26];
        this.headerRelativeLayout = (android.widget.RelativeLayout) bindings[16];
        this.imageView2 = (android.widget.ImageView) bindings[29];
        this.linksRelativeLayout = (android.widget.RelativeLayout) bindings[25];
        this.logInTextView = (android.widget.TextView) bindings[1];
        this.logInTextView.setTag(null);
        this.loginButtonTextView = (android.widget.TextView) bindings[5];
        this.loginButtonTextView.setTag(null);
        this.loginEmailEditText = (android.widget.EditText) bindings[3];
        this.loginEmailEditText.setTag(null);
        this.loginPasswordEditText = (android.widget.EditText) bindings[4];
        this.loginPasswordEditText.setTag(null);
        this.loginRelativeLayout = (android.widget.RelativeLayout) bindings[24];
        this.loginTypesRelativeLayout = (android.widget.RelativeLayout) bindings[20];
        this.logoImageView = (android.widget.ImageView) bindings[17];
        this.mboundView12 = (android.widget.TextView) bindings[12];
        this.mboundView12.setTag(null);
        this.recoverPasswordCancelButtonTextView = (android.widget.TextView) bindings[39];
        this.recoverPasswordCompleteCancelButtonTextView = (android.widget.TextView) bindings[43];
        this.recoverPasswordCompleteLinksRelativeLayout = (android.widget.RelativeLayout) bindings[42];
        this.recoverPasswordCompleteRelativeLayout = (android.widget.RelativeLayout) bindings[40];
        this.recoverPasswordCompleteText = (android.widget.TextView) bindings[41];
        this.recoverPasswordEditText = (android.widget.EditText) bindings[14];
        this.recoverPasswordEditText.setTag(null);
        this.recoverPasswordLinksRelativeLayout = (android.widget.RelativeLayout) bindings[38];
        this.recoverPasswordRelativeLayout = (android.widget.RelativeLayout) bindings[36];
        this.recoverPasswordText = (android.widget.TextView) bindings[37];
        this.registerCompleteRelativeLayout = (android.widget.RelativeLayout) bindings[35];
        this.registerCompleteText = (android.widget.TextView) bindings[13];
        this.registerCompleteText.setTag(null);
        this.registerEmailEditText = (android.widget.EditText) bindings[7];
        this.registerEmailEditText.setTag(null);
        this.registerLinksRelativeLayout = (android.widget.RelativeLayout) bindings[31];
        this.registerPasswordEditText = (android.widget.EditText) bindings[8];
        this.registerPasswordEditText.setTag(null);
        this.registerRePasswordEditText = (android.widget.EditText) bindings[9];
        this.registerRePasswordEditText.setTag(null);
        this.registerRelativeLayout = (android.widget.RelativeLayout) bindings[30];
        this.registerTermsRelativeLayout = (android.widget.RelativeLayout) bindings[33];
        this.registerUsernameEditText = (android.widget.EditText) bindings[6];
        this.registerUsernameEditText.setTag(null);
        this.registerUsernameRelativeLayout = (android.widget.RelativeLayout) bindings[34];
        this.registerUsernameUsernameEditText = (android.widget.EditText) bindings[11];
        this.registerUsernameUsernameEditText.setTag(null);
        this.resetPasswordButtonTextView = (android.widget.TextView) bindings[15];
        this.resetPasswordButtonTextView.setTag(null);
        this.signUpButtonRelativeLayout = (android.widget.RelativeLayout) bindings[27];
        this.signUpViewFlipper = (android.widget.ViewFlipper) bindings[2];
        this.signUpViewFlipper.setTag(null);
        this.textView4 = (android.widget.TextView) bindings[28];
        this.titleRelativeLayout = (android.widget.RelativeLayout) bindings[19];
        this.twitterLoginImageButton = (android.widget.ImageButton) bindings[23];
        // Tags the root with this binding, so the library can later return the existing binding
        // for this view.
        setRootTag(root);
        // listeners
        mCallback7 = new android.databinding.generated.callback.OnClickListener(this, 4);
        // The second argument is the source id passed back to _internalCallbackOnClick; the
        // numbers must match the case labels there.
        mCallback6 = new android.databinding.generated.callback.OnClickListener(this, 3);
        mCallback5 = new android.databinding.generated.callback.OnClickListener(this, 2);
        mCallback4 = new android.databinding.generated.callback.OnClickListener(this, 1);
        // Runs last so every field and callback is set before the first rebind that uses them is
        // requested.
        invalidateAll();
    }

    /**
     * Marks everything for rebinding and schedules a pass. Bit layout of mDirtyFlags: 0x1 model
     * replaced or all properties changed, 0x2 loginText, 0x4 selectedChildId, 0x8 email, 0x10
     * password, 0x20 username, 0x40 rePassword, 0x80 registerCompleteText, 0x100
     * recoverPasswordText, 0x200 full rebind.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, so any bits set before are replaced. Every mask tested
                // in executeBindings includes 0x200, so this one bit makes each value be read
                // again, each view be set again and every listener be attached.
                mDirtyFlags = 0x200L;
        }
        // Only schedules the pass; the views change later, in executeBindings, not on this call.
        requestRebind();
    }

    /**
     * Reports true while any change is still waiting for executeBindings. The layout has no nested
     * bindings, so the mask alone decides.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Read under the same lock the writers use, so a bit set on another thread is seen
            // here.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Generic entry used by callers that know only a BR id. It accepts BR.viewModel alone; any
     * other id changes nothing and returns false.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.viewModel == variableId) {
            setViewModel((uk.co.velrovia.communityapp.viewModel.SignInViewModel) variable);
        }
        else {
            // A false result tells the caller this layout has no such variable. It does not throw.
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Swaps the model, subscribes to its change notices and schedules a rebind. Passing null
     * unsubscribes and leaves every bound view to be cleared on the next pass.
     */
    public void setViewModel(@Nullable uk.co.velrovia.communityapp.viewModel.SignInViewModel ViewModel) {
        // Moves the observer under local field id 0 from the old model to the new one, so changes
        // on the old model stop reaching onFieldChange.
        updateRegistration(0, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x1 is in every value mask, so a new model causes a full read of all its
            // properties, though listeners are not attached again.
            mDirtyFlags |= 0x1L;
        }
        // Notifies observers of this binding itself that its viewModel variable changed.
        notifyPropertyChanged(BR.viewModel);
        // Schedules executeBindings instead of running it at once, so several setter calls can
        // share one pass.
        super.requestRebind();
    }
    @Nullable
    public uk.co.velrovia.communityapp.viewModel.SignInViewModel getViewModel() {
        return mViewModel;
    }
    /**
     * Called by the library when an observed object reports a change. Local id 0 is the only one
     * in use and it is the view model.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Returns true only if a dirty bit was set, which makes the library schedule a
                // rebind.
                return onChangeViewModel((uk.co.velrovia.communityapp.viewModel.SignInViewModel) object, fieldId);
        }
        // Unknown local ids are ignored and cause no rebind.
        return false;
    }
    // fieldId is the BR id of the changed viewModel property; each one sets its own dirty bit
    private boolean onChangeViewModel(uk.co.velrovia.communityapp.viewModel.SignInViewModel ViewModel, int fieldId) {
        // BR._all means every property may have changed, so it sets 0x1, the bit shared by all
        // value masks, rather than one bit per property.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == BR.loginText) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == BR.selectedChildId) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == BR.email) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == BR.password) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == BR.username) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        else if (fieldId == BR.rePassword) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        else if (fieldId == BR.registerCompleteText) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        else if (fieldId == BR.recoverPasswordText) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        // A property this binding does not show, or an id it does not know, sets no bit and causes
        // no rebind.
        return false;
    }

    /**
     * Copies model values into the views for whatever the dirty mask holds. For example, an email
     * change alone gives dirtyFlags 0x8: 0x8 & 0x3ff is nonzero, only the email mask 0x209
     * matches, so getEmail runs once and the 0x209 block sets both email fields while all other
     * views stay as they are.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The mask is copied and cleared in one locked step. A change that arrives during this
        // pass sets a fresh bit and leads to another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        // viewModel
        uk.co.velrovia.communityapp.viewModel.SignInViewModel viewModel = mViewModel;
        // viewModel.email
        java.lang.String viewModelEmail = null;
        // viewModel.loginText
        java.lang.String viewModelLoginText = null;
        // viewModel.rePassword
        java.lang.String viewModelRePassword = null;
        // viewModel.recoverPasswordText
        java.lang.String viewModelRecoverPasswordText = null;
        // viewModel.registerCompleteText
        java.lang.String viewModelRegisterCompleteText = null;
        // viewModel.selectedChildId
        int viewModelSelectedChildId = 0;
        // viewModel.username
        java.lang.String viewModelUsername = null;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;
        // viewModel.password
        java.lang.String viewModelPassword = null;

        // 0x3ff covers all ten bits, so the model is read only when something is dirty.
        if ((dirtyFlags & 0x3ffL) != 0) {
            viewModelJavaLangObjectNull = (viewModel) != (null);
            // each value is read only when its dirty bits are set
            if ((dirtyFlags & 0x209L) != 0 && viewModelJavaLangObjectNull) {
                // With a null model the getter is skipped and the local stays null, so the setText
                // calls below clear the fields.
                viewModelEmail = viewModel.getEmail();
            }
            // Each mask is the property's own bit plus 0x1 (model replaced) plus 0x200 (full
            // rebind). Here 0x203 = 0x200 + 0x2 + 0x1.
            if ((dirtyFlags & 0x203L) != 0 && viewModelJavaLangObjectNull) {
                viewModelLoginText = viewModel.getLoginText();
            }
            if ((dirtyFlags & 0x241L) != 0 && viewModelJavaLangObjectNull) {
                viewModelRePassword = viewModel.getRePassword();
            }
            if ((dirtyFlags & 0x301L) != 0 && viewModelJavaLangObjectNull) {
                viewModelRecoverPasswordText = viewModel.getRecoverPasswordText();
            }
            if ((dirtyFlags & 0x281L) != 0 && viewModelJavaLangObjectNull) {
                viewModelRegisterCompleteText = viewModel.getRegisterCompleteText();
            }
            if ((dirtyFlags & 0x205L) != 0 && viewModelJavaLangObjectNull) {
                // With no model, selectedChildId stays 0, and that 0 is what goes to the flipper
                // below.
                viewModelSelectedChildId = viewModel.getSelectedChildId();
            }
            if ((dirtyFlags & 0x221L) != 0 && viewModelJavaLangObjectNull) {
                viewModelUsername = viewModel.getUsername();
            }
            if ((dirtyFlags & 0x211L) != 0 && viewModelJavaLangObjectNull) {
                viewModelPassword = viewModel.getPassword();
            }
        }

        // Runs only on a pass after invalidateAll, so listeners and callbacks are attached once
        // rather than every pass. A plain setViewModel sets only 0x1 and does not attach them.
        if ((dirtyFlags & 0x200L) != 0) {

            this.createAccountButtonTextView.setOnClickListener(mCallback5);
            // Only the after-change hook gets a listener. It feeds the matching
            // InverseBindingListener, which pushes the new text into the model.
            android.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.logInTextView, (android.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, logInTextViewandroidTextAttrChanged);
            this.loginButtonTextView.setOnClickListener(mCallback4);
            android.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.loginEmailEditText, (android.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, loginEmailEditTextandroidTextAttrChanged);
            android.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.loginPasswordEditText, (android.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, loginPasswordEditTextandroidTextAttrChanged);
            this.mboundView12.setOnClickListener(mCallback6);
            android.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.recoverPasswordEditText, (android.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, recoverPasswordEditTextandroidTextAttrChanged);
            android.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.registerCompleteText, (android.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, registerCompleteTextandroidTextAttrChanged);
            android.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.registerEmailEditText, (android.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, registerEmailEditTextandroidTextAttrChanged);
            android.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.registerPasswordEditText, (android.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, registerPasswordEditTextandroidTextAttrChanged);
            android.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.registerRePasswordEditText, (android.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, registerRePasswordEditTextandroidTextAttrChanged);
            android.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.registerUsernameEditText, (android.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, registerUsernameEditTextandroidTextAttrChanged);
            android.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.registerUsernameUsernameEditText, (android.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, registerUsernameUsernameEditTextandroidTextAttrChanged);
            this.resetPasswordButtonTextView.setOnClickListener(mCallback7);
            // Registers the flipper listener through the project's ViewFlipperBindingAdapter; the
            // other views use the library's TextViewBindingAdapter.
            ViewFlipperBindingAdapter.setOnDisplayedChildAttrChanged(this.signUpViewFlipper, signUpViewFlipperdisplayedChildAttrChanged);
        }
        // View updates use the same masks as the reads above, so a value that was not read in this
        // pass is never written into a view.
        if ((dirtyFlags & 0x203L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.logInTextView, viewModelLoginText);
        }
        // One email value fills both the login and register email fields.
        if ((dirtyFlags & 0x209L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.loginEmailEditText, viewModelEmail);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.registerEmailEditText, viewModelEmail);
        }
        // One password value fills both password fields. The confirm field has its own rePassword
        // below.
        if ((dirtyFlags & 0x211L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.loginPasswordEditText, viewModelPassword);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.registerPasswordEditText, viewModelPassword);
        }
        if ((dirtyFlags & 0x301L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.recoverPasswordEditText, viewModelRecoverPasswordText);
        }
        if ((dirtyFlags & 0x281L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.registerCompleteText, viewModelRegisterCompleteText);
        }
        if ((dirtyFlags & 0x241L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.registerRePasswordEditText, viewModelRePassword);
        }
        // One username value fills both username fields.
        if ((dirtyFlags & 0x221L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.registerUsernameEditText, viewModelUsername);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.registerUsernameUsernameEditText, viewModelUsername);
        }
        // Moves the flipper to the panel index held by the model. A null model gives index 0.
        if ((dirtyFlags & 0x205L) != 0) {

            ViewFlipperBindingAdapter.setDisplayedChild(this.signUpViewFlipper, viewModelSelectedChildId);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // Routes a tap by the source id given to each click callback in the constructor. Each case
        // reads mViewModel into a local and does nothing when it is null.
        switch(sourceId) {
            // Source 1 is loginButtonTextView (mCallback4).
            case 1: {
                // localize variables for thread safety
                // viewModel
                uk.co.velrovia.communityapp.viewModel.SignInViewModel viewModel = mViewModel;
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;



                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {


                    viewModel.emailLogin();
                }
                break;
            }
            // Source 4 is resetPasswordButtonTextView (mCallback7).
            case 4: {
                // localize variables for thread safety
                // viewModel
                uk.co.velrovia.communityapp.viewModel.SignInViewModel viewModel = mViewModel;
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;



                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {


                    viewModel.resetPassword();
                }
                break;
            }
            // Source 3 is mboundView12 (mCallback6).
            case 3: {
                // localize variables for thread safety
                // viewModel
                uk.co.velrovia.communityapp.viewModel.SignInViewModel viewModel = mViewModel;
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;



                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {


                    viewModel.register();
                }
                break;
            }
            // Source 2 is createAccountButtonTextView (mCallback5).
            case 2: {
                // localize variables for thread safety
                // viewModel
                uk.co.velrovia.communityapp.viewModel.SignInViewModel viewModel = mViewModel;
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;



                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {


                    viewModel.emailRegister();
                }
                break;
            }
        }
    }
    /**
     * Inflates activity_sign_in with the default binding component. root and attachToRoot work as
     * in LayoutInflater.
     */
    @NonNull
    public static ActivitySignInBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivitySignInBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates the layout, checks its tag and builds this binding.
        return android.databinding.DataBindingUtil.<ActivitySignInBinding>inflate(inflater, uk.co.velrovia.communityapp.R.layout.activity_sign_in, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ActivitySignInBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    /**
     * Inflates with no parent and not attached, then builds the binding through bind. The caller
     * must add the root view itself.
     */
    @NonNull
    public static ActivitySignInBinding inflate(@NonNull LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // The returned view's tag is checked in bind.
        return bind(inflater.inflate(uk.co.velrovia.communityapp.R.layout.activity_sign_in, null, false), bindingComponent);
    }
    /**
     * Binds an already inflated view using the default binding component.
     */
    @NonNull
    public static ActivitySignInBinding bind(@NonNull android.view.View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivitySignInBinding bind(@NonNull android.view.View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // The layout's root carries this tag; any other view, such as one from a different layout
        // or one with a changed tag, is refused. getTag() is compared as an Object, so a null tag
        // also fails.
        if (!"layout/activity_sign_in_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        // Each call builds a new binding for the view.
        return new ActivitySignInBinding(bindingComponent, view);
    }
}
