/*
 * Holds one profile's user, that user's assets, a scroll bundle, a page counter, the follower,
 * following and post label texts, and a followed flag. The uid constructor seeds the user and
 * assets from the local Rush database. After that, callers update fields through the setters. The
 * state round-trips through a parcel, and the private constructor's read order mirrors
 * writeToParcel.
 */
package uk.co.velrovia.communityapp.state;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.util.Log;

import co.uk.rushorm.core.RushSearch;

import com.crashlytics.android.Crashlytics;

import java.util.ArrayList;
import java.util.List;

import uk.co.velrovia.communityapp.State;
import uk.co.velrovia.communityapp.model.AssetModel;
import uk.co.velrovia.communityapp.model.UserModel;

public class ProfileState extends State {
    private static final String TAG = "ProfileState";

    public static Parcelable.Creator<ProfileState> CREATOR = new Parcelable.Creator<ProfileState>() {

        @Override
        public ProfileState createFromParcel(Parcel parcel) {
            return new ProfileState(parcel);
        }

        @Override
        public ProfileState[] newArray(int size) {
            return new ProfileState[size];
        }

    };

    /**
     * A null uid yields an empty state with no user, no assets and page 0. A failed lookup is
     * logged to Crashlytics with the requested uid and the logged-in user's uid, and it leaves
     * userModel null, so no asset query runs.
     */
    public ProfileState(@Nullable String uid) {

        if (uid != null) {
            try {
                userModel = UserModel.findByUid(uid);
            } catch (Exception e) {
                Crashlytics.log(Log.ERROR, TAG, "Cannot find user uid " + uid + " for user: " + UserModel.getLoggedInUserUid());
                Crashlytics.logException(e);
            }

            if (userModel != null) {
                // Loads every stored asset whose user column equals this user, newest created
                // first.
                assetModelList = new RushSearch()
                        .whereEqual("user", userModel)
                        .orderDesc("created")
                        .find(AssetModel.class);

                if (assetModelList.size() > 0) {
                    // Derives the page counter from the local row count. For example, 45 assets
                    // give 45 / 20 + 1 = 3, exactly 20 give 2, and an empty result leaves it at 0.
                    currentPage = (assetModelList.size() / 20) + 1;
                }
            }
        }
    }

    private ProfileState(Parcel in) {
        super(in);

        // The user travels as a Serializable while the assets go as a list. The order here must
        // match writeToParcel field by field.
        userModel = (UserModel) in.readSerializable();

        assetModelList = in.readArrayList(AssetModel.class.getClassLoader());

        layoutManagerState = in.readBundle(getClass().getClassLoader());
        currentPage = in.readInt();

        followersText = in.readString();
        followingText = in.readString();
        postsText = in.readString();

        // Any non-zero byte reads as followed; a null flag was written as 0.
        followed = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        super.writeToParcel(parcel, flags);

        parcel.writeSerializable(userModel);

        parcel.writeList(assetModelList);

        parcel.writeBundle(layoutManagerState);
        parcel.writeInt(currentPage);

        parcel.writeString(followersText);
        parcel.writeString(followingText);
        parcel.writeString(postsText);

        // Because of this branch, a null flag comes back from a round trip as false, never null.
        if (followed != null) {
            parcel.writeByte((byte) (followed ? 1 : 0));
        } else {
            parcel.writeByte((byte) 0);
        }
    }

    private UserModel userModel;

    public UserModel getUserModel() {
        return userModel;
    }

    public void setUserModel(UserModel userModel) {
        this.userModel = userModel;
    }

    private Bundle layoutManagerState;

    public Bundle getLayoutManagerState() {
        return layoutManagerState;
    }

    public void setLayoutManagerState(Bundle layoutManagerState) {
        this.layoutManagerState = layoutManagerState;
    }

    private List<AssetModel> assetModelList = new ArrayList<>();

    public List<AssetModel> getAssetModelList() {
        return assetModelList;
    }

    public void setAssetModelList(List<AssetModel> assetModelList) {
        this.assetModelList = assetModelList;
    }

    private int currentPage = 0;

    public int getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    private String followersText;

    public String getFollowersText() {
        return followersText;
    }

    public void setFollowersText(String followersText) {
        this.followersText = followersText;
    }

    private String followingText;

    public String getFollowingText() {
        return followingText;
    }

    public void setFollowingText(String followingText) {
        this.followingText = followingText;
    }

    private String postsText;

    public String getPostsText() {
        return postsText;
    }

    public void setPostsText(String postsText) {
        this.postsText = postsText;
    }

    /**
     * Boxed, so setFollowed may store null and isFollowed can then return null until a parcel
     * round trip turns it into false.
     */
    private Boolean followed = false;

    public Boolean isFollowed() {
        return followed;
    }

    public void setFollowed(Boolean followed) {
        this.followed = followed;
    }
}
