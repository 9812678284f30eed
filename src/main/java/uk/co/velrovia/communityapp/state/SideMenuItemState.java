/*
 * A side menu item state with no fields of its own. Parcelling is left entirely to State, and
 * CREATOR rebuilds an instance through the private constructor, which only calls super(in).
 */
package uk.co.velrovia.communityapp.state;

import android.os.Parcel;
import android.os.Parcelable;

import uk.co.velrovia.communityapp.State;

public class SideMenuItemState extends State {
    public static Parcelable.Creator<SideMenuItemState> CREATOR = new Parcelable.Creator<SideMenuItemState>() {

        @Override
        public SideMenuItemState createFromParcel(Parcel parcel) {
            return new SideMenuItemState(parcel);
        }

        @Override
        public SideMenuItemState[] newArray(int size) {
            return new SideMenuItemState[size];
        }

    };

    public SideMenuItemState() {

    }

    private SideMenuItemState(Parcel in) {
        super(in);
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        super.writeToParcel(parcel, flags);
    }
}
