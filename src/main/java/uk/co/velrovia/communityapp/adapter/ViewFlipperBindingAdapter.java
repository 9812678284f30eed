/*
 * Two-way binding for the index of the child a ViewFlipper shows. It has a guarded setter, a
 * getter for reading the index back, and an empty change-event hook.
 */
package uk.co.velrovia.communityapp.adapter;

import android.databinding.BindingAdapter;
import android.databinding.InverseBindingAdapter;
import android.databinding.InverseBindingListener;
import android.databinding.InverseBindingMethod;
import android.databinding.InverseBindingMethods;
import android.widget.ViewFlipper;

@InverseBindingMethods(
        @InverseBindingMethod(type = ViewFlipper.class,
                attribute = "displayedChild",
                method = "getDisplayedChild"))
public class ViewFlipperBindingAdapter {

    @BindingAdapter("displayedChild")
    public static void setDisplayedChild(ViewFlipper view, int displayedChild) {
        // Switches only when the index differs, so rebinding 2 while child 2 is shown leaves the
        // flipper untouched.
        if (displayedChild != view.getDisplayedChild()) {
            view.setDisplayedChild(displayedChild);
        }
    }


    @InverseBindingAdapter(attribute = "displayedChild", event = "displayedChildAttrChanged")
    public static int getDisplayedChild(ViewFlipper view) {
        return view.getDisplayedChild();
    }


    /**
     * The listener is not stored, so flips made by the view itself are not written back to the
     * bound value.
     */
    @BindingAdapter("displayedChildAttrChanged")
    public static void setOnDisplayedChildAttrChanged(ViewFlipper view, InverseBindingListener inverseBindingListener) {

    }

}
