/*
 * Maps one notification object to a NotificationModel. It reads a required uid and "new" flag, an
 * optional message, url and attachment, and a timestamp parsed from a fixed text pattern, and it
 * passes the sender to the Gson context as a UserModel.
 */
package uk.co.velrovia.communityapp.model.deserializer;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;

import uk.co.velrovia.communityapp.model.AssetModel;
import uk.co.velrovia.communityapp.model.NotificationModel;
import uk.co.velrovia.communityapp.model.UserModel;

public class NotificationModelDeserializer implements JsonDeserializer<NotificationModel> {
    @SuppressWarnings("unused")
    @Override
    public NotificationModel deserialize(JsonElement element, Type type, JsonDeserializationContext context) throws JsonParseException {
        JsonObject jsonObject = element.getAsJsonObject();

        NotificationModel notificationModel = new NotificationModel();
        notificationModel.setUid(jsonObject.get("uid").getAsString());

        if (!jsonObject.get("message").isJsonNull()) {
            notificationModel.setMessage(jsonObject.get("message").getAsString());
        }

        if (!jsonObject.get("url").isJsonNull()) {
            notificationModel.setUrl(jsonObject.get("url").getAsString());
        }

        notificationModel.setNew(jsonObject.get("new").getAsBoolean());

        // A new SimpleDateFormat is built on each call, so no instance is shared between threads;
        // with no time zone set, the text is read in the default time zone.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            notificationModel.setTime(simpleDateFormat.parse(jsonObject.get("time").getAsString()));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // Only a non-null "attachment" is converted, through the context as an AssetModel.
        if (!jsonObject.get("attachment").isJsonNull()) {
            AssetModel attachment = context.deserialize(jsonObject.get("attachment"), AssetModel.class);
            notificationModel.setAttachment(attachment);
        }

        UserModel fromUser = context.deserialize(jsonObject.get("from"), UserModel.class);
        notificationModel.setFrom(fromUser);

        return notificationModel;
    }
}
