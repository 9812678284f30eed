package uk.co.velrovia.communityapp.model;

import android.support.annotation.Nullable;

import co.uk.rushorm.core.Rush;
import co.uk.rushorm.core.RushCallback;
import co.uk.rushorm.core.RushCore;
import co.uk.rushorm.core.RushSearch;

import java.util.Date;

import uk.co.velrovia.communityapp.Model;

/**
 * An alert for the logged-in user. The field names time and isNew are used in queries.
 */
public class NotificationModel extends Model implements Rush {

    private String uid;
    private String message;
    private String url;
    private boolean isNew;
    private Date time;
    private AssetModel attachment;
    private UserModel from;

    public NotificationModel() {
    }

    @Override
    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public boolean isNew() {
        return isNew;
    }

    public void setNew(boolean isNew) {
        this.isNew = isNew;
    }

    public Date getTime() {
        return time;
    }

    public void setTime(Date time) {
        this.time = time;
    }

    public void setAttachment(AssetModel attachment) {
        this.attachment = attachment;
    }

    public UserModel getFrom() {
        return from;
    }

    public void setFrom(UserModel from) {
        this.from = from;
    }

    /**
     * Null when there is no attachment.
     */
    @Nullable
    public String getAttachmentUid() {
        return attachment != null ? attachment.getUid() : null;
    }

    /**
     * Null when there is no attachment or it has no thumbnail.
     */
    @Nullable
    public ThumbnailModel getAttachmentThumbnail() {
        return attachment != null ? attachment.getThumbnail() : null;
    }

    /**
     * Gives this notification, its sender and its attachment the ids of their stored rows, so that
     * save updates those rows instead of adding copies. A sender or attachment not stored yet is
     * saved here, so that other copies of it in the same list find it.
     */
    public void registerWithId() {
        if (from != null) {
            from.registerOrSave();
        }
        if (attachment != null) {
            attachment.registerOrSave();
        }
        NotificationModel stored = new RushSearch().whereEqual("uid", uid).findSingle(NotificationModel.class);
        if (stored != null) {
            RushCore.getInstance().registerObjectWithId(this, stored.getId());
        }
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
