/*
 * Builds a paged notification list from an envelope whose "data" object holds an "items" array and
 * a required "_meta" block. Each item is converted through the Gson context as a
 * NotificationModel, the four paging counters are copied into a MetaModel, and both are set on a
 * new NotificationListModel.
 */
package uk.co.velrovia.communityapp.model.deserializer;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.util.Arrays;
import java.util.List;

import uk.co.velrovia.communityapp.model.MetaModel;
import uk.co.velrovia.communityapp.model.NotificationListModel;
import uk.co.velrovia.communityapp.model.NotificationModel;

public class NotificationListModelDeserializer implements JsonDeserializer<NotificationListModel> {
    @SuppressWarnings("unused")
    @Override
    public NotificationListModel deserialize(JsonElement element, Type type, JsonDeserializationContext context) throws JsonParseException {
        JsonObject jsonObject = element.getAsJsonObject();
        JsonObject dataObject = jsonObject.get("data").getAsJsonObject();

        NotificationModel[] notifications = context.deserialize(dataObject.get("items"), NotificationModel[].class);
        // The list is a fixed-size view over the deserialized array and keeps the server's item
        // order.
        List<NotificationModel> notificationList = Arrays.asList(notifications);

        // No presence check is made on "_meta", so every response mapped by this class must carry
        // it with all four counters.
        JsonObject metaJsonObject = dataObject.get("_meta").getAsJsonObject();
        MetaModel meta = new MetaModel();
        meta.setTotalCount(metaJsonObject.get("totalCount").getAsInt());
        meta.setPageCount(metaJsonObject.get("pageCount").getAsInt());
        meta.setCurrentPage(metaJsonObject.get("currentPage").getAsInt());
        meta.setPerPage(metaJsonObject.get("perPage").getAsInt());

        NotificationListModel notificationListModel = new NotificationListModel();
        notificationListModel.setItems(notificationList);
        notificationListModel.setMeta(meta);

        return notificationListModel;
    }
}
