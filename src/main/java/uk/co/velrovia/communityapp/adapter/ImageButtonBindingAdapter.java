/*
 * Two-way data binding for an ImageButton's "selected" state. The setter and getter pass the flag
 * straight through, and the change-event hook keeps nothing.
 */
package uk.co.velrovia.communityapp.adapter;

import android.databinding.BindingAdapter;
import android.databinding.InverseBindingAdapter;
import android.databinding.InverseBindingListener;
import android.widget.ImageButton;

public class ImageButtonBindingAdapter {

    @BindingAdapter("selected")
    public static void setSelected(ImageButton imageButton, boolean selected) {
        imageButton.setSelected(selected);
    }

    @InverseBindingAdapter(attribute = "selected", event = "selectedAttrChanged")
    public static boolean getSelected(ImageButton imageButton) {
        return imageButton.isSelected();
    }

    /**
     * The listener is dropped, so a selection change on the button never pushes its value back
     * into the bound expression.
     */
    @BindingAdapter("selectedAttrChanged")
    public static void setOnSelectedAttrChanged(ImageButton imageButton,
                                                final InverseBindingListener listener) {
    }

}
