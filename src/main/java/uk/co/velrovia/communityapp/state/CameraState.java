/*
 * Parcelable state that holds three integers: the current UI, the previous UI and the current
 * facing. A new instance starts all three at 0. They are written after the superclass data and
 * read back in the same order.
 */
package uk.co.velrovia.communityapp.state;

import android.os.Parcel;
import android.os.Parcelable;

import uk.co.velrovia.communityapp.State;

public class CameraState extends State {

    int currentUI;
    int lastUI;
    int currentFacing;

    public static Parcelable.Creator<CameraState> CREATOR = new Parcelable.Creator<CameraState>() {
        public CameraState createFromParcel(Parcel parcel) {
            return new CameraState(parcel);
        }

        public CameraState[] newArray(int size) {
            return new CameraState[size];
        }
    };

    public CameraState() {
        super();
    }

    /**
     * The reads must mirror writeToParcel exactly (currentUI, lastUI, then currentFacing), each
     * after super has consumed its own part of the Parcel.
     */
    public CameraState(Parcel parcel) {
        super(parcel);
        currentUI = parcel.readInt();
        lastUI = parcel.readInt();
        currentFacing = parcel.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(currentUI);
        dest.writeInt(lastUI);
        dest.writeInt(currentFacing);
    }

    public int getCurrentUI() {
        return currentUI;
    }

    public void setCurrentUI(int currentUI) {
        this.currentUI = currentUI;
    }

    public int getLastUI() {
        return lastUI;
    }

    public void setLastUI(int lastUI) {
        this.lastUI = lastUI;
    }

    public int getCurrentFacing() {
        return currentFacing;
    }

    public void setCurrentFacing(int currentFacing) {
        this.currentFacing = currentFacing;
    }
}
