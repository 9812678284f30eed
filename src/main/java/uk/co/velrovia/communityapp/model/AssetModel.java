package uk.co.velrovia.communityapp.model;

import co.uk.rushorm.core.Rush;
import co.uk.rushorm.core.RushCallback;
import co.uk.rushorm.core.RushCore;
import co.uk.rushorm.core.RushSearch;
import co.uk.rushorm.core.annotations.RushList;

import java.util.Date;
import java.util.List;

import uk.co.velrovia.communityapp.Model;

/**
 * An image or video post, stored locally as the offline cache of the feeds. The field names
 * uid, statusId, created, isFromContributor and user are used in queries.
 */
public class AssetModel extends Model implements Rush {

    private String uid;
    private Date created;
    private String name;
    private String slug;
    private int statusId;
    private String description;
    private String link;
    private String path;
    private int orientation;
    private int width;
    private int height;
    @RushList(classType = CommentModel.class)
    private List<CommentModel> comments;
    private int commentCount;
    private int likeCount;
    private boolean isLiked;
    private ThumbnailModel thumbnail;
    private String url;
    private String mobileUrl;
    private String shareUrl;
    private String assetType;
    private boolean isPinned;
    private UserModel user;
    /**
     * Copied from the user's isContributor in setUser, so the Club cache can query it.
     */
    private boolean isFromContributor;

    public AssetModel() {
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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSlug(String slug) {
        this.slug = slug;
    }

    public void setStatusId(int statusId) {
        this.statusId = statusId;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public List<CommentModel> getComments() {
        return comments;
    }

    public void setComments(List<CommentModel> comments) {
        this.comments = comments;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public boolean isLiked() {
        return isLiked;
    }

    public void setLiked(boolean liked) {
        this.isLiked = liked;
    }

    public ThumbnailModel getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(ThumbnailModel thumbnail) {
        this.thumbnail = thumbnail;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getMobileUrl() {
        return mobileUrl;
    }

    public void setMobileUrl(String mobileUrl) {
        this.mobileUrl = mobileUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getAssetType() {
        return assetType;
    }

    public void setAssetType(String assetType) {
        this.assetType = assetType;
    }

    public boolean isPinned() {
        return isPinned;
    }

    public void setPinned(boolean pinned) {
        this.isPinned = pinned;
    }

    public UserModel getUser() {
        return user;
    }

    /**
     * Also sets isFromContributor from the user; a null user counts as no contributor.
     */
    public void setUser(UserModel user) {
        this.user = user;
        this.isFromContributor = user != null && user.isContributor();
    }

    /**
     * Gives this asset, and its user, thumbnail and comments, the ids of their stored rows, so
     * that save updates those rows instead of adding copies. A user not stored yet is saved
     * here, so that other copies of it in the same list find it. Comments without an asset are
     * linked to this one.
     */
    public void registerWithId() {
        if (user != null) {
            user.registerOrSave();
        }
        if (comments != null) {
            for (CommentModel comment : comments) {
                if (comment.getAsset() == null) {
                    comment.setAsset(this);
                }
                comment.registerWithId();
            }
        }
        AssetModel stored = new RushSearch().whereEqual("uid", uid).findSingle(AssetModel.class);
        if (stored != null) {
            RushCore.getInstance().registerObjectWithId(this, stored.getId());
            if (thumbnail != null && thumbnail.getId() == null && stored.thumbnail != null) {
                RushCore.getInstance().registerObjectWithId(thumbnail, stored.thumbnail.getId());
            }
        }
    }

    /**
     * Registers this asset as registerWithId does and saves it if it is not stored yet, so that
     * other copies of it in the same list find it.
     */
    void registerOrSave() {
        registerWithId();
        if (getId() == null) {
            save();
        }
    }

    /**
     * Reloads every field from the stored asset with the same uid. Does nothing if there is none.
     */
    public void refresh() {
        AssetModel stored = new RushSearch().whereEqual("uid", uid).findSingle(AssetModel.class);
        if (stored != null) {
            RushCore.getInstance().registerObjectWithId(this, stored.getId());
            created = stored.created;
            name = stored.name;
            slug = stored.slug;
            statusId = stored.statusId;
            description = stored.description;
            link = stored.link;
            path = stored.path;
            orientation = stored.orientation;
            width = stored.width;
            height = stored.height;
            comments = stored.comments;
            commentCount = stored.commentCount;
            likeCount = stored.likeCount;
            isLiked = stored.isLiked;
            thumbnail = stored.thumbnail;
            url = stored.url;
            mobileUrl = stored.mobileUrl;
            shareUrl = stored.shareUrl;
            assetType = stored.assetType;
            isPinned = stored.isPinned;
            user = stored.user;
            isFromContributor = stored.isFromContributor;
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
