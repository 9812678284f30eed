/*
 * Looks up the settings screen's user by uid in the local Rush database when it is built with a
 * non-null uid. Parcelling writes and reads only the base State data. A state rebuilt through
 * CREATOR therefore has no user until setUserModel is called.
 */
package uk.co.velrovia.communityapp.state;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Nullable;

import co.uk.rushorm.core.RushSearch;

import uk.co.velrovia.communityapp.State;
import uk.co.velrovia.communityapp.model.UserModel;

public class SettingsState extends State {
    public static Parcelable.Creator<SettingsState> CREATOR = new Parcelable.Creator<SettingsState>() {

        @Override
        public SettingsState createFromParcel(Parcel parcel) {
            return new SettingsState(parcel);
        }

        @Override
        public SettingsState[] newArray(int size) {
            return new SettingsState[size];
        }

    };

    public SettingsState(@Nullable String uid) {
        // A null uid skips the query and leaves userModel null.
        if (uid != null) {
            userModel = new RushSearch()
                    .whereEqual("uid", uid)
                    .findSingle(UserModel.class);
        }
    }

    public SettingsState(Parcel in) {
        super(in);
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        super.writeToParcel(parcel, flags);
    }

    private UserModel userModel;

    public UserModel getUserModel() {
        return userModel;
    }

    public void setUserModel(UserModel userModel) {
        this.userModel = userModel;
    }
}
