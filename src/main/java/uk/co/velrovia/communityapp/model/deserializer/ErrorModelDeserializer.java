/*
 * Turns an error envelope's "data" object into an ErrorModel, copying name, code and status and
 * flattening the "message" member into a single string.
 */
package uk.co.velrovia.communityapp.model.deserializer;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.util.Map;

import uk.co.velrovia.communityapp.model.ErrorModel;

public class ErrorModelDeserializer implements JsonDeserializer<ErrorModel> {
    @SuppressWarnings("unused")
    @Override
    public ErrorModel deserialize(JsonElement element, Type type, JsonDeserializationContext context) throws JsonParseException {
        JsonObject jsonObject = element.getAsJsonObject();
        JsonObject dataObject = jsonObject.get("data").getAsJsonObject();

        ErrorModel errorModel = new ErrorModel();
        errorModel.setName(dataObject.get("name").getAsString());
        errorModel.setCode(dataObject.get("code").getAsInt());
        errorModel.setStatus(dataObject.get("status").getAsInt());

        // The message starts empty and stays empty when the server sends null.
        String message = "";

        if (!dataObject.get("message").isJsonNull()) {
            // A plain string message is taken directly. A JSON object makes getAsString throw
            // UnsupportedOperationException, which sends control into the catch below.
            try {
                message = dataObject.get("message").getAsString();
            } catch (UnsupportedOperationException e){
                // Validation errors arrive as an object of field name to message array
                JsonObject messageObject = dataObject.get("message").getAsJsonObject();

                for (Map.Entry<String, JsonElement> entry: messageObject.entrySet()){
                    JsonArray jsonArray = entry.getValue().getAsJsonArray();
                    for (JsonElement serverMessage : jsonArray){
                        // Each field's messages are appended with a trailing newline, in the
                        // object's member order. For example,
                        // {"email":["Invalid."],"name":["Required."]} becomes
                        // "Invalid.\nRequired.\n".
                        message += serverMessage.getAsString() + "\n";
                    }
                }
            }
        }
        errorModel.setMessage(message);

        return errorModel;
    }
}
