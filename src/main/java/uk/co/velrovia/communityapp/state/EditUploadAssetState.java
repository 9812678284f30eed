/*
 * Keeps the edit-upload screen's restorable values: a saved layout-manager bundle for search
 * results, a selected child id and a selected search type. These are written after the base State
 * data and read back in the same order by the private constructor that CREATOR calls. A user list
 * is held in memory only and is not written to the parcel.
 */
package uk.co.velrovia.communityapp.state;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import uk.co.velrovia.communityapp.State;
import uk.co.velrovia.communityapp.model.UserModel;

public class EditUploadAssetState extends State {

    public static Parcelable.Creator<EditUploadAssetState> CREATOR = new Parcelable.Creator<EditUploadAssetState>() {

        @Override
        public EditUploadAssetState createFromParcel(Parcel source) {
            return new EditUploadAssetState(source);
        }

        @Override
        public EditUploadAssetState[] newArray(int size) {
            return new EditUploadAssetState[size];
        }

    };

    public EditUploadAssetState() {

    }

    private EditUploadAssetState(Parcel in) {
        super(in);

        // Order must match writeToParcel: the bundle first, then the two ints.
        searchLayoutManagerState = in.readBundle(getClass().getClassLoader());

        selectedChildId = in.readInt();
        selectedSearchType = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        super.writeToParcel(parcel, flags);

        parcel.writeBundle(searchLayoutManagerState);
        parcel.writeInt(selectedChildId);
        parcel.writeInt(selectedSearchType);

    }

    /**
     * Not parcelled, so a restored instance starts with an empty list. With no setter, callers
     * fill the returned list in place.
     */
    private List<UserModel> searchUserModelList = new ArrayList<>();

    public List<UserModel> getSearchUserModelList() {
        return searchUserModelList;
    }

    private Bundle searchLayoutManagerState;

    public Bundle getSearchLayoutManagerState() {
        return searchLayoutManagerState;
    }

    public void setSearchLayoutManagerState(Bundle searchLayoutManagerState) {
        this.searchLayoutManagerState = searchLayoutManagerState;
    }

    private int selectedChildId = 0;

    public int getSelectedChildId() {
        return selectedChildId;
    }

    public void setSelectedChildId(int selectedChildId) {
        this.selectedChildId = selectedChildId;
    }

    private int selectedSearchType = 0;
}
