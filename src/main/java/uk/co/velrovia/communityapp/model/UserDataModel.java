/*
 * Wraps one UserModel parsed from a JSON response, using Gson with custom deserializers for the
 * wrapper and user types. save() calls registerWithId on the wrapped user and then saves it.
 */
package uk.co.velrovia.communityapp.model;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import uk.co.velrovia.communityapp.Model;
import uk.co.velrovia.communityapp.model.deserializer.UserDataModelDeserializer;
import uk.co.velrovia.communityapp.model.deserializer.UserModelDeserializer;

public class UserDataModel extends Model {

    private UserModel data;

    public UserModel getData() {
        return data;
    }

    public void setData(UserModel data) {
        this.data = data;
    }

    @Override
    public String getUid() {
        return null;
    }

    public static UserDataModel buildFromJson(String json) {
        GsonBuilder gsonB = new GsonBuilder();
        gsonB.registerTypeAdapter(UserDataModel.class, new UserDataModelDeserializer());
        gsonB.registerTypeAdapter(UserModel.class, new UserModelDeserializer());
        Gson gson = gsonB.create();
        return gson.fromJson(json, UserDataModel.class);
    }

    public void save() {
        // Registration comes before save; data must be non-null, or this line throws.
        data.registerWithId();
        data.save();
    }
}
