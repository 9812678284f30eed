/*
 * Parcelable state that stores nothing beyond its State superclass, so parcelling round-trips only
 * the inherited data.
 */
package uk.co.velrovia.communityapp.state;

import android.os.Parcel;
import android.os.Parcelable;

import uk.co.velrovia.communityapp.State;

public class AssetState extends State {

    /**
     * The static CREATOR lets Android rebuild an AssetState through the Parcel constructor when
     * state is restored.
     */
    public static Parcelable.Creator<AssetState> CREATOR = new Parcelable.Creator<AssetState>() {
        public AssetState createFromParcel(Parcel parcel) {
            return new AssetState(parcel);
        }

        public AssetState[] newArray(int size) {
            return new AssetState[size];
        }
    };

    public AssetState() {
        super();
    }

    public AssetState(Parcel parcel) {
        super(parcel);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }
}
