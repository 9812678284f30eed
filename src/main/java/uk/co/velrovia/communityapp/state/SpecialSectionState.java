/*
 * Holds a list of UserModel entries, a section title and a Bundle, and carries the list and the
 * Bundle through an Android Parcel; the title is set only by the two-argument constructor.
 */
package uk.co.velrovia.communityapp.state;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import uk.co.velrovia.communityapp.State;
import uk.co.velrovia.communityapp.model.UserModel;

public class SpecialSectionState extends State {

    private Bundle layoutManagerState;

    /**
     * Starts as an empty list. The two-argument constructor and setUserModelList assign the
     * caller's list object itself, so later changes to that list show here.
     */
    private List<UserModel> userModelList = new ArrayList<>();
    private String sectionTitle;

    public SpecialSectionState() {
        super();
    }

    /**
     * Private, so only CREATOR builds from a Parcel. It reads the list and then the Bundle, the
     * order writeToParcel writes them.
     */
    private SpecialSectionState(Parcel in){
        super(in);
        // The UserModel class loader is needed to rebuild the list elements.
        this.userModelList = in.readArrayList(UserModel.class.getClassLoader());
        this.layoutManagerState = in.readBundle(getClass().getClassLoader());
    }
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeList(this.userModelList);
        dest.writeBundle(this.layoutManagerState);
    }

    public SpecialSectionState(String sectionTitle, List<UserModel> userModelList){
        this.sectionTitle = sectionTitle;
        this.userModelList = userModelList;
    }

    public static Parcelable.Creator<SpecialSectionState> CREATOR = new Parcelable.Creator<SpecialSectionState>() {
        @Override
        public SpecialSectionState createFromParcel(Parcel source) {
            return new SpecialSectionState(source);
        }

        @Override
        public SpecialSectionState[] newArray(int size) {
            return new SpecialSectionState[size];
        }
    };


    public Bundle getLayoutManagerState() {
        return layoutManagerState;
    }

    public void setLayoutManagerState(Bundle layoutManagerState) {
        this.layoutManagerState = layoutManagerState;
    }

    public List<UserModel> getUserModelList() {
        return userModelList;
    }

    public void setUserModelList(List<UserModel> userModelList) {
        this.userModelList = userModelList;
    }
}
