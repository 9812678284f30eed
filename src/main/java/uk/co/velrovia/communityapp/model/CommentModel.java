package uk.co.velrovia.communityapp.model;

import android.support.annotation.Nullable;

import co.uk.rushorm.core.Rush;
import co.uk.rushorm.core.RushCallback;
import co.uk.rushorm.core.RushCore;
import co.uk.rushorm.core.RushSearch;

import java.util.Date;

import uk.co.velrovia.communityapp.Model;

/**
 * A comment on an asset, optionally with a video or image reply as attachment. The field names
 * uid, asset and created are used in queries.
 */
public class CommentModel extends Model implements Rush {

    private String uid;
    private Date created;
    private String text;
    private UserModel user;
    private AssetModel attachment;
    /**
     * The asset this comment belongs to.
     */
    private AssetModel asset;

    public CommentModel() {
    }

    @Override
    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public Date getCreated() {
        return created;
    }

    public void setCreated(Date created) {
        this.created = created;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public UserModel getUser() {
        return user;
    }

    public void setUser(UserModel user) {
        this.user = user;
    }

    public AssetModel getAttachment() {
        return attachment;
    }

    public void setAttachment(AssetModel attachment) {
        this.attachment = attachment;
    }

    AssetModel getAsset() {
        return asset;
    }

    public void setAsset(AssetModel asset) {
        this.asset = asset;
    }

    /**
     * Gives this comment, its user and its attachment the ids of their stored rows, so that save
     * updates those rows instead of adding copies. A user or attachment not stored yet is saved
     * here, so that other copies of it in the same list find it.
     */
    public void registerWithId() {
        if (user != null) {
            user.registerOrSave();
        }
        if (attachment != null) {
            attachment.registerOrSave();
        }
        CommentModel stored = findByUid(uid);
        if (stored != null) {
            RushCore.getInstance().registerObjectWithId(this, stored.getId());
        }
    }

    @Nullable
    public static CommentModel findByUid(String uid) {
        return new RushSearch().whereEqual("uid", uid).findSingle(CommentModel.class);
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
