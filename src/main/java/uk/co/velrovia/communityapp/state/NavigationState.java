/*
 * Remembers the selected tab id, the previously selected tab id and a list of fragment name
 * strings across parcelling. Both tab ids default to R.id.club in a fresh state. The private
 * constructor reads the values in the int, string list, int order that writeToParcel writes them.
 */
package uk.co.velrovia.communityapp.state;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import uk.co.velrovia.communityapp.R;
import uk.co.velrovia.communityapp.State;

public class NavigationState extends State {
    public static Parcelable.Creator<NavigationState> CREATOR = new Parcelable.Creator<NavigationState>() {

        @Override
        public NavigationState createFromParcel(Parcel parcel) {
            return new NavigationState(parcel);
        }

        @Override
        public NavigationState[] newArray(int size) {
            return new NavigationState[size];
        }

    };

    public NavigationState() {

    }

    private NavigationState(Parcel in) {
        super(in);

        selectedTabId = in.readInt();
        // readStringList fills the list created by the field initializer, which already exists
        // because initializers run right after super(in).
        in.readStringList(newFragments);
        previousSelectedTabId = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        super.writeToParcel(parcel, flags);

        parcel.writeInt(selectedTabId);
        parcel.writeStringList(newFragments);
        parcel.writeInt(previousSelectedTabId);
    }

    private int selectedTabId = R.id.club;

    public int getSelectedTabId() {
        return selectedTabId;
    }

    public void setSelectedTabId(int selectedTabId) {
        this.selectedTabId = selectedTabId;
    }

    private List<String> newFragments = new ArrayList<>();

    public List<String> getNewFragments() {
        return newFragments;
    }

    public void setNewFragments(List<String> newFragments) {
        this.newFragments = newFragments;
    }

    /**
     * Uses the same default as selectedTabId, so both ids are equal in a fresh state until a
     * setter changes one.
     */
    private int previousSelectedTabId = R.id.club;

    public int getPreviousSelectedTabId() {
        return previousSelectedTabId;
    }

    public void setPreviousSelectedTabId(int previousSelectedTabId) {
        this.previousSelectedTabId = previousSelectedTabId;
    }
}
