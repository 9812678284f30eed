/*
 * Holds one page of assets parsed from JSON, along with its MetaModel, and stores the assets
 * locally through RushORM. buildFromJson sets up Gson with custom deserializers for the list and
 * for the asset, user, thumbnail and comment types nested in it. save() calls registerWithId on
 * each asset and then writes the whole list in one RushCore call.
 */
package uk.co.velrovia.communityapp.model;

import co.uk.rushorm.core.RushCore;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.List;

import uk.co.velrovia.communityapp.Model;
import uk.co.velrovia.communityapp.model.deserializer.AssetListModelDeserializer;
import uk.co.velrovia.communityapp.model.deserializer.AssetModelDeserializer;
import uk.co.velrovia.communityapp.model.deserializer.CommentModelDeserializer;
import uk.co.velrovia.communityapp.model.deserializer.ThumbnailModelDeserializer;
import uk.co.velrovia.communityapp.model.deserializer.UserModelDeserializer;

public class AssetListModel extends Model {

    private static String TAG = "AssetListModel";
    private List<AssetModel> items;
    private MetaModel meta;

    public List<AssetModel> getItems() {
        return items;
    }

    public void setItems(List<AssetModel> items) {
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

    public static AssetListModel buildFromJson(String json) {
        // A fresh Gson is built on each call, so no parser setup is shared between calls. Each
        // registered adapter is used wherever its type appears in the input.
        GsonBuilder gsonB = new GsonBuilder();
        gsonB.registerTypeAdapter(AssetListModel.class, new AssetListModelDeserializer());
        gsonB.registerTypeAdapter(AssetModel.class, new AssetModelDeserializer());
        gsonB.registerTypeAdapter(UserModel.class, new UserModelDeserializer());
        gsonB.registerTypeAdapter(ThumbnailModel.class, new ThumbnailModelDeserializer());
        gsonB.registerTypeAdapter(CommentModel.class, new CommentModelDeserializer());
        Gson gson = gsonB.create();
        return gson.fromJson(json, AssetListModel.class);
    }

    public void save() {
        // Every item is registered before the batch save below. items must be non-null, or this
        // loop throws a NullPointerException; an empty list saves nothing.
        for (AssetModel model : items) {
            model.registerWithId();
        }
        RushCore.getInstance().save(items);
    }


}
