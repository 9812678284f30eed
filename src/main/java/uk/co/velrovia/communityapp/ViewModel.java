/*
 * Observable base for data-bound view models. Subclasses receive lifecycle callbacks and must call
 * super in each, and they save and restore themselves through setState and getState.
 */
package uk.co.velrovia.communityapp;

import android.databinding.BaseObservable;
import android.support.annotation.CallSuper;
import android.support.annotation.Nullable;

public abstract class ViewModel extends BaseObservable {

    protected ViewModel(@Nullable State state) {
    }

    @CallSuper
    public void onStart() { }

    @CallSuper
    public void onResume() { }

    @CallSuper
    public void onPause() { }

    @CallSuper
    public void onStop() { }

    public abstract void setState(@Nullable State state);
    public abstract State getState();
}
