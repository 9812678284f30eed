/*
 * Unwraps a response of the form {"data": {...}} into a UserDataModel, handing the inner object to
 * the Gson context so that whatever adapter Gson has registered for UserModel does the parsing.
 */
package uk.co.velrovia.communityapp.model.deserializer;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

import uk.co.velrovia.communityapp.model.UserDataModel;
import uk.co.velrovia.communityapp.model.UserModel;

public class UserDataModelDeserializer implements JsonDeserializer<UserDataModel> {

    @Override
    public UserDataModel deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {

        JsonObject jsonObject = json.getAsJsonObject();

        // Only the "data" member is read; any other top-level members of the response are ignored.
        UserModel userModel = context.deserialize(jsonObject.get("data"), UserModel.class);

        UserDataModel userDataModel = new UserDataModel();
        userDataModel.setData(userModel);
        return userDataModel;
    }
}
