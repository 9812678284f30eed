/*
 * Parses a paged user list shaped as {"data": {"items": [...], "_meta": {...}}}. The items become
 * UserModel objects through the Gson context, so each one goes through the adapter registered for
 * UserModel, and the four paging counters are copied into a MetaModel by hand. Every key read here
 * is required, and a missing one fails with an exception instead of falling back to a default.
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
import uk.co.velrovia.communityapp.model.UserListModel;
import uk.co.velrovia.communityapp.model.UserModel;

public class UserListModelDeserializer implements JsonDeserializer<UserListModel> {
    @Override
    public UserListModel deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {

        JsonObject jsonObject = json.getAsJsonObject();
        JsonObject data = jsonObject.get("data").getAsJsonObject();

        UserModel[] usersArray = context.deserialize(data.get("items"), UserModel[].class);
        // Arrays.asList returns a fixed-size list backed by the array, so items cannot be added to
        // or removed from this list later.
        List<UserModel> users = Arrays.asList(usersArray);

        JsonObject meta = data.get("_meta").getAsJsonObject();
        MetaModel metaModel = new MetaModel();
        // Each counter is read with getAsInt, which throws on a JSON null or a non-numeric value.
        metaModel.setTotalCount(meta.get("totalCount").getAsInt());
        metaModel.setPageCount(meta.get("pageCount").getAsInt());
        metaModel.setCurrentPage(meta.get("currentPage").getAsInt());
        metaModel.setPerPage(meta.get("perPage").getAsInt());

        UserListModel userListModel = new UserListModel();
        userListModel.setItems(users);
        userListModel.setMeta(metaModel);
        return userListModel;
    }
}
