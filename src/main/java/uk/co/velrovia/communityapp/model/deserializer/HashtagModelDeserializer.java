/*
 * Creates a HashtagModel holding the "tag" string, or an empty model when "tag" is an explicit
 * JSON null.
 */
package uk.co.velrovia.communityapp.model.deserializer;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

import uk.co.velrovia.communityapp.model.HashtagModel;

public class HashtagModelDeserializer implements JsonDeserializer<HashtagModel> {
    @SuppressWarnings("unused")
    @Override
    public HashtagModel deserialize(JsonElement element, Type type, JsonDeserializationContext context) throws JsonParseException {
        JsonObject jsonObject = element.getAsJsonObject();

        HashtagModel hashtagModel = new HashtagModel();

        // The null check needs the "tag" key to exist, though its value may be null; no other
        // member of the object is consulted.
        if (!jsonObject.get("tag").isJsonNull()) {
            hashtagModel.setTag(jsonObject.get("tag").getAsString());
        }

        return hashtagModel;
    }
}
