/*
 * Carries a label screen's asset list, saved layout-manager bundle and current page across
 * parcelling. writeToParcel appends the list, bundle and page after the base State data. The
 * private constructor used by CREATOR reads them back in that same order.
 */
package uk.co.velrovia.communityapp.state;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import uk.co.velrovia.communityapp.State;
import uk.co.velrovia.communityapp.model.AssetModel;

public class LabelState extends State {
    public static Parcelable.Creator<LabelState> CREATOR = new Parcelable.Creator<LabelState>() {

        @Override
        public LabelState createFromParcel(Parcel parcel) {
            return new LabelState(parcel);
        }

        @Override
        public LabelState[] newArray(int size) {
            return new LabelState[size];
        }

    };

    public LabelState() {

    }

    /**
     * Field initializers run right after super(in), so the reads below overwrite their defaults.
     * Changing the read order relative to writeToParcel would put values into the wrong fields.
     */
    private LabelState(Parcel in) {
        super(in);

        this.assetModelList = in.readArrayList(AssetModel.class.getClassLoader());

        layoutManagerState = in.readBundle(getClass().getClassLoader());
        currentPage = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        super.writeToParcel(parcel, flags);

        parcel.writeList(assetModelList);

        parcel.writeBundle(layoutManagerState);
        parcel.writeInt(currentPage);
    }

    private List<AssetModel> assetModelList = new ArrayList<>();

    public List<AssetModel> getAssetModelList() {
        return assetModelList;
    }

    public void setAssetModelList(List<AssetModel> assetModelList) {
        this.assetModelList = assetModelList;
    }

    private Bundle layoutManagerState;

    public void setLayoutManagerState(Bundle layoutManagerState) {
        this.layoutManagerState = layoutManagerState;
    }

    public Bundle getLayoutManagerState() {
        return layoutManagerState;
    }

    /**
     * Starts at 0 for a fresh state; only a restored or explicitly set state carries another page.
     */
    private int currentPage = 0;

    public int getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }
}
