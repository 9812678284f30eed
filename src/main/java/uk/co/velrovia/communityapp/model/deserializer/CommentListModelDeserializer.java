/*
 * Builds a paged comment list from an envelope whose "data" object carries an "items" array and a
 * "_meta" block. Items go through the Gson context as CommentModel instances, and the four paging
 * counters are copied into a MetaModel before both are set on a new CommentListModel.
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

import uk.co.velrovia.communityapp.model.CommentListModel;
import uk.co.velrovia.communityapp.model.CommentModel;
import uk.co.velrovia.communityapp.model.MetaModel;

public class CommentListModelDeserializer implements JsonDeserializer<CommentListModel> {
    @SuppressWarnings("unused")
    @Override
    public CommentListModel deserialize(JsonElement element, Type type, JsonDeserializationContext context) throws JsonParseException {
        JsonObject jsonObject = element.getAsJsonObject();
        JsonObject dataObject = jsonObject.get("data").getAsJsonObject();

        CommentModel[] comments = context.deserialize(dataObject.get("items"), CommentModel[].class);
        // The list is a fixed-size view of the array returned by the context.
        List<CommentModel> commentList = Arrays.asList(comments);

        // Unlike the asset and label lists, "_meta" is read without a presence check, so every
        // response mapped here must include it.
        JsonObject metaJsonObject = dataObject.get("_meta").getAsJsonObject();
        MetaModel meta = new MetaModel();
        meta.setTotalCount(metaJsonObject.get("totalCount").getAsInt());
        meta.setPageCount(metaJsonObject.get("pageCount").getAsInt());
        meta.setCurrentPage(metaJsonObject.get("currentPage").getAsInt());
        meta.setPerPage(metaJsonObject.get("perPage").getAsInt());

        CommentListModel commentListModel = new CommentListModel();
        commentListModel.setItems(commentList);
        commentListModel.setMeta(meta);

        return commentListModel;
    }
}
