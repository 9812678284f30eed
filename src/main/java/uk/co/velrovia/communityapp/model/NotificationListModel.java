/*
 * Parses a page of notifications with its MetaModel from JSON and stores them through RushORM.
 * Besides the list and notification adapters, buildFromJson registers deserializers for the asset,
 * user, thumbnail and comment types. Any of those types met while parsing therefore gets its
 * custom handling. save() calls registerWithId on every notification and then writes the list in
 * one RushCore call.
 */
package uk.co.velrovia.communityapp.model;

import co.uk.rushorm.core.RushCore;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.List;

import uk.co.velrovia.communityapp.Model;
import uk.co.velrovia.communityapp.model.deserializer.AssetModelDeserializer;
import uk.co.velrovia.communityapp.model.deserializer.CommentModelDeserializer;
import uk.co.velrovia.communityapp.model.deserializer.NotificationListModelDeserializer;
import uk.co.velrovia.communityapp.model.deserializer.NotificationModelDeserializer;
import uk.co.velrovia.communityapp.model.deserializer.ThumbnailModelDeserializer;
import uk.co.velrovia.communityapp.model.deserializer.UserModelDeserializer;

public class NotificationListModel extends Model {

    private List<NotificationModel> items;
    private MetaModel meta;

    public List<NotificationModel> getItems() {
        return items;
    }

    public void setItems(List<NotificationModel> items) {
        this.items = items;
    }

    public MetaModel getMeta() {
        return meta;
    }

    public void setMeta(MetaModel meta) {
        this.meta = meta;
    }

    /**
     * The wrapper has no identifier of its own, so it reports null.
     */
    @Override
    public String getUid() {
        return null;
    }

    public static NotificationListModel buildFromJson(String json) {
        GsonBuilder gsonB = new GsonBuilder();
        // A new Gson is configured per call, so adapters registered here affect only this parse.
        gsonB.registerTypeAdapter(NotificationListModel.class, new NotificationListModelDeserializer());
        gsonB.registerTypeAdapter(NotificationModel.class, new NotificationModelDeserializer());
        gsonB.registerTypeAdapter(AssetModel.class, new AssetModelDeserializer());
        gsonB.registerTypeAdapter(UserModel.class, new UserModelDeserializer());
        gsonB.registerTypeAdapter(ThumbnailModel.class, new ThumbnailModelDeserializer());
        gsonB.registerTypeAdapter(CommentModel.class, new CommentModelDeserializer());
        Gson gson = gsonB.create();
        return gson.fromJson(json, NotificationListModel.class);
    }

    public void save() {
        // Every notification is registered before the single batch save. items must be set, or the
        // loop fails with a NullPointerException.
        for (NotificationModel model : items) {
            model.registerWithId();
        }
        RushCore.getInstance().save(items);
    }
}
