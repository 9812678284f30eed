/*
 * Wraps one AssetModel parsed from a JSON response and persists it. buildFromJson builds a Gson
 * with custom deserializers for the wrapper and for the asset, user and comment types met while
 * parsing. save() then calls registerWithId on the wrapped asset and saves it.
 */
package uk.co.velrovia.communityapp.model;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import uk.co.velrovia.communityapp.Model;
import uk.co.velrovia.communityapp.model.deserializer.AssetDataModelDeserializer;
import uk.co.velrovia.communityapp.model.deserializer.AssetModelDeserializer;
import uk.co.velrovia.communityapp.model.deserializer.CommentModelDeserializer;
import uk.co.velrovia.communityapp.model.deserializer.UserModelDeserializer;

public class AssetDataModel extends Model {

    private AssetModel data;

    public AssetModel getData() {
        return data;
    }

    public void setData(AssetModel data) {
        this.data = data;
    }

    /**
     * The wrapper has no identifier of its own, so it reports null.
     */
    @Override
    public String getUid() {
        return null;
    }

    public static AssetDataModel buildFromJson(String json) {
        GsonBuilder gsonB = new GsonBuilder();
        gsonB.registerTypeAdapter(AssetDataModel.class, new AssetDataModelDeserializer());
        gsonB.registerTypeAdapter(AssetModel.class, new AssetModelDeserializer());
        gsonB.registerTypeAdapter(UserModel.class, new UserModelDeserializer());
        gsonB.registerTypeAdapter(CommentModel.class, new CommentModelDeserializer());
        Gson gson = gsonB.create();
        return gson.fromJson(json, AssetDataModel.class);
    }

    public void save() {
        // registerWithId runs before save; data must be set, or this line throws a
        // NullPointerException.
        data.registerWithId();
        data.save();
    }
}
