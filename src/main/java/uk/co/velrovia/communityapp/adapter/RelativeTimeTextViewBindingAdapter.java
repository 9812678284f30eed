/*
 * Lets layouts bind RelativeTimeTextView attributes. relative_time_prefix and relative_time_suffix
 * map directly to setPrefix and setSuffix, while reference_time goes through a static adapter that
 * passes the long to setReferenceTime.
 */
package uk.co.velrovia.communityapp.adapter;

import android.databinding.BindingAdapter;
import android.databinding.BindingMethod;
import android.databinding.BindingMethods;

import com.github.curioustechizen.ago.RelativeTimeTextView;

@BindingMethods(
    value = {
        @BindingMethod(
            type = RelativeTimeTextView.class,
            attribute = "relative_time_prefix",
            method = "setPrefix"
        ),
        @BindingMethod(
            type = RelativeTimeTextView.class,
            attribute = "relative_time_suffix",
            method = "setSuffix"
        )
    }
)
public class RelativeTimeTextViewBindingAdapter {

    @BindingAdapter(
        value = {
            "reference_time"
        }
    )
    public static void setReferenceTime(RelativeTimeTextView textView, long referenceTime) {
        // The long is forwarded unchanged, so any unit conversion has to happen in the binding
        // expression.
        textView.setReferenceTime(referenceTime);
    }
}
