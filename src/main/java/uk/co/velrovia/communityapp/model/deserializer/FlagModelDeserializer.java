/*
 * Reads the integer "id" and the string "name" of one flag object into a new FlagModel; both
 * members are required and nothing else is read.
 */
package uk.co.velrovia.communityapp.model.deserializer;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

import uk.co.velrovia.communityapp.model.FlagModel;

public class FlagModelDeserializer implements JsonDeserializer<FlagModel> {
    @SuppressWarnings("unused")
    @Override
    public FlagModel deserialize(JsonElement element, Type type, JsonDeserializationContext context) throws JsonParseException {
        // The element must be a JSON object, because getAsJsonObject throws otherwise.
        JsonObject jsonObject = element.getAsJsonObject();

        FlagModel flagModel = new FlagModel();
        flagModel.setId(jsonObject.get("id").getAsInt());
        flagModel.setName(jsonObject.get("name").getAsString());

        return flagModel;
    }
}
