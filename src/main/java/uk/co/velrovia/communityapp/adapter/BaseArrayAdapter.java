/*
 * List adapter type that also supplies a Filter, as autocomplete fields need.
 */
package uk.co.velrovia.communityapp.adapter;

import android.widget.BaseAdapter;
import android.widget.Filterable;

public abstract class BaseArrayAdapter extends BaseAdapter implements Filterable {
}
