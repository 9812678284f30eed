/*
 * Data binding hooks that let layouts set a RecyclerView's layoutManager and adapter attributes
 * and read them back. Each attribute is paired with an inverse getter and an empty change-event
 * hook, so bound values flow into the view but never out of it.
 */
package uk.co.velrovia.communityapp.adapter;

import android.databinding.BindingAdapter;
import android.databinding.InverseBindingAdapter;
import android.databinding.InverseBindingListener;
import android.databinding.InverseBindingMethod;
import android.databinding.InverseBindingMethods;
import android.support.v7.widget.RecyclerView;

/**
 * The class annotation also names getLayoutManager as the inverse method for layoutManager,
 * alongside the static inverse adapter declared below.
 */
@InverseBindingMethods(
        @InverseBindingMethod(type = RecyclerView.class,
                attribute = "layoutManager",
                method = "getLayoutManager"))
public class RecyclerViewBindingAdapter {

    @BindingAdapter("layoutManager")
    public static void setLayoutManager(RecyclerView view, RecyclerView.LayoutManager newLayoutManager) {
        // Each new binding value replaces the layout manager currently on the view.
        view.setLayoutManager(newLayoutManager);
    }
    //Attribute getter
    @InverseBindingAdapter(attribute = "layoutManager", event = "layoutManagerAttrChanged")
    public static RecyclerView.LayoutManager getLayoutManager(RecyclerView view) {
        return view.getLayoutManager();
    }
    //Change listener hook for the attribute; changes are not reported back
    @BindingAdapter("layoutManagerAttrChanged")
    public static void setOnLayoutManagerAttrChanged(RecyclerView view, InverseBindingListener listener) {
    }


    @BindingAdapter("adapter")
    public static void setAdapter(RecyclerView view, RecyclerView.Adapter newAdapter) {
        // Each new binding value replaces the adapter currently attached to the view.
        view.setAdapter(newAdapter);
    }
    //Attribute getter
    @InverseBindingAdapter(attribute = "adapter", event = "adapterAttrChanged")
    public static RecyclerView.Adapter getAdapter(RecyclerView view) {
        return view.getAdapter();
    }
    //Change listener hook for the attribute; changes are not reported back
    @BindingAdapter("adapterAttrChanged")
    public static void setOnAdapterAttrChanged(RecyclerView view, InverseBindingListener listener) {
    }

}
