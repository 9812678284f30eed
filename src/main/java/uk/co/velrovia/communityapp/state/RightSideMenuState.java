/*
 * Builds the right side menu entries: every LabelModel row from the local Rush database, followed
 * by two fixed entries, Feedback and then About this app. It also keeps a saved layout-manager
 * bundle. The list and the bundle round-trip through a parcel in that order.
 */
package uk.co.velrovia.communityapp.state;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import co.uk.rushorm.core.RushSearch;

import java.util.ArrayList;
import java.util.List;

import uk.co.velrovia.communityapp.State;
import uk.co.velrovia.communityapp.model.LabelModel;

public class RightSideMenuState extends State {
    public static Parcelable.Creator<RightSideMenuState> CREATOR = new Parcelable.Creator<RightSideMenuState>() {

        @Override
        public RightSideMenuState createFromParcel(Parcel parcel) {
            return new RightSideMenuState(parcel);
        }

        @Override
        public RightSideMenuState[] newArray(int size) {
            return new RightSideMenuState[size];
        }

    };

    public RightSideMenuState() {
        // The fixed entries are appended after the database labels, so they appear at the end of
        // the menu.
        rightSideMenuList = new RushSearch().find(LabelModel.class);

        prepareRightSideMenuList();
    }

    /**
     * prepareRightSideMenuList is not called here because the parcelled list already contains the
     * two fixed entries, and calling it would add a second pair.
     */
    private RightSideMenuState(Parcel in) {
        super(in);

        rightSideMenuList = in.readArrayList(LabelModel.class.getClassLoader());
        layoutManagerState = in.readBundle(getClass().getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        super.writeToParcel(parcel, flags);

        parcel.writeList(rightSideMenuList);
        parcel.writeBundle(layoutManagerState);
    }

    private List<LabelModel> rightSideMenuList = new ArrayList<>();

    public List<LabelModel> getRightSideMenuList() {
        return rightSideMenuList;
    }

    /**
     * Appends the fixed pair to the list that was passed in, which changes the caller's list.
     * Passing a list that already holds those entries produces duplicates.
     */
    public void setRightSideMenuList(List<LabelModel> rightSideMenuList) {
        this.rightSideMenuList = rightSideMenuList;

        prepareRightSideMenuList();
    }

    private Bundle layoutManagerState;

    public Bundle getLayoutManagerState() {
        return layoutManagerState;
    }

    public void setLayoutManagerState(Bundle layoutManagerState) {
        this.layoutManagerState = layoutManagerState;
    }

    private void prepareRightSideMenuList() {
        LabelModel about = new LabelModel();
        about.setName("About this app");
        about.setUrl("");

        LabelModel feedback = new LabelModel();
        feedback.setName("Feedback");
        feedback.setUrl("");

        // Feedback is added before About, so it comes first in the menu.
        rightSideMenuList.add(feedback);
        rightSideMenuList.add(about);
    }
}
