/*
 * Holds one page of comments and its MetaModel parsed from JSON, and attaches them to a stored
 * asset. buildFromJson configures Gson with custom deserializers for the list and for the comment,
 * asset, user and thumbnail types. save(uid) finds the AssetModel with that uid through RushSearch
 * and links each comment to it. It saves the comments, then updates and saves the asset.
 */
package uk.co.velrovia.communityapp.model;

import android.support.annotation.Nullable;

import co.uk.rushorm.core.RushCore;
import co.uk.rushorm.core.RushSearch;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.List;

import uk.co.velrovia.communityapp.Model;
import uk.co.velrovia.communityapp.model.deserializer.AssetModelDeserializer;
import uk.co.velrovia.communityapp.model.deserializer.CommentListModelDeserializer;
import uk.co.velrovia.communityapp.model.deserializer.CommentModelDeserializer;
import uk.co.velrovia.communityapp.model.deserializer.ThumbnailModelDeserializer;
import uk.co.velrovia.communityapp.model.deserializer.UserModelDeserializer;

public class CommentListModel extends Model {

    private static String TAG = "CommentListModel";
    private List<CommentModel> items;
    private MetaModel meta;

    public List<CommentModel> getItems() {
        return items;
    }

    public void setItems(List<CommentModel> items) {
        this.items = items;
    }

    public MetaModel getMeta() {
        return meta;
    }

    public void setMeta(MetaModel meta) {
        this.meta = meta;
    }

    @Override
    public String getUid() {
        return null;
    }

    public static CommentListModel buildFromJson(String json) {
        GsonBuilder gsonB = new GsonBuilder();
        gsonB.registerTypeAdapter(CommentListModel.class, new CommentListModelDeserializer());
        gsonB.registerTypeAdapter(AssetModel.class, new AssetModelDeserializer());
        gsonB.registerTypeAdapter(UserModel.class, new UserModelDeserializer());
        gsonB.registerTypeAdapter(ThumbnailModel.class, new ThumbnailModelDeserializer());
        gsonB.registerTypeAdapter(CommentModel.class, new CommentModelDeserializer());
        Gson gson = gsonB.create();
        return gson.fromJson(json, CommentListModel.class);
    }

    /**
     * Does nothing when uid is null or no stored asset has that uid, and in that case the comments
     * are not persisted.
     */
    public void save(@Nullable String uid) {
        final AssetModel model;
        if (uid != null) {
            model = new RushSearch().whereEqual("uid", uid).findSingle(AssetModel.class);
            if (model != null) {
                // Each comment gets its asset set and is registered before the batch save, so the
                // batch stores them with the link in place.
                for (CommentModel comment : items) {
                    comment.setAsset(model);
                    comment.registerWithId();
                }
                RushCore.getInstance().save(items);
                // The asset's comment list is replaced by this page. The count comes from the meta
                // total rather than items.size(): a page of 20 comments with a total of 42 gives a
                // count of 42. meta must be non-null here.
                model.setComments(items);
                model.setCommentCount(getMeta().getTotalCount());
                model.registerWithId();
                model.save();
            }
        }
    }
}
