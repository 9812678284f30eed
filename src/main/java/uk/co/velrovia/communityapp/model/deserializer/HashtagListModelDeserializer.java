/*
 * Builds a paged hashtag list from an envelope whose "data" object holds an "items" array and a
 * "_meta" block. Items are converted through the Gson context as HashtagModel, and the four paging
 * counters are copied into a MetaModel.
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

import uk.co.velrovia.communityapp.model.HashtagListModel;
import uk.co.velrovia.communityapp.model.HashtagModel;
import uk.co.velrovia.communityapp.model.MetaModel;

public class HashtagListModelDeserializer implements JsonDeserializer<HashtagListModel> {
    @SuppressWarnings("unused")
    @Override
    public HashtagListModel deserialize(JsonElement element, Type type, JsonDeserializationContext context) throws JsonParseException {
        JsonObject jsonObject = element.getAsJsonObject();
        JsonObject dataObject = jsonObject.get("data").getAsJsonObject();

        HashtagModel[] hashtags = context.deserialize(dataObject.get("items"), HashtagModel[].class);
        // Arrays.asList returns a fixed-size list backed by the deserialized array.
        List<HashtagModel> hashtagList = Arrays.asList(hashtags);

        // The "_meta" block is read unconditionally here, so it must be present along with
        // totalCount, pageCount, currentPage and perPage.
        JsonObject metaJsonObject = dataObject.get("_meta").getAsJsonObject();
        MetaModel meta = new MetaModel();
        meta.setTotalCount(metaJsonObject.get("totalCount").getAsInt());
        meta.setPageCount(metaJsonObject.get("pageCount").getAsInt());
        meta.setCurrentPage(metaJsonObject.get("currentPage").getAsInt());
        meta.setPerPage(metaJsonObject.get("perPage").getAsInt());

        // Items and meta are set on a fresh model only after both have been fully read.
        HashtagListModel hashtagListModel = new HashtagListModel();
        hashtagListModel.setItems(hashtagList);
        hashtagListModel.setMeta(meta);

        return hashtagListModel;
    }
}
