/*
 * Copies one label's required "uid" and "name" strings and its optional "url" into a new
 * LabelModel.
 */
package uk.co.velrovia.communityapp.model.deserializer;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

import uk.co.velrovia.communityapp.model.LabelModel;

public class LabelModelDeserializer implements JsonDeserializer<LabelModel> {
    @SuppressWarnings("unused")
    @Override
    public LabelModel deserialize(JsonElement element, Type type, JsonDeserializationContext context) throws JsonParseException {
        JsonObject jsonObject = element.getAsJsonObject();

        LabelModel labelModel = new LabelModel();
        labelModel.setUid(jsonObject.get("uid").getAsString());
        labelModel.setName(jsonObject.get("name").getAsString());
        // A JSON null "url" leaves the url unset, though the key itself must still be present;
        // "uid" and "name" are read without any null guard.
        if (!jsonObject.get("url").isJsonNull()){
            labelModel.setUrl(jsonObject.get("url").getAsString());
        }

        return labelModel;
    }
}
