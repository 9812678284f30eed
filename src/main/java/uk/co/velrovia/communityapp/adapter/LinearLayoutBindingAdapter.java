/*
 * Two-way binding for a LinearLayout's visibility int, passing View constants such as VISIBLE or
 * GONE unchanged in both directions.
 */
package uk.co.velrovia.communityapp.adapter;

import android.databinding.BindingAdapter;
import android.databinding.InverseBindingAdapter;
import android.databinding.InverseBindingListener;
import android.widget.LinearLayout;

public class LinearLayoutBindingAdapter {

    @BindingAdapter("visibility")
    public static void setVisibility(LinearLayout view, int visibility) {
        view.setVisibility(visibility);
    }

    @InverseBindingAdapter(attribute = "visibility", event = "visibilityAttrChanged")
    public static int getVisibility(LinearLayout view) {
        return view.getVisibility();
    }

    /**
     * The listener is not kept, so visibility changes made on the view are not written back to the
     * bound property.
     */
    @BindingAdapter("visibilityAttrChanged")
    public static void setOnVisibilityAttrChanged(LinearLayout view,
                                                final InverseBindingListener listener) {
    }

}
