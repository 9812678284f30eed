package uk.co.velrovia.communityapp.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.Nullable;

import co.uk.rushorm.core.Rush;
import co.uk.rushorm.core.RushCallback;
import co.uk.rushorm.core.RushCore;
import co.uk.rushorm.core.RushSearch;

import java.util.Date;

import uk.co.velrovia.communityapp.CommunityApplication;
import uk.co.velrovia.communityapp.Model;
import uk.co.velrovia.communityapp.util.Constants;

/**
 * A user profile, stored locally. The session itself (token and uid of the logged-in user) lives
 * in the LOGIN_SP preferences.
 */
public class UserModel extends Model implements Rush {

    private String uid;
    private String username;
    private String facebookId;
    private String twitterId;
    private Date created;
    private Date updated;
    private Date notificationsRead;
    private int followers;
    private int following;
    private boolean followed;
    private String profileImage;
    private String mobileUrl;
    private boolean isContributor;

    public UserModel() {
    }

    @Override
    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setFacebookId(String facebookId) {
        this.facebookId = facebookId;
    }

    public void setTwitterId(String twitterId) {
        this.twitterId = twitterId;
    }

    public void setCreated(Date created) {
        this.created = created;
    }

    public void setUpdated(Date updated) {
        this.updated = updated;
    }

    public void setNotificationsRead(Date notificationsRead) {
        this.notificationsRead = notificationsRead;
    }

    public int getFollowers() {
        return followers;
    }

    public void setFollowers(int followers) {
        this.followers = followers;
    }

    public int getFollowing() {
        return following;
    }

    public void setFollowing(int following) {
        this.following = following;
    }

    public boolean isFollowed() {
        return followed;
    }

    public void setFollowed(boolean followed) {
        this.followed = followed;
    }

    public String getProfileImage() {
        return profileImage;
    }

    public void setProfileImage(String profileImage) {
        this.profileImage = profileImage;
    }

    public void setMobileUrl(String mobileUrl) {
        this.mobileUrl = mobileUrl;
    }

    public boolean isContributor() {
        return isContributor;
    }

    public void setContributor(boolean contributor) {
        this.isContributor = contributor;
    }

    /**
     * True when this is the logged-in user.
     */
    public boolean isCurrentUser() {
        return uid != null && uid.equals(getLoggedInUserUid());
    }

    /**
     * Gives this user the id of the stored user with the same uid, so that save updates that row
     * instead of adding another.
     */
    public void registerWithId() {
        UserModel stored = findByUid(uid);
        if (stored != null) {
            RushCore.getInstance().registerObjectWithId(this, stored.getId());
        }
    }

    /**
     * Registers this user as registerWithId does and saves it if it is not stored yet, so that
     * other copies of it in the same list find it.
     */
    void registerOrSave() {
        registerWithId();
        if (getId() == null) {
            save();
        }
    }

    private static SharedPreferences getLoginPreferences(Context context) {
        return context.getSharedPreferences(Constants.LOGIN_SP, Context.MODE_PRIVATE);
    }

    /**
     * Logged in means a token is stored.
     */
    public static boolean isLoggedIn() {
        return getLoginPreferences(CommunityApplication.getContext()).getString("token", null) != null;
    }

    @Nullable
    public static String getLoggedInUserUid() {
        return getLoginPreferences(CommunityApplication.getContext()).getString("uid", null);
    }

    @Nullable
    public static UserModel findByUid(String uid) {
        return new RushSearch().whereEqual("uid", uid).findSingle(UserModel.class);
    }

    @Nullable
    public static UserModel findByUsername(String username) {
        return new RushSearch().whereEqual("username", username).findSingle(UserModel.class);
    }

    /**
     * Ends the session: clears the LOGIN_SP preferences (token, uid and notificationsRead) and
     * deletes the stored notifications, which belong to the user that logs out.
     */
    public static void logout(Context context) {
        getLoginPreferences(context).edit().clear().commit();
        RushCore.getInstance().delete(new RushSearch().find(NotificationModel.class));
    }

    @Override
    public void save() {
        RushCore.getInstance().save(this);
    }

    @Override
    public void save(RushCallback callback) {
        RushCore.getInstance().save(this, callback);
    }

    @Override
    public void delete() {
        RushCore.getInstance().delete(this);
    }

    @Override
    public void delete(RushCallback callback) {
        RushCore.getInstance().delete(this, callback);
    }

    @Override
    public String getId() {
        return RushCore.getInstance().getId(this);
    }
}
