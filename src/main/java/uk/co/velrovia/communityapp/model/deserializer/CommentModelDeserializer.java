/*
 * Maps one comment JSON object to a CommentModel, passing the author and any attached asset to the
 * Gson context.
 */
package uk.co.velrovia.communityapp.model.deserializer;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

import uk.co.velrovia.communityapp.model.AssetModel;
import uk.co.velrovia.communityapp.model.CommentModel;
import uk.co.velrovia.communityapp.model.UserModel;
import uk.co.velrovia.communityapp.util.Util;

public class CommentModelDeserializer implements JsonDeserializer<CommentModel> {
    @SuppressWarnings("unused")
    @Override
    public CommentModel deserialize(JsonElement element, Type type, JsonDeserializationContext context) throws JsonParseException {
        JsonObject jsonObject = element.getAsJsonObject();

        CommentModel commentModel = new CommentModel();
        commentModel.setUid(jsonObject.get("uid").getAsString());
        // The creation time is stored as returned by Util.getLocalDateFromUTCString.
        commentModel.setCreated(Util.getLocalDateFromUTCString(jsonObject.get("created").getAsString()));

        // A JSON null "text" leaves the text field untouched rather than storing an empty string.
        if (!jsonObject.get("text").isJsonNull()) {
            commentModel.setText(jsonObject.get("text").getAsString());
        }

        UserModel userModel = context.deserialize(jsonObject.get("user"), UserModel.class);

        commentModel.setUser(userModel);

        if (!jsonObject.get("attachment").isJsonNull()) {
            AssetModel attachmentModel = context.deserialize(jsonObject.get("attachment"), AssetModel.class);
            // The attachment's user is overwritten with the comment's author, the same UserModel
            // instance. Both references then point at one object, and any user read from inside
            // the attachment JSON is discarded.
            attachmentModel.setUser(userModel);
            commentModel.setAttachment(attachmentModel);
        }

        return commentModel;
    }
}
