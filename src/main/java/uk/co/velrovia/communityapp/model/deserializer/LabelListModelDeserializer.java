/*
 * Builds a label list from an envelope whose "data" object holds an "items" array and an optional
 * "_meta" paging block. Labels are converted by the Gson context as LabelModel and wrapped in a
 * fixed-size list, and the paging numbers, when present, are copied into a MetaModel.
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

import uk.co.velrovia.communityapp.model.LabelListModel;
import uk.co.velrovia.communityapp.model.LabelModel;
import uk.co.velrovia.communityapp.model.MetaModel;

public class LabelListModelDeserializer implements JsonDeserializer<LabelListModel> {
    @SuppressWarnings("unused")
    @Override
    public LabelListModel deserialize(JsonElement element, Type type, JsonDeserializationContext context) throws JsonParseException {
        JsonObject jsonObject = element.getAsJsonObject();
        JsonObject dataObject = jsonObject.get("data").getAsJsonObject();

        // Each element of "items" is handed to whatever adapter the context holds for LabelModel.
        LabelModel[] labels = context.deserialize(dataObject.get("items"), LabelModel[].class);
        List<LabelModel> labelList = Arrays.asList(labels);

        LabelListModel labelListModel = new LabelListModel();
        labelListModel.setItems(labelList);

        // When "_meta" is absent, setMeta is never called; when it is present, all four counters
        // must be there as numbers.
        if (dataObject.get("_meta") != null){
            JsonObject metaJsonObject = dataObject.get("_meta").getAsJsonObject();
            MetaModel meta = new MetaModel();
            meta.setTotalCount(metaJsonObject.get("totalCount").getAsInt());
            meta.setPageCount(metaJsonObject.get("pageCount").getAsInt());
            meta.setCurrentPage(metaJsonObject.get("currentPage").getAsInt());
            meta.setPerPage(metaJsonObject.get("perPage").getAsInt());
            labelListModel.setMeta(meta);
        }

        return labelListModel;
    }
}
