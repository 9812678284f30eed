package uk.co.velrovia.communityapp;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Base of every saved view-model state. It holds no data of its own, so it parcels nothing;
 * subclasses call super first and then write and read their own fields in the same order.
 * A plain State is used by view models that keep nothing across recreation.
 */
public class State implements Parcelable {

    public static final Parcelable.Creator<State> CREATOR = new Parcelable.Creator<State>() {
        @Override
        public State createFromParcel(Parcel in) {
            return new State(in);
        }

        @Override
        public State[] newArray(int size) {
            return new State[size];
        }
    };

    public State() {
    }

    protected State(Parcel in) {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
