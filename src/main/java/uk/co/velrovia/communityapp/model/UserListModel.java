/*
 * Parses a page of users with its MetaModel from JSON and stores them through RushORM.
 * buildFromJson sets up Gson with custom list and user deserializers. save() calls registerWithId
 * on each user before writing the list in one batch.
 */
package uk.co.velrovia.communityapp.model;

import co.uk.rushorm.core.RushCore;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.List;

import uk.co.velrovia.communityapp.Model;
import uk.co.velrovia.communityapp.model.deserializer.UserListModelDeserializer;
import uk.co.velrovia.communityapp.model.deserializer.UserModelDeserializer;

public class UserListModel extends Model {

    private static String TAG = "UserListModel";
    private List<UserModel> items;
    private MetaModel meta;

    public List<UserModel> getItems() {
        return items;
    }

    public void setItems(List<UserModel> items) {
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

    public static UserListModel buildFromJson(String json) {
        GsonBuilder gsonB = new GsonBuilder();
        // A new Gson is configured per call, so adapters registered here do not affect other
        // parsers.
        gsonB.registerTypeAdapter(UserListModel.class, new UserListModelDeserializer());
        gsonB.registerTypeAdapter(UserModel.class, new UserModelDeserializer());
        Gson gson = gsonB.create();
        return gson.fromJson(json, UserListModel.class);
    }

    public void save() {
        // The loop needs a non-null items list. An empty list registers nothing, and the batch
        // save receives an empty list.
        for (UserModel model : items) {
            model.registerWithId();
        }
        RushCore.getInstance().save(items);
    }
}
