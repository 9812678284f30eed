/*
 * Parcelable state that adds nothing beyond what State itself saves. Both constructors and
 * writeToParcel defer entirely to the superclass.
 */
package uk.co.velrovia.communityapp.state;

import android.os.Parcel;
import android.os.Parcelable;

import uk.co.velrovia.communityapp.State;

public class AlertState extends State {

    /**
     * Android looks up this static CREATOR to rebuild the object from a Parcel, and it does so
     * through the Parcel constructor.
     */
    public static Parcelable.Creator<AlertState> CREATOR = new Parcelable.Creator<AlertState>() {
        public AlertState createFromParcel(Parcel parcel) {
            return new AlertState(parcel);
        }

        public AlertState[] newArray(int size) {
            return new AlertState[size];
        }
    };

    public AlertState() {
        super();
    }

    public AlertState(Parcel parcel) {
        super(parcel);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }
}
