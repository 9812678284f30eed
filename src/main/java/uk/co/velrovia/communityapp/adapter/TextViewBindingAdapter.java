/*
 * Declares getVisibility as the inverse getter for a TextView's visibility attribute, so layouts
 * can bind it two-way.
 */
package uk.co.velrovia.communityapp.adapter;

import android.databinding.InverseBindingMethod;
import android.databinding.InverseBindingMethods;
import android.widget.TextView;

@InverseBindingMethods(
        @InverseBindingMethod(type = TextView.class,
                attribute = "visibility",
                method = "getVisibility"))
public class TextViewBindingAdapter {
}
